/*
 * Fills the cruise-control eco detail screen: the cluster's cruise-control usage percentage goes
 * to updateBar, then four label, value and unit rows go to setEcoDetail. The first two rows
 * compare driving time at the recommended cruise-control speed with driving time over it. Their
 * labels are format strings filled with a minimum speed read from ecoSettings, plus a duration
 * threshold when one is configured. The last two rows give total driving time with cruise control
 * and total driving time.
 */
package de.obvitix.mobile.android.spedionapp.ui.eco.details;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.fms.aggregation.IAggregatedEcoFmsCluster;

public class CruiseControlUsageEcoDetailsActivty extends AbstractEcoDetailsActivity {

    @Override
    protected void updateValues(final IAggregatedEcoFmsCluster ecoFmsCluster) {
        updateBar(ecoFmsCluster.getCruiseControlUsagePercentage());
        // The minimum speed stays a raw string and is only inserted into the label text, never
        // parsed or compared here.
        String minSpeed = ecoSettings
                .loadString("ECO_DRIVING_MIN_RECOMMENDED_SPEED_WITH_CRUISE_CONTROL");
        long minTime = ecoSettings
                .loadLong("ECO_DRIVING_MIN_TIME_IN_RECOMMENDED_SPEED_FOR_CRUISE_CONTROL");
        // A stored minimum time above zero selects the "With_Threshold" label resources, which
        // take a second argument; zero or a negative value selects the variants that take only the
        // speed.
        if (minTime > 0) {
            // The threshold text is whatever Duration.toString yields for the stored long, so its
            // display format is owned by Duration.
            String threshold = new Duration(minTime).toString();
            // The speed is passed as the first format argument and the threshold as the second, so
            // the label resources must use placeholders in that order.
            setEcoDetail(MessageFormatWithQuoteEscaping
                                 .format(
                                         getString(R.string.lbl_Eco_Driving_Driving_Time_With_Cruise_Control_And_Recommended_Speed_With_Threshold),
                                         minSpeed, threshold),
                         ecoFmsCluster.getDrivingTimeWithRecommendedCruiseControlSpeed().toString(),
                         getString(R.string.lbl_Eco_Driving_Unit_Duration));

            setEcoDetail(MessageFormatWithQuoteEscaping
                                 .format(getString(
                                         R.string.lbl_Eco_Driving_Driving_Time_With_Recommended_Cruise_Control_Speed_With_Threshold),
                                         minSpeed, threshold),
                         ecoFmsCluster.getDrivingTimeOverRecommendedCruiseControlSpeed()
                                 .toString(), getString(R.string.lbl_Eco_Driving_Unit_Duration));
        } else {
            // Same two values as the threshold branch, but these labels receive only the speed
            // argument.
            setEcoDetail(MessageFormatWithQuoteEscaping
                                 .format(getString(
                                         R.string.lbl_Eco_Driving_Driving_Time_With_Cruise_Control_And_Recommended_Speed),
                                         minSpeed),
                         ecoFmsCluster.getDrivingTimeWithRecommendedCruiseControlSpeed().toString(),
                         getString(R.string.lbl_Eco_Driving_Unit_Duration)
                        );

            setEcoDetail(MessageFormatWithQuoteEscaping
                                 .format(getString(
                                         R.string.lbl_Eco_Driving_Driving_Time_With_Recommended_Cruise_Control_Speed),
                                         minSpeed),
                         ecoFmsCluster.getDrivingTimeOverRecommendedCruiseControlSpeed()
                                 .toString(), getString(R.string.lbl_Eco_Driving_Unit_Duration));
        }

        // These rows pass resource ids directly because their labels need no format arguments.
        setEcoDetail(R.string.lbl_Eco_Driving_Total_Driving_Duration_With_Cruise_Control,
                     ecoFmsCluster.getDrivingTimeWithCruiseControl().toString(),
                     R.string.lbl_Eco_Driving_Unit_Duration);
        setEcoDetail(R.string.lbl_Eco_Driving_Total_Driving_Duration,
                     ecoFmsCluster.getDrivingTime().toString(), R.string.lbl_Eco_Driving_Unit_Duration
                    );
    }
}
