/*
 * Groups three Bluetooth checks, added in order: enabled, configured and connected. The title and
 * description are chosen as string resources from the mode and the truckbox flag, then passed
 * through CompanyBrandingHelper to replace the app name. The two timer tests share the timeout
 * helper, while the connection test listens to the service data publisher.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test.bluetooth;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractWorkShopTestCategory;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IServiceDataPublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.WorkshopTestMode;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.base.utils.timeout.ITimeoutHelper;

public class BluetoothTestCategory extends AbstractWorkShopTestCategory {

    public BluetoothTestCategory(ContextWrapper context, ITimeoutHelper timeoutHelper, IServiceDataPublisher serviceDataPublisher, WorkshopTestMode testMode, boolean truckbox) {
        // getTitle and getDesc are static because they are evaluated as super-constructor
        // arguments, before any instance method may be called.
        super(
                CompanyBrandingHelper.replaceAppName(context, getTitle(testMode)),
                CompanyBrandingHelper.replaceAppName(context, getDesc(testMode, truckbox))
        );
        addTest(new BluetoothEnabledWorkshopTest(timeoutHelper, context));
        addTest(new BluetoothConfigWorkshopTest(timeoutHelper, context, testMode));
        addTest(new BluetoothConnectionWorkshopTest(serviceDataPublisher, context));
    }

    /**
     * Only Diagnosis gets a real description, with truckbox choosing the truckbox variant. For
     * example, MaunalRemoteDownload with truckbox true still returns R.string.empty.
     */
    public static int getDesc(WorkshopTestMode testMode, boolean truckbox) {
        if (testMode == WorkshopTestMode.Diagnosis) {
            if (truckbox) {
                return R.string.workshop_test_truckbox_bluetooth_category_desc;
            } else {
                return R.string.workshop_test_bluetooth_category_desc;
            }
        } else {
            return R.string.empty;
        }
    }

    public static int getTitle(WorkshopTestMode testMode) {
        // The mode does not affect the title, since every mode returns the same resource.
        return R.string.workshop_test_bluetooth_category_title;
    }
}
