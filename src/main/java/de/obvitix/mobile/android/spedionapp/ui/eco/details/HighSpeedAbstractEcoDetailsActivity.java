/*
 * Fills the high-speed detail screen: the percentage of driving in the speed limit goes to
 * updateBar. The first row is the duration in that limit from the best-FMS-version value, followed
 * by a driving-time row chosen by FMS version. Average speed and average speed with cruise control
 * close the screen.
 */
package de.obvitix.mobile.android.spedionapp.ui.eco.details;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.fms.aggregation.IAggregatedEcoFmsCluster;
import de.obvitix.mobile.fms.model.FMSVersion;

public class HighSpeedAbstractEcoDetailsActivity extends AbstractEcoDetailsActivity {

    @Override
    protected void updateValues(IAggregatedEcoFmsCluster ecoFmsCluster) {
        updateBar(ecoFmsCluster.getDrivingInSpeedLimitPercentage());
        setEcoDetail(R.string.lbl_Eco_Driving_Driving_Duration_With_Speed_Exceeding,
                     ecoFmsCluster.getDurationInSpeedLimitBestFmsVersion().toString(),
                     R.string.lbl_Eco_Driving_Unit_Duration);

        // Clusters below FMS2 show driving time without cruise control as the reference row; FMS2
        // or later show total driving time.
        if (!ecoFmsCluster.getFmsVersion().isAtLeastVersion(FMSVersion.FMS2)) {
            setEcoDetail(R.string.lbl_Eco_Driving_Driving_Time_Without_Cruise_Control,
                         ecoFmsCluster.getDrivingTimeWithoutCruiseControl().toString(),
                         R.string.lbl_Eco_Driving_Unit_Duration);
        } else {
            setEcoDetail(R.string.lbl_Eco_Driving_Driving_Duration, ecoFmsCluster.getDrivingTime()
                    .toString(), R.string.lbl_Eco_Driving_Unit_Duration);
        }

        // Both averages are numbers formatted through dfFormat, while the duration rows above use
        // the value's own toString.
        setEcoDetail(R.string.lbl_Eco_Driving_Avg_Speed,
                     dfFormat.format(ecoFmsCluster.getAverageSpeed()), R.string.lbl_Eco_Driving_Unit_kmh);
        setEcoDetail(R.string.lbl_Eco_Driving_Avg_Speed_With_Cruise_Control,
                     dfFormat.format(ecoFmsCluster.getAverageSpeedWithCC()),
                     R.string.lbl_Eco_Driving_Unit_kmh
                    );
    }
}
