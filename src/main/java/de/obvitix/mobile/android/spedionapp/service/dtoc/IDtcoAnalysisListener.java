/*
 * Callback contract for analysis events: a reset for one card slot, a finished analysis result,
 * and the end of a remote download.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc;

import de.obvitix.mobile.dtco.analysis.data.activity.CardSlot;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;

public interface IDtcoAnalysisListener  {

    public void onAnalysisReset(CardSlot cardSlot);

    public void onAnalysisFinished(IDtcoAnalysisResult result);

    public void onRemoteDownloadFinished();

}
