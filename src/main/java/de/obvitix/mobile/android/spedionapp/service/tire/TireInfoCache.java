/*
 * Holds the latest tire info handed in through updateTireInfo and returns it to readers. In demo
 * mode, an empty cache, or one holding neither states nor events, yields freshly generated random
 * demo data on each read instead.
 */
package de.obvitix.mobile.android.spedionapp.service.tire;

import de.obvitix.mobile.android.spedionapp.model.tire.TireInfoForProcessing;

import java.util.Date;

public class TireInfoCache {
    private TireInfoForProcessing tireInfo;

    private final boolean demoModeEnabled;

    public TireInfoCache(boolean demoModeEnabled) {
        this.tireInfo = null;
        this.demoModeEnabled = demoModeEnabled;
    }

    public Date getLastRefreshTime() {
        // getLastRefreshTime reads through getTireInfo, so in demo mode it reports the time of a
        // newly built demo object.
        return getTireInfo() != null ? getTireInfo().getLastRefreshTime() : null;
    }

    public TireInfoForProcessing getTireInfo() {
        if (demoModeEnabled && (tireInfo == null || (tireInfo.tireStates == null && tireInfo.tireEvents == null))) {
            return RestfulSimpexInfoRetriever.createDemoData();
        }
        else {
            return tireInfo;
        }
    }

    public void updateTireInfo(TireInfoForProcessing tireInfoForProcessing) {
        this.tireInfo = tireInfoForProcessing;
    }
}
