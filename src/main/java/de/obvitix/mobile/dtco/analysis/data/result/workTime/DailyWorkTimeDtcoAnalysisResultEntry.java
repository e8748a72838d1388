/*
 * Reports one day's work time against a daily limit for the DailyWorkTime algorithm. The limit
 * comes from maxAllowedWorkTime or, when that is absent, from a fixed constant. The remaining
 * time, the time until exceeding and the maximum all derive from that limit. The remaining time is
 * written to XML but never read back.
 */
package de.obvitix.mobile.dtco.analysis.data.result.workTime;

import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.dtco.analysis.DtcoActitityConstants;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisAlgorithmName;
import de.obvitix.mobile.dtco.analysis.data.result.AbstractDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.IRemainingWorktimeDtcoAnalysisResult;

import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public class DailyWorkTimeDtcoAnalysisResultEntry extends AbstractDtcoAnalysisResultEntry
		implements IRemainingWorktimeDtcoAnalysisResult
{

	private static final long serialVersionUID = 4752451951735491792L;

	/**
	 * Optional in XML; when it is null, getMaxAllowedWorkTime falls back to the daily constant.
	 */
	@Attribute(required=false)
	public Duration maxAllowedWorkTime;

	@Attribute
	public Date startOfDay;

	@Attribute
	public Duration workTimeOnThisDay;

	public DTCOAnalysisAlgorithmName getAlgoName()
	{
		return DTCOAnalysisAlgorithmName.DailyWorkTime;
	}

	@Override
	public Duration getDurationUntilNextExceeding()
	{
		return getRemainingWorkTime();
	};

	@Override
	public Duration getMaxAllowedDuration()
	{
		return getMaxAllowedWorkTime();
	}

	public Duration getMaxAllowedWorkTime()
	{
		if(maxAllowedWorkTime != null)
			return maxAllowedWorkTime;
		else
			return DtcoActitityConstants.MaxAllowedDailyWorkDuration;
	}

	@Override
	public Duration getNextRestDuration()
	{
		return DtcoActitityConstants.MinRestTimePerDay;
	}

	/**
	 * Built from the current limit and workTimeOnThisDay through Duration's two-argument
	 * constructor, so it follows changes to either one.
	 */
	@Attribute(required=false)
	public Duration getRemainingWorkTime()
	{
		return new Duration(getMaxAllowedWorkTime(), workTimeOnThisDay);
	}

	/**
	 * Simple XML needs a setter paired with an annotated getter. The value read back is dropped,
	 * so the remaining time is always recomputed.
	 */
	@Attribute(required=false)
	public void setRemainingWorkTime(Duration remainingWorkTime)
	{

	}
}
