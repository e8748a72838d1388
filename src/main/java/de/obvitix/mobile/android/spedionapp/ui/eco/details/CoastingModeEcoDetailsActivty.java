/*
 * Details screen for coasting mode: the bar uses the coasting-mode percentage. Four rows list the
 * distance in coasting mode, the distances without and with cruise control, and the total
 * evaluated distance, each formatted by dfFormat with the km unit label. Rows are keyed by title,
 * so each update replaces them.
 */
package de.obvitix.mobile.android.spedionapp.ui.eco.details;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.fms.aggregation.IAggregatedEcoFmsCluster;

public class CoastingModeEcoDetailsActivty extends AbstractEcoDetailsActivity {

    @Override
    protected void updateValues(IAggregatedEcoFmsCluster cluster) {
        updateBar(cluster.getCoastingModePercentage());
        setEcoDetail(R.string.lbl_Eco_Driving_Distance_In_Coasting_Mode, "" + dfFormat.format(cluster.getDistanceInCoastingModeBestFmsVersion()), R.string.lbl_Eco_Driving_Unit_km);
        setEcoDetail(R.string.lbl_Eco_Driving_Distance_Without_Cruise_Control, "" + dfFormat.format(cluster.getDistanceWithoutCruiseControl()), R.string.lbl_Eco_Driving_Unit_km);
        setEcoDetail(R.string.lbl_Eco_Driving_Distance_With_Cruise_Control, "" + dfFormat.format(cluster.getDistanceWithCruiseControl()), R.string.lbl_Eco_Driving_Unit_km);
        setEcoDetail(R.string.lbl_Eco_Driving_Distance_Evaluated, dfFormat.format(cluster.getDistance()), R.string.lbl_Eco_Driving_Unit_km);
    }

}
