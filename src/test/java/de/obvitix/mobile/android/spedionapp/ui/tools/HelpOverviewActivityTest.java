/*
 * Tests the help menu's buttons in the order the screen lays them out, with preferences deciding
 * which entries exist. The first test registers a handler for the support dial intent and clicks
 * each slot in turn. It checks the started intents and, for the log entry, the
 * SendAndroidLogProcessBundle that reaches the service once the dialog is confirmed. The second
 * test disables two entries and checks that the remaining one moves into the first slot.
 */
package de.obvitix.mobile.android.spedionapp.ui.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.SendAndroidLogProcessBundle;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** The help menu opens the manual screen, dials support and sends the app log on. */
@RunWith(RobolectricTestRunner.class)
public class HelpOverviewActivityTest
{
  @Rule
  public ScreenServiceRule env = new ScreenServiceRule();

  /**
   * Waits until the first slot exists, because the buttons are added after start.
   */
  private View button(HelpOverviewActivity screen, int id) throws Exception
  {
    env.await(() -> screen.findViewById(R.id.menu_btt_1) != null);
    return screen.findViewById(id);
  }

  private static String label(View menuButton)
  {
    return ((TextView) menuButton.findViewById(R.id.btt)).getText().toString();
  }

  @Test
  public void helpEntriesOpenManualDialSupportAndSendLog() throws Exception
  {
    env.startService();
    PrefsHelper.savePref(env.app, "SUPPORT_PHONE_NUMBER", "+4912345");
    Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+4912345"));
    ResolveInfo dialer = new ResolveInfo();
    dialer.activityInfo = new ActivityInfo();
    dialer.activityInfo.packageName = "com.example.dialer";
    dialer.activityInfo.name = "Dialer";
    // Registers an activity that resolves exactly this dial intent, so the package manager shadow
    // has a handler for the tel: URI with the saved support number.
    Shadows.shadowOf(env.app.getPackageManager()).addResolveInfoForIntent(dial, dialer);
    HelpOverviewActivity screen = env.start(HelpOverviewActivity.class);

    View manual = button(screen, R.id.menu_btt_1);
    assertEquals(screen.getString(R.string.lbl_toolbox_manual), label(manual));
    manual.performClick();
    assertEquals(HelpDownloadActivity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

    // Slot 2 dials the number saved in SUPPORT_PHONE_NUMBER, carried as a tel: URI in the intent's
    // data.
    screen.findViewById(R.id.menu_btt_2).performClick();
    Intent call = Shadows.shadowOf(screen).getNextStartedActivity();
    assertEquals(Intent.ACTION_DIAL, call.getAction());
    assertEquals("tel:+4912345", call.getDataString());

    screen.findViewById(R.id.menu_btt_3).performClick();
    AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    // The log request reaches the service only after the confirmation dialog's positive button is
    // clicked.
    ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    assertNotNull(env.processedBundle(SendAndroidLogProcessBundle.class));
  }

  @Test
  public void disabledEntriesAreLeftOut() throws Exception
  {
    PrefsHelper.savePref(env.app, "HELP_WEBSITE_ENABLED", "false");
    PrefsHelper.savePref(env.app, "SUPPORT_CALL_ENABLED", "false");
    HelpOverviewActivity screen = env.start(HelpOverviewActivity.class);
    // With the website and call entries turned off, the test expects send log to move up to the
    // first slot.
    assertEquals(screen.getString(R.string.lbl_send_log_menu), label(button(screen, R.id.menu_btt_1)));
    // The freed second slot stays in the grid but is invisible rather than gone.
    assertEquals(View.INVISIBLE, screen.findViewById(R.id.menu_btt_2).getVisibility());
  }
}
