/*
 * Fills the improved preventive driving detail screen: the improved preventive driving percentage
 * goes to updateBar. Two duration rows follow, braking time and total time, both read from the
 * cluster's improved figures. It reuses the label resources of the plain preventive driving
 * screen, so only the values differ between the two screens.
 */
package de.obvitix.mobile.android.spedionapp.ui.eco.details;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.fms.aggregation.IAggregatedEcoFmsCluster;

public class ImprovedPreventiveDrivingEcoDetailsActivity extends AbstractEcoDetailsActivity {

    @Override
    protected void updateValues(IAggregatedEcoFmsCluster ecoFmsCluster) {
        updateBar(ecoFmsCluster.getImprovedPreventiveDrivingPercentage());
        setEcoDetail(R.string.lbl_Eco_Driving_Preventive_Driving_Breaking_Time,
                     ecoFmsCluster.getImprovedPreventiveDrivingBreakingTime().toString(),
                     R.string.lbl_Eco_Driving_Unit_Duration);

        setEcoDetail(R.string.lbl_Eco_Driving_Preventive_Driving_Total_Time,
                     ecoFmsCluster.getImprovedPreventiveDrivingTotalTime().toString(),
                     R.string.lbl_Eco_Driving_Unit_Duration
                    );
    }
}
