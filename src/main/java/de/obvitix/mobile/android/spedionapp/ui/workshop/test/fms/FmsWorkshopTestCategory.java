/*
 * Groups the two FMS workshop checks under one category. The adapter test, which watches parser
 * events against a timeout from the shared timeout helper, comes first, followed by the connection
 * freshness test. Both get the same publisher and context, and the order of the addTest calls sets
 * their order in the category.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test.fms;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractWorkShopTestCategory;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IServiceDataPublisher;
import de.obvitix.mobile.base.utils.timeout.ITimeoutHelper;

public class FmsWorkshopTestCategory
        extends AbstractWorkShopTestCategory {

    public FmsWorkshopTestCategory(ContextWrapper contextWrapper, IServiceDataPublisher serviceDataPublisher, ITimeoutHelper timeoutHelper) {
        super(R.string.workshop_test_fms_category_title, R.string.workshop_test_fms_category_desc, contextWrapper);
        addTest(new FmsAdapterWorkstopTest(serviceDataPublisher, contextWrapper, timeoutHelper));
        addTest(new FmsConnectionWorkstopTest(serviceDataPublisher, contextWrapper));
    }
}
