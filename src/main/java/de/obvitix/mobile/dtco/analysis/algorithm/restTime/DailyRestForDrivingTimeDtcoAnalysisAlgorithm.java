/*
 * Runs the daily rest walk for the driving-time calculation without a weekly rest algorithm. It
 * starts one week before the current week, takes the final rest unconditionally, and stores its
 * result in the driving-time slot.
 */
package de.obvitix.mobile.dtco.analysis.algorithm.restTime;

import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;

public class DailyRestForDrivingTimeDtcoAnalysisAlgorithm extends DailyRestDtcoAnalysisAlgorithm {


    public DailyRestForDrivingTimeDtcoAnalysisAlgorithm(boolean testMode, boolean ferryDerogationProcessingEnabled){
        super(null, testMode, ferryDerogationProcessingEnabled);

    }



    @Override
    protected boolean isCalculationForDrivingTimesAlgo() {
        return true;
    }

    @Override
    public void setResult(IDtcoAnalysisResult result) {
        result.setDailyRestForDrivingTime(dailyRestDtcoAnalysisResultEntry);
    }

}
