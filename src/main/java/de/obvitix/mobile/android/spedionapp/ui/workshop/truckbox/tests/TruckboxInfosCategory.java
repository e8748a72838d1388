/*
 * Builds the general-info category, titled from the general info string, holding one truckbox
 * infos test that shows version and status details.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.truckbox.tests;

import android.app.Activity;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractWorkShopTestCategory;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IServiceDataPublisher;

public class TruckboxInfosCategory extends AbstractWorkShopTestCategory {

    public TruckboxInfosCategory(Activity activity, IServiceDataPublisher publisher) {
        super(activity.getString(R.string.general_info), null);
        addTest(new TruckboxInfosWorkshopTest(publisher, activity));
    }
}
