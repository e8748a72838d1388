/*
 * Contract for storing per-app traffic measurements, which are read back by app or by time range
 * and pruned by start time; MobileDataTrafficMeasurementDao_Impl implements it over Room.
 */
package de.obvitix.mobile.android.spedionapp.service.device.mobileData.db;

import java.util.Date;
import java.util.List;

public interface MobileDataTrafficMeasurementDao {
    List<MobileDataTrafficMeasurementPerApp> get(Date start, Date end);

    long insert(MobileDataTrafficMeasurementPerApp measurement);

    void update(MobileDataTrafficMeasurementPerApp measurement);

    MobileDataTrafficMeasurementPerApp getLast(String appName);

    void deleteOlderThan(Date start);
}
