package de.obvitix.mobile.android.spedionapp.service.device.mobileData.db;

import androidx.room.j_2;

public abstract class MobileDataTrafficMeasurementDatabase extends j_2 {

    /**
     * Callers reach the per-app traffic table only through this DAO.
     */
    public abstract MobileDataTrafficMeasurementDao mobileDataTrafficMeasurementDao();

}
