/*
 * Checks the device control screen against Robolectric's shadow Bluetooth adapter and the intents
 * it starts. The Bluetooth toggle mirrors the adapter when the screen opens, switches it on a
 * click and is later brought back in line by a timed poll that the test advances on the main
 * looper. In secure mode the settings button first shows a PIN dialog, and enterPin fills in and
 * confirms the latest dialog. Only the PIN from PinGenerator lets the settings intent start.
 */
package de.obvitix.mobile.android.spedionapp.ui.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ToggleButton;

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

import java.time.Duration;

/** Device control shows and switches Bluetooth and opens the system settings, PIN-locked in secure mode. */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlActivityTest
{
  @Rule
  public ScreenServiceRule env = new ScreenServiceRule();

  @Test
  public void bluetoothToggleFollowsAdapterAndSwitchesIt()
  {
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    // The adapter is off before the screen starts, so the toggle's first state comes from the
    // adapter.
    Shadows.shadowOf(adapter).setEnabled(false);
    DeviceControlActivity screen = env.start(DeviceControlActivity.class);
    ToggleButton bluetooth = screen.findViewById(R.id.device_controll_bluetooth);
    assertFalse(bluetooth.isChecked());

    // A click on the toggle switches the adapter itself on.
    bluetooth.performClick();
    assertTrue(adapter.isEnabled());

    // switched on elsewhere: the screen's once-a-second poll catches up
    Shadows.shadowOf(adapter).setEnabled(false);
    // 1100 ms passes one full 1000 ms poll interval with some margin, so at least one poll runs.
    Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    assertFalse(bluetooth.isChecked());
  }

  @Test
  public void gpsToggleOpensLocationSettings()
  {
    DeviceControlActivity screen = env.start(DeviceControlActivity.class);
    // The GPS toggle does not switch location itself; it opens the system location settings.
    screen.findViewById(R.id.device_controll_gps).performClick();
    assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Shadows.shadowOf(screen).getNextStartedActivity().getAction());
  }

  @Test
  public void secureModeAsksForTheDayPinBeforeOpeningSettings()
  {
    PrefsHelper.savePref(env.app, "SECUREMODE_ENABLED", "true");
    // isPasswordProtected set to true makes the settings button ask for a PIN first.
    PrefsHelper.savePref(env.app, "SECUREMODE_DEVICE_CONTROL_PASSWORD", "<DeviceControlPasswordSetting isPasswordProtected=\"true\"/>");
    DeviceControlActivity screen = env.start(DeviceControlActivity.class);
    screen.findViewById(R.id.device_settings).performClick();
    // Nothing is started before a PIN is entered.
    assertNull(Shadows.shadowOf(screen).getNextStartedActivity());

    enterPin("0000");
    // A PIN other than the generated one starts nothing; the test takes 0000 as such a PIN.
    assertNull(Shadows.shadowOf(screen).getNextStartedActivity());

    // The button is clicked again to get a fresh dialog for the second attempt.
    screen.findViewById(R.id.device_settings).performClick();
    // generateSimplePin is called at the time of entry, giving the PIN the screen accepts.
    enterPin(PinGenerator.generateSimplePin());
    assertEquals(Settings.ACTION_APPLICATION_SETTINGS, Shadows.shadowOf(screen).getNextStartedActivity().getAction());
  }

  static void enterPin(String pin)
  {
    // Takes the latest dialog shown, which has to be a TextEditDialog or the cast fails.
    TextEditDialog dialog = (TextEditDialog) ShadowDialog.getLatestDialog();
    dialog.getEditText().setText(pin);
    // Confirms through the dialog's own OK button, so the screen checks the PIN just as for a
    // user.
    dialog.findViewById(R.id.btn_dialog_ok).performClick();
  }
}
