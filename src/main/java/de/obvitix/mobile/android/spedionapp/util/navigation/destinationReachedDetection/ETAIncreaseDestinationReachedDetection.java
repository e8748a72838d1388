/*
 * Detects arrival at a destination from successive ETA updates. It arms once the remaining
 * distance drops below an activation threshold and then reports arrival when a later update for
 * the same destination shows the distance grown beyond that threshold plus an allowed increase.
 * The armed ETA and the last reached destination persist between calls, so updates must be fed in
 * order, and reset clears both.
 */
package de.obvitix.mobile.android.spedionapp.util.navigation.destinationReachedDetection;

import de.obvitix.mobile.navigation.base.destination.ETAInfo;

public class ETAIncreaseDestinationReachedDetection implements IDestinationReachedDetection
{
	private final double minDistanceToDestinationForActivation;
	private final static double MIN_DISTIANCE_TO_DESTINATION_FOR_ACTIVATION = 3d;
	private final double maxIncreaseOfDistanceTODestination;
	private final static double MAX_INCREASE_OF_DISTIANCE_TO_DESTINATION = 2d;
	
	private ETAInfo lastEtaInfo;
	private ETAInfo reachedDestination;

	public ETAIncreaseDestinationReachedDetection()
	{
		minDistanceToDestinationForActivation = MIN_DISTIANCE_TO_DESTINATION_FOR_ACTIVATION; 
		maxIncreaseOfDistanceTODestination = MAX_INCREASE_OF_DISTIANCE_TO_DESTINATION;
	}

	public ETAIncreaseDestinationReachedDetection(double minDistanceToDestinationForActivation, double maxIncreaseOfDistanceTODestination)
	{
		this.minDistanceToDestinationForActivation = minDistanceToDestinationForActivation;
		this.maxIncreaseOfDistanceTODestination = maxIncreaseOfDistanceTODestination;
	}

	/**
	 * Returns true only on the update that completes arrival; arming and disarming updates return
	 * false.
	 */
	@Override
	public boolean isDestinationReached(ETAInfo currentEtaInfo)
	{
		boolean result = false;
		if (lastEtaInfo == null)
		{
			if (currentEtaInfo.getDistance() < minDistanceToDestinationForActivation)
			{
				lastEtaInfo = currentEtaInfo;
			}
		}
		else
		{
			if (lastEtaInfo.isDestinationEqual(currentEtaInfo))
			{
				// With the defaults, an update at distance 2.5 (below 3) arms, and a later update
				// at 5.5 (above 3 + 2) for the same destination reports arrival.
				if (currentEtaInfo.getDistance() > minDistanceToDestinationForActivation + maxIncreaseOfDistanceTODestination)
				{ // Ankunft

					lastEtaInfo = null;
					reachedDestination = currentEtaInfo;
					result = true;
				}
			}
			else
			{
				// A different destination disarms, so it must again come below the threshold to
				// re-arm.
				lastEtaInfo = null;
			}
		}
		return result;
	}
	
	@Override
	public void reset()
	{
		lastEtaInfo = null;
		reachedDestination = null;
	}
	
	@Override
	public boolean isNewDestination(ETAInfo currentEtaInfo)
	{
		// True when nothing has been reached since construction or reset, or when the update names
		// another destination than the reached one.
		return reachedDestination == null || !reachedDestination.isDestinationEqual(currentEtaInfo);
	}
}
