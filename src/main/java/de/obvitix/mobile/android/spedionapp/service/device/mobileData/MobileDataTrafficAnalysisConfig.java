package de.obvitix.mobile.android.spedionapp.service.device.mobileData;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Unknown XML elements are ignored and missing attributes keep the defaults below.
 */
@Root(name = "MobileDataTrafficAnalysisConfig", strict = false)
public class MobileDataTrafficAnalysisConfig
{
    @Attribute(required = false)
    public boolean enabled = true;

    /**
     * After this duration measured aggregated mobile data traffic for every app is restarted
     */
    @Attribute(required = false)
    public long aggregationDurationInMS = 1000 * 60 * 60 * 12;

    /**
     * 1000 * 60 * 10 = 600,000 ms between two measurement runs.
     */
    @Attribute(required = false)
    public long measurementIntervalInMS = 1000 * 60 * 10;

    /**
     * Apps that have lower values for mobile data consumption since device boot are not measured at all
     */
    @Attribute(required = false)
    public long minRequiredBytesSinceBootThatAppIsMeasured = 10 * 1024;

    /**
     * If traffic estimation for current monat is higher than this value in MB, a notification is send.
     * Set to null to disable this feature.
     */
    @Attribute(required = false)
    public Integer sendTrafficWarningIfEstimationIsHigherThenInMB = 100000;

    /**
     * Check every X ms if traffic estimation for current month is higher than allowed max value.
     */
    @Attribute(required = false)
    public long trafficWarningCheckIntervalInMS = 1000 * 60 * 60 * 6; // = 6 Stunden

    /**
     * 32 days is longer than any month, so the whole current month stays available for the monthly
     * sums.
     */
    @Attribute(required = false)
    public int nrOfDaysToStoreTrafficMeasurements = 32;

    /**
     * Minimum duration of measured traffic data in the current month before a monthly estimate is made.
     * Below it, no estimation is done.
     */
    public long minRequiredDataAvailableDurationForMonthlyEstimateInMS = 1000 * 60 * 60 * 3;
}
