/*
 * Builds the truckbox category of workshop diagnostics, choosing its tests from a stored
 * preference. The GPS connection test is always added first; with the quick-mode preference set,
 * the CAN, D8, RS232 and DIN3 interface tests follow in that order, otherwise only the ignition
 * test follows. The ignition test and the interface tests therefore never appear together.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test.truckbox;

import android.app.Activity;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractWorkShopTestCategory;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IServiceDataPublisher;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.timeout.ITimeoutHelper;

public class TruckboxWorkshopTestCategory extends AbstractWorkShopTestCategory {
	private static final long serialVersionUID = 7604030467014854414L;

	public TruckboxWorkshopTestCategory(Activity activity, final IServiceDataPublisher dataPublisher, final ITimeoutHelper timeoutHelper) {
		super(R.string.workshop_test_cat_truckbox_title, R.string.workshop_test_cat_truckbox_desc, activity);
		addTest(new GPSConnectionWorkshopTest(dataPublisher, activity));

		// Example: a true preference gives five tests, GPS then the four interfaces; false gives
		// two, GPS then ignition.
		if (PrefsHelper.loadBooleanPref(activity, "WORKSHOP_DIAGNOSTICS_ENABLE_QUICK_MODE")) {
			addTest(new TruckboxCanInterfacesTest(dataPublisher, activity));
			addTest(new TruckboxD8InterfaceTest(dataPublisher, activity));
			addTest(new TruckboxRs232Test(dataPublisher, activity));
			addTest(new TruckboxDin3Test(dataPublisher, activity));
		} else {
			addTest(new IgnitionWorkshopTest(dataPublisher, activity));
		}
	}
}
