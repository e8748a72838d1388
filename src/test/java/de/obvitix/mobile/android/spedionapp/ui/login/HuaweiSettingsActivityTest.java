/*
 * Opens the Huawei guide directly, taps the app-settings button, and checks the system settings
 * intent for this package. It then taps the settings-changed button and expects the activity to
 * finish. The download manager pref is saved before the start.
 */
package de.obvitix.mobile.android.spedionapp.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Settings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

/** The Huawei guide opens the app's system settings and closes once they are changed.
 * (The document download goes through the system DownloadManager, whose Robolectric cursor cannot be walked.) */
@RunWith(RobolectricTestRunner.class)
public class HuaweiSettingsActivityTest {

    @Rule
    public ScreenServiceRule env = new ScreenServiceRule();

    @Test
    public void opensAppSettingsAndClosesWhenChanged() {
        // the app's own download manager, so the availability check on start needs no system DownloadManager rows
        PrefsHelper.savePref(env.app, "ATTACHMENT_DOWNLOAD_MANAGER", "ThinDownloadManager");
        // as the device activation starts it on Huawei devices
        HuaweiSettingsActivity a = env.start(HuaweiSettingsActivity.class);

        a.findViewById(R.id.btn_show_app_settings).performClick();
        Intent settings = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data URI is "package:" followed by the app's own package name.
        assertEquals("package:" + a.getPackageName(), settings.getDataString());

        a.findViewById(R.id.btn_settings_changed).performClick();
        // Finishing is checked right after the click, so the close must happen within the click
        // handling itself.
        assertTrue(a.isFinishing());
    }
}
