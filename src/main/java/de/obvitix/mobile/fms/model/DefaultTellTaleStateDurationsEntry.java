/*
 * Holds the durations per tell-tale state for one tell-tale id. Each setter stores null for a null
 * or non-positive duration, so through the setters a field is either null or positive.
 * hasDurations is true if any of the five durations is positive. hasDurationsOtherNotAvailable
 * ignores notAvailableDuration: with only that one positive, the first gives true and the second
 * false.
 */
package de.obvitix.mobile.fms.model;

import de.obvitix.mobile.base.utils.datetime.Duration;

public class DefaultTellTaleStateDurationsEntry implements ITellTaleStateDurationsEntry
{
	public int tellStateID;
	public Duration infoDuration;
	public Duration notAvailableDuration;
	public Duration offDuration;
	public Duration redDuration;
	public Duration yellowDuration;

	/**
	 * A Duration of 0 or below becomes null, and a positive one is kept as given.
	 */
	private Duration SetZeroToNull(Duration value)
	{
		if (this.hasValue(value))
		{
			return value;
		}

		return null;
	}

	private boolean hasValue(Duration value)
	{
		return value != null && value.getDuration() > 0;
	}

	@Override
	public boolean hasDurations()
	{
		return this.hasDurationsOtherNotAvailable() || this.hasValue(this.notAvailableDuration);
	}
	
	@Override
	public boolean hasDurationsOtherNotAvailable()
	{
		return this.hasValue(this.offDuration) || this.hasValue(this.redDuration) || this.hasValue(this.yellowDuration) || this.hasValue(this.infoDuration);
	}

	@Override
	public void setInfoDuration(Duration infoDuration) {
		this.infoDuration = this.SetZeroToNull(infoDuration);
	}

	@Override
	public void setNotAvailableDuration(Duration notAvailableDuration) {
		this.notAvailableDuration = this.SetZeroToNull(notAvailableDuration);
	}

	@Override
	public void setOffDuration(Duration offDuration) {
		this.offDuration = this.SetZeroToNull(offDuration);
	}

	@Override
	public void setRedDuration(Duration redDuration) {
		this.redDuration = this.SetZeroToNull(redDuration);
	}

	@Override
	public void setYellowDuration(Duration yellowDuration) {
		this.yellowDuration = this.SetZeroToNull(yellowDuration);
	}

	@Override
	public void setTellStateID(int tellStateID) {
		this.tellStateID = tellStateID;
	}
}
