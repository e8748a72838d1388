/*
 * Binds the generic measurement updater to one app. Reading the latest row, creating a fresh
 * measurement and writing one are all scoped to appName and forwarded to the DAO.
 * trafficMonitoringDelay is only passed on to the base class.
 */
package de.obvitix.mobile.android.spedionapp.service.device.mobileData.db;

public class MobileDataTrafficMeasurementPerAppUpdater extends MobileDataTrafficMeasurementUpdater<MobileDataTrafficMeasurementPerApp>{

    public String appName;

    public MobileDataTrafficMeasurementPerAppUpdater(MobileDataTrafficMeasurementDao mobileDataTrafficMeasurementDao, String appName, long trafficMonitoringDelay) {
        super(mobileDataTrafficMeasurementDao, trafficMonitoringDelay);
        this.appName = appName;
    }

    @Override
    public MobileDataTrafficMeasurementPerApp getLast() {
        // Returns null when no row exists yet for appName; a null appName also yields null,
        // because the query compares appName = NULL.
        return dao.getLast(appName);
    }

    @Override
    public MobileDataTrafficMeasurementPerApp getNew() {
        return new MobileDataTrafficMeasurementPerApp(appName);
    }

    @Override
    public void insert(MobileDataTrafficMeasurementPerApp network) {
        // The new row id returned by the DAO is not used here.
        dao.insert(network);
    }

    @Override
    public void update(MobileDataTrafficMeasurementPerApp network) {
        // Matches by uid, so the measurement passed in must already carry the key of its stored
        // row.
        dao.update(network);
    }
}
