/*
 * Builds the workshop actions category. Its title comes from the actions string, and null is
 * passed as the second base argument. It holds one actions test that gets the activity both as its
 * context and as the host for the PIN check dialog.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.truckbox.tests;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.ActivityWithStartFunctionality;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractWorkShopTestCategory;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IServiceDataPublisher;

public class TruckboxActionsCategory extends AbstractWorkShopTestCategory {

    public TruckboxActionsCategory(ActivityWithStartFunctionality activity, IServiceDataPublisher publisher) {
        super(activity.getString(R.string.actions), null);
        addTest(new TruckboxActionsWorkshopTest(publisher, activity, activity));
    }
}
