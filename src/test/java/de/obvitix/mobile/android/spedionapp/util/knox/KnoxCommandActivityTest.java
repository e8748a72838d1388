/*
 * Robolectric tests of the Knox command screen, with the background service running. Each test
 * saves the Knox prefs, starts the screen, clicks its first row and then watches how the service
 * responds. The response is either a licence status broadcast followed by the activation flags
 * staying off, or a started activity that requests device administration. The tests use env.await
 * because the service answers asynchronously, and idle the main looper so pending broadcasts are
 * delivered before the prefs are read.
 */
package de.obvitix.mobile.android.spedionapp.util.knox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;

import com.samsung.android.knox.license.KnoxEnterpriseLicenseManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.RegisterKnoxProcessBundle;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.util.knox.registration.DeviceAdministratorRequestActivity;
import de.obvitix.mobile.android.spedionapp.util.knox.registration.ObvitixDeviceAdminReceiver;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

/** Knox commands run from the command screen; the Knox licence is refused and stays so. */
@RunWith(RobolectricTestRunner.class)
public class KnoxCommandActivityTest {

    @Rule
    public ScreenServiceRule env = new ScreenServiceRule();

    /**
     * Builds the row's view from the adapter and passes it to performItemClick, using the row
     * number as both position and id. The row doesn't need to have been laid out.
     */
    private void clickRow(KnoxCommandActivity screen, int row) {
        ListView list = screen.findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    @Test
    public void registerAgainAsksForTheLicenceWhichIsRefused() throws Exception {
        env.startService();
        PrefsHelper.savePref(env.app, "MDM_KNOX_ACTIVE", "true");
        // the licence keys the customer settings carry (any key: the licence server refuses them all)
        PrefsHelper.savePref(env.app, "MDM_KNOX_LICENCE", "<KnoxLicences><ElmLicence>ELM-CUSTOMER-42</ElmLicence><KlmLicence>KLM-CUSTOMER-42</KlmLicence></KnoxLicences>");
        // Marking the app's admin receiver as active skips the device administrator request, so
        // the click goes straight to the licence step.
        Shadows.shadowOf(env.app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(new ComponentName(env.app, ObvitixDeviceAdminReceiver.class));

        KnoxCommandActivity screen = env.start(KnoxCommandActivity.class);
        clickRow(screen, 0);

        assertEquals(screen.getString(R.string.knox_command_executed), ShadowToast.getTextOfLatestToast());
        assertNotNull(env.processedBundle(RegisterKnoxProcessBundle.class));
        // the service asks for the licence again; the licence server refuses it
        env.await(() -> Shadows.shadowOf(env.app).getBroadcastIntents().stream()
                .anyMatch(i -> KnoxEnterpriseLicenseManager.ACTION_LICENSE_STATUS.equals(i.getAction())));
        // Rechecked after the wait, so a missing broadcast fails the test even if await itself
        // returns without failing.
        assertTrue(Shadows.shadowOf(env.app).getBroadcastIntents().stream()
                .anyMatch(i -> KnoxEnterpriseLicenseManager.ACTION_LICENSE_STATUS.equals(i.getAction())));
        // Runs the receivers queued by the broadcast, so the activation prefs below reflect the
        // refused licence.
        ShadowLooper.idleMainLooper();
        // With a default of false, a pref that was never written also passes; only a stored true
        // value fails.
        assertFalse(PrefsHelper.loadBooleanPref(env.app, "KNOX_CUSTOMIZATION_ACTIVATED", false));
        assertFalse(PrefsHelper.loadBooleanPref(env.app, "KNOX_ACTIVATED", false));
    }

    @Test
    public void withoutDeviceAdminTheAdminRequestComesFirst() throws Exception {
        env.startService();
        PrefsHelper.savePref(env.app, "MDM_KNOX_ACTIVE", "true");

        KnoxCommandActivity screen = env.start(KnoxCommandActivity.class);
        clickRow(screen, 0);

        // A one-element array lets the lambda, which can only capture effectively final locals,
        // hand back the intent it found.
        Intent[] started = new Intent[1];
        env.await(() -> (started[0] = Shadows.shadowOf(env.app).getNextStartedActivity()) != null);
        assertEquals(DeviceAdministratorRequestActivity.class.getName(), started[0].getComponent().getClassName());
        // Without an active admin, the licence must never be requested.
        assertTrue(Shadows.shadowOf(env.app).getBroadcastIntents().stream()
                .noneMatch(i -> KnoxEnterpriseLicenseManager.ACTION_LICENSE_STATUS.equals(i.getAction())));
    }
}
