/*
 * A traffic measurement for one app, stored as a row of MobileDataTrafficMeasurementPerApp; the
 * DAO uses the no-argument constructor when rebuilding rows.
 */
package de.obvitix.mobile.android.spedionapp.service.device.mobileData.db;

import de.obvitix.mobile.android.spedionapp.util.info.NetworkUsageItem;

public class MobileDataTrafficMeasurementPerApp extends AbstractMobileDataTrafficMeasurement{
    public String appName;

    public MobileDataTrafficMeasurementPerApp() {
    }

    public MobileDataTrafficMeasurementPerApp(String appName) {
        this.appName = appName;
    }

    @Override
    public NetworkUsageItem toNetworkUsageItem() {
        // Only the app, the period and the running rx/tx totals go into the usage item; the boot
        // time and the since-boot counters stay internal.
        return new NetworkUsageItem(appName, start, end, rx, tx);
    }
}
