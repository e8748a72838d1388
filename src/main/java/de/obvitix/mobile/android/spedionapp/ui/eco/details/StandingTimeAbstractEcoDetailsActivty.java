/*
 * Fills the standing-time detail screen: the engine-runtime-at-standing percentage goes to
 * updateBar. Rows follow for engine runtime while standing, total engine runtime and fuel consumed
 * while standing. The two durations are shown through toString.
 */
package de.obvitix.mobile.android.spedionapp.ui.eco.details;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.fms.aggregation.IAggregatedEcoFmsCluster;

public class StandingTimeAbstractEcoDetailsActivty extends AbstractEcoDetailsActivity{
    @Override
    protected void updateValues(IAggregatedEcoFmsCluster ecoFmsCluster) {
        updateBar(ecoFmsCluster.getEngineRuntimeAtStandingPercentage());
        setEcoDetail(R.string.lbl_Eco_Driving_Standing_Duration_With_Engine_On,
                     ecoFmsCluster.getEngineRuntimeAtStanding().toString(),
                     R.string.lbl_Eco_Driving_Unit_Duration
                    );

        setEcoDetail(R.string.lbl_Eco_Driving_Engine_Runtime,
                     ecoFmsCluster.getEngineRuntime().toString(),R.string.lbl_Eco_Driving_Unit_Duration);

        // Fuel at standing is a number formatted through dfFormat with the liter unit, unlike the
        // duration rows above.
        setEcoDetail(R.string.lbl_Eco_Driving_Fuel_Consumption_At_Standing,
                     dfFormat.format(ecoFmsCluster.getFuelConsumptionAtStanding()),
                     R.string.lbl_Eco_Driving_Unit_Liter
                    );
    }
}
