/*
 * Room database base type whose one duty is to hand out the traffic measurement DAO.
 */
package de.obvitix.mobile.android.spedionapp.service.device.mobileData.db;

import androidx.room.RoomDatabase;

public abstract class MobileDataTrafficMeasurementDatabase extends RoomDatabase {

    public abstract MobileDataTrafficMeasurementDao mobileDataTrafficMeasurementDao();

}
