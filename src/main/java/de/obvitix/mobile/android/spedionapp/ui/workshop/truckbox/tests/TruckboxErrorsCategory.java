/*
 * Builds the errors category with a single truckbox errors test, titled from the errors string. It
 * sets the inherited keyValueSpanSize to 2 after adding the test.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.truckbox.tests;

import android.app.Activity;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractWorkShopTestCategory;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IServiceDataPublisher;

public class TruckboxErrorsCategory extends AbstractWorkShopTestCategory {

    public TruckboxErrorsCategory(Activity activity, IServiceDataPublisher publisher) {
        super(activity.getString(R.string.errors), null);
        addTest(new TruckboxErrorsWorkshopTest(publisher, activity));
        keyValueSpanSize = 2;
    }
}
