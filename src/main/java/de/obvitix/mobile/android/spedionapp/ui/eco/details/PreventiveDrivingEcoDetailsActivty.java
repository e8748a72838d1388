/*
 * Fills the preventive driving detail screen: the preventive driving percentage goes to updateBar.
 * Two duration rows follow, preventive braking time and total preventive time, each shown through
 * the value's toString with the duration unit label.
 */
package de.obvitix.mobile.android.spedionapp.ui.eco.details;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.fms.aggregation.IAggregatedEcoFmsCluster;

public class PreventiveDrivingEcoDetailsActivty extends AbstractEcoDetailsActivity {

    @Override
    protected void updateValues(IAggregatedEcoFmsCluster ecoFmsCluster) {
        updateBar(ecoFmsCluster.getPreventiveDrivingPercentage());
        setEcoDetail(R.string.lbl_Eco_Driving_Preventive_Driving_Breaking_Time,
                     ecoFmsCluster.getPreventiveDrivingBreakingTime().toString(), R.string.lbl_Eco_Driving_Unit_Duration
                    );

        setEcoDetail(R.string.lbl_Eco_Driving_Preventive_Driving_Total_Time,
                     ecoFmsCluster.getPreventiveDrivingTotalTime().toString(), R.string.lbl_Eco_Driving_Unit_Duration
                    );
    }
}
