/*
 * Checks the brightness screen and the dark-mode choice. The first test switches to night mode and
 * moves the seek bar, expecting the value both on the window and in the system brightness setting.
 * It then starts a second screen to see the choice restored. The second test follows the dark-mode
 * radio group as the automatic day/night switch is turned off and a fixed dark choice is made,
 * reading AppCompat's process-wide default night mode after each step; resetNightMode undoes that
 * global after every test.
 */
package de.obvitix.mobile.android.spedionapp.ui.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AppOpsManager;
import android.os.Process;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Day/night brightness is applied to the window and the system and kept; dark mode follows the choice. */
@RunWith(RobolectricTestRunner.class)
public class ScreenBightnessActivityTest
{
  @Rule
  public ScreenServiceRule env = new ScreenServiceRule();

  /** The night mode is a static of AppCompat that outlives the test. */
  @After
  public void resetNightMode()
  {
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
  }

  @Test
  public void nightBrightnessIsAppliedAndKept() throws Exception
  {
    // the driver has allowed the app to change system settings
    Shadows.shadowOf(env.app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
        Process.myUid(), env.app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    ScreenBightnessActivity screen = env.start(ScreenBightnessActivity.class);
    CompoundButton night = screen.findViewById(R.id.screen_brightness_night_mode_toggle);
    // Night mode is chosen before the bar moves, so the 30 % belongs to the night setting that the
    // second screen shows.
    night.performClick();

    // the driver drags the bar to 30 % and lets go
    SeekBar bar = screen.findViewById(R.id.ScreenBrigthnessSeekbar);
    bar.setProgress(30);
    SeekBar.OnSeekBarChangeListener listener = Shadows.shadowOf(bar).getOnSeekBarChangeListener();
    listener.onStartTrackingTouch(bar);
    // setProgress alone does not amount to a finished drag; calling start and stop on the bar's
    // own listener replays a touch that ends, which is when the test expects the value to be
    // applied.
    listener.onStopTrackingTouch(bar);
    // Progress 30 gives 0.3 on the window, and 0.3 of the system range 0 to 255 is 76.5, which is
    // stored as 76.
    assertEquals(0.3f, screen.getWindow().getAttributes().screenBrightness, 0.001f);
    assertEquals(76, Settings.System.getInt(env.app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));

    // A second screen reads the stored night flag and percentage back.
    ScreenBightnessActivity again = env.start(ScreenBightnessActivity.class);
    assertTrue(((CompoundButton) again.findViewById(R.id.screen_brightness_night_mode_toggle)).isChecked());
    assertEquals("30 %", ((TextView) again.findViewById(R.id.screen_brightness_value)).getText().toString());
  }

  @Test
  public void appBasedDarkModeFallsBackWhenAutomaticEndsAndDarkChoiceApplies() throws Exception
  {
    // the driver chose earlier that dark mode follows the app's day/night mode (day now: light)
    PrefsHelper.savePref(env.app, "DARKMODE_PREFERENCE", "FOLLOW_APP");
    // The default night mode is forced to light before start, so the screen opens in the app-based
    // mode while it is day.
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    ScreenBightnessActivity screen = env.start(ScreenBightnessActivity.class);
    RadioButton followApp = screen.findViewById(R.id.darkmode_follow_app);
    assertTrue(followApp.isChecked());
    assertTrue(followApp.isEnabled());

    // app-based dark mode needs the automatic switch: turning that off returns to the system setting
    screen.findViewById(R.id.screen_brightness_auto_mode_change).performClick();
    // Turning the automatic switch off makes AppCompat follow the system setting.
    assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());

    // a changed night mode recreates the screen, so the next steps look at a freshly started one
    screen = env.start(ScreenBightnessActivity.class);
    // With the automatic switch off, the follow-app choice is disabled and the group falls back to
    // follow-OS.
    assertFalse(((RadioButton) screen.findViewById(R.id.darkmode_follow_app)).isEnabled());
    assertEquals(R.id.darkmode_follow_os, ((RadioGroup) screen.findViewById(R.id.darkmode_radiogroup)).getCheckedRadioButtonId());
    ((RadioButton) screen.findViewById(R.id.darkmode_on)).performClick();
    // Choosing dark forces AppCompat's night mode on, whatever the time of day.
    assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
  }
}
