/*
 * Reports one week's work time for the WeeklyWorkTime algorithm, storing the week's start and the
 * next rest duration as plain fields. The limit is a fixed constant. The remaining time, which
 * also serves as the time until exceeding, is computed on each call from that limit and
 * workTimeInThisWeek.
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
public class WeeklyWorkTimeDtcoAnalysisResultEntry extends AbstractDtcoAnalysisResultEntry
		implements IRemainingWorktimeDtcoAnalysisResult
{

	private static final long serialVersionUID = 6694071502433674816L;

	/**
	 * Required in XML and returned unchanged by getNextRestDuration, whereas the daily entry
	 * returns a constant.
	 */
	@Attribute
	public Duration nextRestDuration;

	@Attribute
	public Date startOfWeek;

	@Attribute
	public Duration workTimeInThisWeek;

	@Override
	public DTCOAnalysisAlgorithmName getAlgoName()
	{
		return DTCOAnalysisAlgorithmName.WeeklyWorkTime;
	}

	@Override
	public Duration getDurationUntilNextExceeding()
	{
		return getRemainingWorkTime();
	}

	@Override
	public Duration getMaxAllowedDuration()
	{
		return getMaxAllowedWorkTime();
	}

	@Override
	public Duration getMaxAllowedWorkTime()
	{
		// TODO Fallabhängig aus Properties auslesen nicht mehr fest kodieren!
		return DtcoActitityConstants.MaxAllowedWeeklyWorkDuration;
	}

	/**
	 * Reads the weekly constant directly rather than through getMaxAllowedWorkTime, so a change to
	 * that method does not reach this value.
	 */
	@Attribute(required=false)
	public Duration getRemainingWorkTime()
	{
		return new Duration(DtcoActitityConstants.MaxAllowedWeeklyWorkDuration, workTimeInThisWeek);
	}

	@Override
	public Duration getNextRestDuration()
	{
		return nextRestDuration;
	}

	/**
	 * Pairs with the annotated getter for Simple XML; any incoming value is discarded.
	 */
	@Attribute(required=false)
	public void setRemainingWorkTime(Duration remainingWorkTime)
	{

	}

}
