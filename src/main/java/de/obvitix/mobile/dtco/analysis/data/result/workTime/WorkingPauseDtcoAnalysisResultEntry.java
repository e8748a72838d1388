/*
 * Evaluates working pauses for the WorkingPause algorithm from three stored durations. Two cover
 * the time since work started (pause taken and work done) and one covers work done since the last
 * pause. The time until the next required rest comes from the continuous-work limit and the work
 * since the last pause; it is written to XML but never read back. getMinPauseTime picks the pause
 * the whole working span calls for, and getNeededPauseTimeUntilEndOfWork compares that with the
 * pause already taken.
 */
package de.obvitix.mobile.dtco.analysis.data.result.workTime;

import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.dtco.analysis.DtcoActitityConstants;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisAlgorithmName;
import de.obvitix.mobile.dtco.analysis.data.result.restTime.AbstractRestDtcoAnalysisResultEntry;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public class WorkingPauseDtcoAnalysisResultEntry extends AbstractRestDtcoAnalysisResultEntry
{

	private static final long serialVersionUID = 1425229502554843127L;

	@Attribute
	private Duration pauseDurationSinceWorkingStart;

	@Attribute
	private Duration workingDurationSincePause;

	@Attribute
	private Duration workingDurationSinceWorkingStart;

	@Override
	public DTCOAnalysisAlgorithmName getAlgoName()
	{
		return DTCOAnalysisAlgorithmName.WorkingPause;
	}

	/**
	 * Reuses the rest calculation, so both values always agree.
	 */
	@Override
	public Duration getDurationUntilNextExceeding()
	{
		return getDurationUntilNextRest();
	}

	@Override
	@Attribute(required=false)
	public Duration getDurationUntilNextRest()
	{
		return new Duration(DtcoActitityConstants.MaxAllowedContinousWorkingDuration,
				workingDurationSincePause);
	}

	public Duration getMaxAllowedDrivingDuration()
	{
		return DtcoActitityConstants.MaxAllowedContinousWorkingDuration;
	}

	@Override
	public Duration getMaxAllowedDuration()
	{
		return getMaxAllowedDrivingDuration();
	}


	/**
	 * Three tiers, chosen by work since start. Below the continuous-work limit no pause is needed
	 * and zero is returned. Below the short-pause limit the short-day pause applies, otherwise the
	 * long-day pause. A null workingDurationSinceWorkingStart throws NullPointerException.
	 */
	public Duration getMinPauseTime()
	{
		if(workingDurationSinceWorkingStart.isSmallerThan(
				DtcoActitityConstants.MaxAllowedContinousWorkingDuration))
		{
			return new Duration(0L);
		}
		else if(workingDurationSinceWorkingStart.isSmallerThan(
				DtcoActitityConstants.MaxAllowedWorkingDurationForShortPause))
		{
			return DtcoActitityConstants.WorkingPauseShortWorkingDay;
		}
		return DtcoActitityConstants.WorkingPauseLongWorkingDay;
	}

	/**
	 * Returns zero when the required pause is smaller than the pause already taken. Otherwise the
	 * result is built from both through Duration's two-argument constructor, and an exact match
	 * also takes that path.
	 */
	public Duration getNeededPauseTimeUntilEndOfWork()
	{
		if(this.getMinPauseTime().isSmallerThan(this.getPauseDurationSinceWorkingStart()))
		{
			return new Duration(0, 0, 0);
		}
		return new Duration(this.getMinPauseTime(), this.getPauseDurationSinceWorkingStart());
	}

	@Override
	public Duration getNextRestDuration()
	{
		return DtcoActitityConstants.MinSingleWorkingPauseDuration;
	}

	/**
	 * Work since the last pause is reported as the share of the allowed continuous work already
	 * used.
	 */
	@Override
	public Duration getAlreadyUsedDuration()
	{
		return this.workingDurationSincePause;
	}

	public Duration getPauseDurationSinceWorkingStart()
	{
		return pauseDurationSinceWorkingStart;
	}

	public Duration getWorkingDurationSincePause()
	{
		return workingDurationSincePause;
	}

	public Duration getWorkingDurationSinceWorkingStart()
	{
		return workingDurationSinceWorkingStart;
	}

	/**
	 * Pairs with the annotated getter for Simple XML; any incoming value is discarded.
	 */
	@Attribute(required=false)
	public void setDurationUntilNextRest(Duration durationUntilNextRest)
	{

	}

	public void setPauseDurationSinceWorkingStart(Duration pauseDurationSinceWorkingStart)
	{
		this.pauseDurationSinceWorkingStart = pauseDurationSinceWorkingStart;
	}

	public void setWorkingDurationSincePause(Duration workingDurationSincePause)
	{
		this.workingDurationSincePause = workingDurationSincePause;
	}

	public void setWorkingDurationSinceWorkingStart(Duration workingDurationSinceWorkingStart)
	{
		this.workingDurationSinceWorkingStart = workingDurationSinceWorkingStart;
	}

}
