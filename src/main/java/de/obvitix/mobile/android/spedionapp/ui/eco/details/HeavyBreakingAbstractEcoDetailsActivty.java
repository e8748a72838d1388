/*
 * Fills the heavy-braking detail screen: the heavy-braking percentage goes to updateBar. Three
 * rows follow: duration with heavy braking, total brake duration, and brake distance. Each value
 * is shown through its own toString, so the brake distance is not run through dfFormat even though
 * it carries the km unit.
 */
package de.obvitix.mobile.android.spedionapp.ui.eco.details;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.fms.aggregation.IAggregatedEcoFmsCluster;

public class HeavyBreakingAbstractEcoDetailsActivty extends AbstractEcoDetailsActivity {

    @Override
    protected void updateValues(IAggregatedEcoFmsCluster ecoFmsCluster) {
        updateBar(ecoFmsCluster.getHeavyBrakingPercentage());
        setEcoDetail(R.string.lbl_Eco_Driving_Brake_Duration_With_Exceeding,
                     ecoFmsCluster.getDurationWithHeavyBreaking().toString(),
                     R.string.lbl_Eco_Driving_Unit_Duration);
        setEcoDetail(R.string.lbl_Eco_Driving_Brake_Duration, ecoFmsCluster.getBrakeDuration().toString(),
                     R.string.lbl_Eco_Driving_Unit_Duration
                    );

        setEcoDetail(R.string.lbl_Eco_Driving_Brake_Distance, ecoFmsCluster.getBrakeDistance().toString(),
                     R.string.lbl_Eco_Driving_Unit_km
                    );
    }
}
