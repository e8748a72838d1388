/*
 * Gives rest-time analysis algorithms a shared step that stores the ongoing rest duration in the
 * result object each subclass supplies.
 */
package de.obvitix.mobile.dtco.analysis.algorithm.restTime;

import de.obvitix.mobile.dtco.analysis.algorithm.AbstractDtcoAnalysisAlgorithm;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOActivityTemplateComparator;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivity;
import de.obvitix.mobile.dtco.analysis.data.result.INextRestDurationDtcoAnalysisResult;

import java.util.List;

public abstract class AbstractRestDtcoAnalysisAlgorithm extends AbstractDtcoAnalysisAlgorithm
{
	public void insertCurrentRestDuration(List<IDtcoActivity> checkSheet, DTCOActivityTemplateComparator dailyRest)
	{
		IDtcoActivity lastEntry = getLast(checkSheet);
		// Only a last entry that matches the rest template counts as current rest; otherwise the
		// duration is set to null so an earlier value does not remain in the result.
		if (dailyRest.isMatchingActivity(lastEntry, true))
		{
			getDtcoAnalysisResult().setRestDuration(lastEntry.getDuration());
		}
		else
		{
			getDtcoAnalysisResult().setRestDuration(null);
		}
	}

	public abstract INextRestDurationDtcoAnalysisResult getDtcoAnalysisResult();
}
