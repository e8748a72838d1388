/*
 * Details screen for braking distance: the bar uses the braking-distance percentage. One row shows
 * the braked distance as a plain number and another shows the evaluated distance formatted by
 * dfFormat, both with the km unit label.
 */
package de.obvitix.mobile.android.spedionapp.ui.eco.details;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.fms.aggregation.IAggregatedEcoFmsCluster;

public class BreakingDistanceEcoDetailsActivty extends AbstractEcoDetailsActivity {

    @Override
    protected void updateValues(IAggregatedEcoFmsCluster cluster) {
        updateBar(cluster.getBreakingDistancePercentage());
        setEcoDetail(R.string.lbl_Eco_Driving_Distance_With_Active_Break, "" + cluster.getBrakeDistance(), R.string.lbl_Eco_Driving_Unit_km);
        setEcoDetail(R.string.lbl_Eco_Driving_Distance_Evaluated, dfFormat.format(cluster.getDistance()), R.string.lbl_Eco_Driving_Unit_km);
    }

}
