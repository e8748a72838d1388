/*
 * Holds, in two final public fields set once by the constructor, a flag for increased driving time
 * to reach a weekly rest destination and a maximum allowed total driving duration. The constructor
 * does not check the duration, which may be null.
 */
package de.obvitix.mobile.dtco.analysis.algorithm;

import de.obvitix.mobile.base.utils.datetime.Duration;

public class IncreasedDrivingTimeToReachWeeklyRestDestinationResult
{
    public final boolean hasIncreasedDrivingTimeToReachWeeklyRestDestination;
    public final Duration maxAllowedTotalDrivingDuration;

    public IncreasedDrivingTimeToReachWeeklyRestDestinationResult(boolean hasIncreasedDrivingTimeToReachWeeklyRestDestination,
            Duration maxAllowedTotalDrivingDuration)
    {
        this.hasIncreasedDrivingTimeToReachWeeklyRestDestination = hasIncreasedDrivingTimeToReachWeeklyRestDestination;
        this.maxAllowedTotalDrivingDuration = maxAllowedTotalDrivingDuration;
    }
}
