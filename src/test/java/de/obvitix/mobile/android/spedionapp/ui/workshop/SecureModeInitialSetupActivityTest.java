/*
 * Robolectric tests for the workshop screen's secure-mode setup. With SECUREMODE_ENABLED set, the
 * setup button asks for a PIN in a TextEditDialog. After a PIN from
 * PinGenerator.generateSimplePin, SecureModeInitialSetupActivity opens. Each of its three buttons
 * must start a fixed list of system intents, checked action by action with actionsSent. Without
 * the setting the setup button is missing, while other workshop buttons still are shown.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.util.pin.PinGenerator;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.TextEditDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The secure-mode setup (workshop, secure mode on, day PIN) fires each system intent once for the kiosk whitelist. */
@RunWith(RobolectricTestRunner.class)
public class SecureModeInitialSetupActivityTest
{
  /**
   * The six menu button ids that the workshop screen may fill, in layout order.
   */
  private static final int[] BUTTONS = {R.id.menu_btt_1, R.id.menu_btt_2, R.id.menu_btt_3, R.id.menu_btt_4, R.id.menu_btt_5, R.id.menu_btt_6};

  @Rule
  public ScreenServiceRule env = new ScreenServiceRule();

  /**
   * Waits for the menu, then returns the first visible button among BUTTONS whose label equals the
   * given string resource. It returns null if none matches, which the second test uses to prove a
   * button is absent.
   */
  private View workshopButton(WorkshopActivity workshop, int label) throws Exception
  {
    env.await(() -> workshop.findViewById(R.id.menu_btt_1) != null);
    for (int id : BUTTONS)
    {
      View button = workshop.findViewById(id);
      if (button != null && button.getVisibility() == View.VISIBLE
          && workshop.getString(label).equals(((TextView) button.findViewById(R.id.btt)).getText().toString()))
      {
        return button;
      }
    }
    return null;
  }

  /** The actions of the intents the screen started, oldest first (the shadow hands out the newest first). */
  private static java.util.List<String> actionsSent(android.app.Activity screen)
  {
    java.util.LinkedList<String> actions = new java.util.LinkedList<>();
    // The loop empties the queue of started intents, so each call sees only the intents started
    // since the previous call.
    for (Intent i = Shadows.shadowOf(screen).getNextStartedActivity(); i != null; i = Shadows.shadowOf(screen).getNextStartedActivity())
    {
      actions.addFirst(i.getAction());
    }
    return actions;
  }

  @Test
  public void setupFiresTheSystemIntentsOnce() throws Exception
  {
    PrefsHelper.savePref(env.app, "SECUREMODE_ENABLED", "true");
    WorkshopActivity workshop = env.start(WorkshopActivity.class);
    workshopButton(workshop, R.string.lbl_workshop_securemode_setup_activity_title).performClick();
    TextEditDialog pin = (TextEditDialog) ShadowDialog.getLatestDialog();
    pin.getEditText().setText(PinGenerator.generateSimplePin());
    pin.findViewById(R.id.btn_dialog_ok).performClick();
    Intent opened = Shadows.shadowOf(workshop).getNextStartedActivity();
    assertEquals(SecureModeInitialSetupActivity.class.getName(), opened.getComponent().getClassName());

    SecureModeInitialSetupActivity setup = env.start(SecureModeInitialSetupActivity.class, opened);
    setup.findViewById(R.id.btn_securemode_setup_dial).performClick();
    // Each button's intents are drained right after its click, so the lists do not mix and a
    // duplicate start would show up as an extra entry.
    assertEquals(java.util.Arrays.asList(Intent.ACTION_DIAL, Intent.ACTION_CALL_BUTTON, Intent.ACTION_CALL), actionsSent(setup));
    setup.findViewById(R.id.btn_securemode_setup_internet).performClick();
    assertEquals(java.util.Arrays.asList(Intent.ACTION_VIEW, Intent.ACTION_VIEW), actionsSent(setup));
    setup.findViewById(R.id.btn_securemode_setup_settings).performClick();
    assertEquals(java.util.Arrays.asList(Settings.ACTION_SETTINGS, Settings.ACTION_WIRELESS_SETTINGS), actionsSent(setup));
  }

  @Test
  public void setupIsOfferedOnlyInSecureMode() throws Exception
  {
    WorkshopActivity workshop = env.start(WorkshopActivity.class);
    assertNull(workshopButton(workshop, R.string.lbl_workshop_securemode_setup_activity_title));
    // The bluetooth scan button being present shows the menu was built, so the null above means
    // the setup entry is really left out.
    assertNotNull(workshopButton(workshop, R.string.lbl_toolbox_bluetooth_scan));
  }
}
