/*
 * Groups the Wi-Fi workshop checks into one category whose title and description string resources
 * depend on showPritalia. The constructor registers four tests in the order of its addTest calls:
 * Wi-Fi switched on, connected to the main network, connected to a fallback network, and an
 * internet reachability check.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test.wifi;

import android.app.Activity;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.pritalia.TestTasks.InternetConnection.InternetConnectionAmazonTest;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractWorkShopTestCategory;
import de.obvitix.mobile.base.utils.timeout.ITimeoutHelper;

public class WifiConnectionCategory extends AbstractWorkShopTestCategory {
    private static final long serialVersionUID = 7604030467014854414L;

    /**
     * getTitle and getDesc are static so they can run inside the super call, before the instance
     * exists; showPritalia only changes these two labels, never which tests are added.
     */
    public WifiConnectionCategory(final Activity context, final ITimeoutHelper timeoutHelper, final boolean showPritalia) {
        super(getTitle(showPritalia), getDesc(showPritalia), context);
        addTest(new WifiEnabledTest(R.string.lbl_pritalia_test_wifi_enabled, context, timeoutHelper));
        addTest(new WifiConnectionMainTest(R.string.lbl_pritalia_test_wifi_connection_main, context, timeoutHelper));
        addTest(new WifiConnectionFallbackTest(R.string.lbl_pritalia_test_wifi_connection_fallback, context, timeoutHelper));
        addTest(new InternetConnectionAmazonTest(R.string.lbl_wifi_connection_check_internet, context));
    }

    /**
     * Returns the pritalia description resource when showPritalia is true, otherwise the generic
     * Wi-Fi check description.
     */
    private static int getDesc(boolean showPritalia) {
        if (showPritalia) {
            return R.string.lbl_pritalia_test_wifi_connection_desc;
        } else {
            return R.string.lbl_wifi_connection_check_desc;
        }
    }

    /**
     * Same choice as getDesc, applied to the title resource.
     */
    private static int getTitle(boolean showPritalia) {
        if (showPritalia) {
            return R.string.lbl_pritalia_test_wifi_connection_title;
        } else {
            return R.string.lbl_wifi_connection_check_title;
        }
    }
}
