/*
 * Holds the shared fields of one traffic measurement: a time span, a boot time, running rx/tx
 * totals, and the raw since-boot counters last seen. setTraffic uses those counters to turn the
 * cumulative counters into running totals for the measurement.
 */
package de.obvitix.mobile.android.spedionapp.service.device.mobileData.db;

import de.obvitix.mobile.android.spedionapp.util.info.NetworkUsageItem;

import java.util.Date;

public abstract class AbstractMobileDataTrafficMeasurement {

    public long uid;
    public Date start;
    public Date end;
    public Date bootTime;

    public long rx;
    public long tx;
    public long rxSinceBoot;
    public long txSinceBoot;

    // Adds the traffic since the previous measurement, or takes the counters as they are if there is none.
    public void setTraffic(long rx, long tx, AbstractMobileDataTrafficMeasurement previousMeasurement) {
        // Example: a previous row has rxSinceBoot 1000, this.rx is 500 and the counter now reads
        // 1300, so this.rx becomes 800 and rxSinceBoot becomes 1300. The stored counters are the
        // baseline for the next call.
        if (previousMeasurement!= null) {
            this.rx += rx - previousMeasurement.rxSinceBoot;
            this.tx += tx - previousMeasurement.txSinceBoot;
        } else {
            this.rx = rx;
            this.tx = tx;
        }

        this.rxSinceBoot = rx;
        this.txSinceBoot = tx;
    }

    public abstract NetworkUsageItem toNetworkUsageItem();
}
