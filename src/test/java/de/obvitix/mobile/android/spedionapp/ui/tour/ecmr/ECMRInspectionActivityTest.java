package de.obvitix.mobile.android.spedionapp.ui.tour.ecmr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

/** The eCMR inspection hands the configured provider's intent to the eCMR app and closes when it reports success. */
@RunWith(RobolectricTestRunner.class)
public class ECMRInspectionActivityTest {

    private static final String SHOW_NOTE = "be.pionira.digicmr.action.SHOW_CONSIGNMENT_NOTE";

    @Rule
    public ScreenServiceRule env = new ScreenServiceRule();

    @Before
    public void configure() {
        PrefsHelper.savePref(env.app, "ECMR_CREDENTIALS", "<ECMRCredentialConfig><PioniraCredentialConfig username='driver7' clientId='client-1' clientSecret='s3cret'/></ECMRCredentialConfig>");
        PrefsHelper.savePref(env.app, "ECMR_INSPECTION_CONFIG", "<ECMRInspectionConfig><ECMRInspectionConfigEntry><ECMRProvider>PIONIRA</ECMRProvider></ECMRInspectionConfigEntry></ECMRInspectionConfig>");
    }

    @Test
    public void inspectionIsHandedToTheEcmrAppAndClosesOnSuccess() {
        installAppShowingNotes(new ComponentName("be.pionira.digicmr", "be.pionira.digicmr.MainActivity"));

        ECMRInspectionActivity screen = env.start(ECMRInspectionActivity.class);

        ShadowActivity.IntentForResult sent = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SHOW_NOTE, sent.intent.getAction());
        assertEquals("client-1", sent.intent.getStringExtra("be.pionira.digicmr.extras.CLIENT_ID"));
        assertEquals("driver7", sent.intent.getStringExtra("be.pionira.digicmr.extras.USER_ID"));
        // the eCMR app shows the consignment note and reports it as done
        Shadows.shadowOf(screen).receiveResult(sent.intent, 1003, null);
        assertTrue(screen.isFinishing());
    }

    /** The client secret goes to the eCMR app alone, not to another app that registers the same action. */
    @Test
    public void otherAppWithTheSameActionGetsNoCredentials() {
        installAppShowingNotes(new ComponentName("com.example.other", "com.example.other.Grab"));

        ECMRInspectionActivity screen = env.start(ECMRInspectionActivity.class);

        assertNull(Shadows.shadowOf(screen).getNextStartedActivityForResult());
    }

    @Test
    public void missingEcmrAppIsNamed() {
        ECMRInspectionActivity screen = env.start(ECMRInspectionActivity.class);

        assertNull(Shadows.shadowOf(screen).getNextStartedActivityForResult());
        String error = ((TextView) screen.findViewById(R.id.error_text_view)).getText().toString();
        assertTrue(error, error.contains("Pionira DigiCMR"));
        assertTrue(!screen.isFinishing());
    }

    private void installAppShowingNotes(ComponentName app) {
        Shadows.shadowOf(env.app.getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(SHOW_NOTE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        Shadows.shadowOf(env.app.getPackageManager()).addIntentFilterForActivity(app, filter);
    }
}
