/*
 * Fills the eco-ranking detail screen: the ranking value goes to updateBar, then six rows give
 * fuel use, distance, duration and the calculation period. If the bundle carries ranking weights
 * and showGrade() allows it, a table of criterion, raw weight and share of the total weight is
 * built and passed to setGradeTable. getEcoGradeLayout supplies the row layout used for that
 * table.
 */
package de.obvitix.mobile.android.spedionapp.ui.eco.details;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.data.KeyValueData;
import de.obvitix.mobile.android.spedionapp.ui.eco.EcoViewData;
import de.obvitix.mobile.android.spedionapp.util.info.TableData;
import de.obvitix.mobile.fms.aggregation.IAggregatedEcoFmsCluster;

import java.util.ArrayList;

public class EcoDrivingRankingAbstractEcoDetailsActivty extends AbstractEcoDetailsActivity {

    @Override
    protected void updateValues(IAggregatedEcoFmsCluster ecoFmsCluster) {
        updateBar(ecoFmsCluster.getEcoDrivingRanking());
        setEcoDetail(R.string.lbl_Eco_Driving_Total_Fuel_Consumption,
                     dfFormat.format(ecoFmsCluster.getTotalFuelConsumption()),
                     R.string.lbl_Eco_Driving_Unit_Liter);

        setEcoDetail(R.string.lbl_Eco_Driving_AVG_Fuel_Consumption,
                     dfFormat.format(ecoFmsCluster.getAverageFuelConsumption()),
                     R.string.lbl_Eco_Driving_Unit_AVG_FuelConsumption);
        setEcoDetail(R.string.lbl_Eco_Driving_AVG_Fuel_Consumption_without_PTO,
                     dfFormat.format(ecoFmsCluster.getAverageFuelConsumptionWithoutPTO()),
                     R.string.lbl_Eco_Driving_Unit_AVG_FuelConsumption
        );

        setEcoDetail(R.string.lbl_Eco_Driving_Distance,
                     dfFormat.format(ecoFmsCluster.getTotalDistance()), R.string.lbl_Eco_Driving_Unit_km);
        setEcoDetail(R.string.lbl_Eco_Driving_Duration, ecoFmsCluster.getDuration().toString(),
                     R.string.lbl_Eco_Driving_Unit_Duration
                    );

        // The period row joins start and end text with " - " and uses an empty unit label.
        setEcoDetail(R.string.lbl_Eco_Driving_Calculation_Period, ecoFmsCluster.getStartTimeAsString()+" - "+ecoFmsCluster.getEndTimeAsString(),
                     R.string.lbl_Eco_Driving_Unit_Empty
        );

        // The field is read once into a local, so the null check and both loops see the same
        // bundle.
        EcoViewData ecoDetailsBundle = this.ecoDetailsBundle;
        if(ecoDetailsBundle != null
                && ecoDetailsBundle.rankingWeights != null && showGrade()) {

            // The total is summed in a first pass because every row's percentage divides by it.
            int totalWeight = 0;
            for (KeyValueData<String, Integer> weights : ecoDetailsBundle.rankingWeights) {
                totalWeight += weights.getValue();
            }

            TableData rankWeights = new TableData();
            ArrayList<String> header = new ArrayList<>();
            header.add(getString(R.string.lbl_Eco_Driving_Ranking_Desc_Title_Criteria));
            header.add(getString(R.string.lbl_Eco_Driving_Ranking_Desc_Title_Weight));
            header.add(getString(R.string.lbl_Eco_Driving_Ranking_Desc_Title_Percentage));
            // The header is the first table row; data rows follow in the bundle's list order.
            rankWeights.add(header);

            for (KeyValueData<String, Integer> weights : ecoDetailsBundle.rankingWeights) {

                ArrayList<String> data = new ArrayList<>();
                data.add(weights.getKey());
                data.add(" " + weights.getValue() + " ");
                // The cast to double avoids integer division: weights 3 and 1 give a total of 4,
                // so 3.0 / 4 * 100 = 75 and 1.0 / 4 * 100 = 25. A total of zero makes the double
                // division yield NaN.
                double relativWeight = (double) weights.getValue() / totalWeight * 100;
                data.add(dfFormat.format(relativWeight) + " %");
                rankWeights.add(data);
            }

            // The table is registered under the key "GradeTable".
            setGradeTable("GradeTable", rankWeights);
        }
    }

    @Override
    protected int getEcoGradeLayout() {
        return R.layout.layout_eco_details_activity_grade_table_item;
    }
}
