/*
 * Details screen for avoidable stops: the bar takes the cluster's avoidable-stop percentage, and
 * two info rows show the stop counts with an empty unit.
 */
package de.obvitix.mobile.android.spedionapp.ui.eco.details;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.fms.aggregation.IAggregatedEcoFmsCluster;

public class AvoidableStopEcoDetailsActivty extends AbstractEcoDetailsActivity {

    @Override
    protected void updateValues(IAggregatedEcoFmsCluster cluster) {
        updateBar(cluster.getAvoidableStopsPercentage());
        setEcoDetail(getString(R.string.lbl_Eco_Driving_Avoidable_Stops), "" + cluster.getNullStopCount(), "");
        setEcoDetail(getString(R.string.lbl_Eco_Driving_Stop_Count), "" + cluster.getStopCount(), "");


    }

}
