/*
 * Fills the high engine speed detail screen: the percentage of driving in the engine speed limit
 * goes to updateBar. The first row is the duration in that limit, taken from the cluster's
 * best-FMS-version value. The second row depends on the cluster's FMS version. Maximum and average
 * engine speed follow, both shown through toString with the RPM unit rather than dfFormat.
 */
package de.obvitix.mobile.android.spedionapp.ui.eco.details;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.fms.aggregation.IAggregatedEcoFmsCluster;
import de.obvitix.mobile.fms.model.FMSVersion;

public class HighEngineSpeedAbstractEcoDetailsActivty extends AbstractEcoDetailsActivity {

    @Override
    protected void updateValues(IAggregatedEcoFmsCluster ecoFmsCluster) {
        updateBar(ecoFmsCluster.getDrivingInEngineSpeedLimitPercentage());
        setEcoDetail(R.string.lbl_Eco_Driving_Driving_Duration_With_RPM_Exceeding, ecoFmsCluster.
                getDurationInEngineSpeedLimitBestFmsVersion().toString(),
                     R.string.lbl_Eco_Driving_Unit_Duration);
        // Below FMS2, the reference row is driving time without cruise control; FMS2 or later
        // shows total driving time instead. The high-speed screen uses the same split.
        if (!ecoFmsCluster.getFmsVersion().isAtLeastVersion(FMSVersion.FMS2)) {
            setEcoDetail(R.string.lbl_Eco_Driving_Driving_Time_Without_Cruise_Control,
                         ecoFmsCluster.getDrivingTimeWithoutCruiseControl().toString(),
                         R.string.lbl_Eco_Driving_Unit_Duration);
        } else {
            setEcoDetail(R.string.lbl_Eco_Driving_Driving_Duration, ecoFmsCluster.getDrivingTime()
                    .toString(), R.string.lbl_Eco_Driving_Unit_Duration);
        }
        setEcoDetail(R.string.lbl_Eco_Driving_Max_RPM, ecoFmsCluster.getMaxEngineSpeed().toString(),
                     R.string.lbl_Eco_Driving_Unit_RPM
                    );
        setEcoDetail(R.string.lbl_Eco_Driving_Avg_RPM, ecoFmsCluster.getAverageEngineSpeed()
                        .toString(), R.string.lbl_Eco_Driving_Unit_RPM
                    );
    }
}
