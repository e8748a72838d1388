/*
 * Declares a callback that receives tachograph analysis results for display.
 */
package de.obvitix.mobile.android.spedionapp.ui.dashboard;

import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;

public interface IDriveAndRestTimesInfoPresenter {
    public void setDriveAndRestTimes(IDtcoAnalysisResult analysisResult);
}
