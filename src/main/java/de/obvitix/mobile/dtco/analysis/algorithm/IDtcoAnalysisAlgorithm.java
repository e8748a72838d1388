/*
 * Declares what each analysis algorithm offers: its filter type, a calc over an activity list with
 * a driver context, reset, a done check, and access to its result entry and result.
 */
package de.obvitix.mobile.dtco.analysis.algorithm;

import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilterType;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivityList;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResultEntry;

public interface IDtcoAnalysisAlgorithm
{
    DtcoViewFilterType getAlgoType();

    public IDtcoAnalysisResultEntry getResultEntry();

    boolean isCalculationDone();

    public void setResult(IDtcoAnalysisResult device);

    void reset();

    void calc(IDtcoActivityList evtList, DTCOAnalysisContext analysisContext);
}
