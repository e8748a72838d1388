/*
 * Groups the D8 tests under one category with its own title and description resources, and holds a
 * single D8 connection test.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test.d8;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractWorkShopTestCategory;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IServiceDataPublisher;

public class D8WorkshopTestCategory extends AbstractWorkShopTestCategory {

    public D8WorkshopTestCategory(ContextWrapper context, IServiceDataPublisher serviceDataPublisher, boolean hasTruckboxFmsManager) {
        super(R.string.workshop_test_d8_category_title, R.string.workshop_test_d8_category_desc, context);
        // The truckbox flag is passed straight through, so it decides which FMS callbacks the test
        // reacts to.
        addTest(new D8ConnectionWorkstopTest(serviceDataPublisher, context, hasTruckboxFmsManager));
    }
}
