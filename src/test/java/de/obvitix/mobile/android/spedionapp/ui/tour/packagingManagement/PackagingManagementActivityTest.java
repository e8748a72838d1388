/*
 * Tests for the packaging screen at stop 2 of a tour stored by TourScreensTest.storeTour. Each
 * test first writes a packaging config to prefs, then starts the screen with a PlaceActivityBundle
 * and adds entries through the type choice dialog via addFirstPackagingType. The first test
 * follows the counts from the edit fields through Done into the UpdateProcessBundle that the
 * running service processes, and into the screen's result intent. The second shows that the
 * config's mandatory flag keeps Done disabled until one entry exists. The helper is public static,
 * so other tests can drive the same dialog.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.packagingManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.PlaceActivityBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.UpdateProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.packaging.PackagingInfo;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.ui.tour.TourScreensTest;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

/** The driver counts pallets handed over and taken back at a stop; the tour goes to the service with them. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class PackagingManagementActivityTest {

    @Rule
    public ScreenServiceRule env = new ScreenServiceRule();

    @Test
    public void countedPackagingIsStoredWithTheStop() throws Exception {
        // The service has to run so that the tour update made on Done is processed and recorded in
        // env.processed.
        env.startService();
        // The order of the allowed types matters: addFirstPackagingType picks position 0, which is
        // the type with value EUR, and that is the type asserted below.
        PrefsHelper.savePref(env.app, "PACKAGING_MANAGEMENT_CONFIG", "<PackagingManagementConfig><PackagingManagementConfigEntry>"
                + "<AllowedPackagingTypes><PackagingType label='Euro pallet' value='EUR'/><PackagingType label='Mesh box' value='GIBO'/></AllowedPackagingTypes>"
                + "</PackagingManagementConfigEntry></PackagingManagementConfig>");
        TourMessage tour = TourScreensTest.storeTour();
        // as AttachmentChooser.getPackagingManagementIntent builds it for the packaging input of stop 2
        Intent intent = new Intent(env.app, PackagingManagementActivity.class)
                .putExtras(new PlaceActivityBundle(tour, 2, null, null).getBundle());
        PackagingManagementActivity screen = env.start(PackagingManagementActivity.class, intent);

        addFirstPackagingType(screen);

        ((EditText) screen.findViewById(R.id.et_packaging_load_amount)).setText("3");
        ((EditText) screen.findViewById(R.id.et_packaging_unload_amount)).setText("2");
        // Done must both finish the screen with RESULT_OK and hand the updated tour to the
        // service.
        screen.findViewById(R.id.btn_done).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        // the last tour update sent on is the one made on Done
        env.processedBundle(UpdateProcessBundle.class);
        // A one-element array lets the lambda store the list it finds, because a lambda can only
        // capture effectively final locals.
        List<PackagingInfo>[] counted = new List[1];
        // The processing is asynchronous, so this polls. Each pass scans every processed bundle
        // and keeps the last UpdateProcessBundle, so earlier updates are overwritten by the latest
        // one.
        env.await(() -> {
            for (Object b : env.processed) {
                if (b instanceof UpdateProcessBundle) {
                    counted[0] = ((TourMessage) ((UpdateProcessBundle) b).getMsg()).getPlaceByID(2).getPackageInfos(false);
                }
            }
            // Waits for exactly one entry with load 3. For example, an update whose stop still has
            // no entries keeps the loop polling.
            return counted[0].size() == 1 && counted[0].get(0).getLoadAmount() == 3;
        });
        assertEquals(1, counted[0].size());
        assertEquals("EUR", counted[0].get(0).getType());
        assertEquals(3, counted[0].get(0).getLoadAmount());
        // The unload amount comes from the second edit field, so 2 also shows that the two fields
        // are not swapped.
        assertEquals(2, counted[0].get(0).getUnloadAmount());
        // the screen's result carries the same stop for the action input
        Place returned = PlaceActivityBundle.getPlaceActivityBundle(Shadows.shadowOf(screen).getResultIntent().getExtras()).getSelectedPlace();
        // The stop in the result intent must carry the same count as the stop sent to the service.
        assertEquals(3, returned.getPackageInfos(false).get(0).getLoadAmount());
    }

    @Test
    public void mandatoryCountBlocksDoneUntilAnEntryExists() throws Exception {
        env.startService();
        // mandatoryPackagingManagementEntry='true' is the only difference from the first test's
        // config that the assertions depend on.
        PrefsHelper.savePref(env.app, "PACKAGING_MANAGEMENT_CONFIG", "<PackagingManagementConfig><PackagingManagementConfigEntry mandatoryPackagingManagementEntry='true'>"
                + "<AllowedPackagingTypes><PackagingType label='Euro pallet' value='EUR'/></AllowedPackagingTypes>"
                + "</PackagingManagementConfigEntry></PackagingManagementConfig>");
        TourMessage tour = TourScreensTest.storeTour();
        PackagingManagementActivity screen = env.start(PackagingManagementActivity.class,
                new Intent(env.app, PackagingManagementActivity.class).putExtras(new PlaceActivityBundle(tour, 2, null, null).getBundle()));

        // With the mandatory flag set and no entries yet, the warning is shown and Done is
        // disabled.
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.tv_mandatory_packaging_warning).getVisibility());
        assertTrue(!screen.findViewById(R.id.btn_done).isEnabled());

        addFirstPackagingType(screen);

        // A single entry is enough to hide the warning and enable Done.
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.tv_mandatory_packaging_warning).getVisibility());
        assertTrue(screen.findViewById(R.id.btn_done).isEnabled());
    }

    /** Adds an entry of the first allowed packaging type through the screen's type choice dialog. */
    public static void addFirstPackagingType(PackagingManagementActivity screen) {
        screen.findViewById(R.id.btt_add_packaging).performClick();
        // The click only commits a DialogFragment transaction; idling the main looper runs it, so
        // the fragment can be found by its tag.
        ShadowLooper.idleMainLooper();
        DialogFragment types = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(PackagingManagementActivity.PACKAGING_TYPE_CHOICE_DIALOG);
        AlertDialog dialog = (AlertDialog) types.getDialog();
        ListView choices = dialog.getListView();
        // Clicks position 0 in the single-choice list, which selects the first allowed type before
        // confirming.
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles again so the entry created by the positive button is in the screen before the
        // caller reads or clicks views.
        ShadowLooper.idleMainLooper();
    }
}
