/*
 * Takes one duration per TellTaleState value for an entry keyed by setTellStateID, and offers two
 * checks on whether durations are present.
 */
package de.obvitix.mobile.fms.model;

import de.obvitix.mobile.base.utils.datetime.Duration;

public interface ITellTaleStateDurationsEntry
{
	boolean hasDurationsOtherNotAvailable();
	boolean hasDurations();
	void setTellStateID(int spnFmiCombinedID);
	void setRedDuration(Duration redDuration);
	void setYellowDuration(Duration yellowDuration);
	void setInfoDuration(Duration infoDuration);
	void setNotAvailableDuration(Duration notAvailableDuration);
	void setOffDuration(Duration offDuration);
}
