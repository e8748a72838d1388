/*
 * Contract for stateful arrival detectors fed successive ETA updates; reset clears their state
 * before reuse.
 */
package de.obvitix.mobile.android.spedionapp.util.navigation.destinationReachedDetection;

import de.obvitix.mobile.navigation.base.destination.ETAInfo;

public interface IDestinationReachedDetection
{
	public abstract boolean isDestinationReached(ETAInfo currentEtaInfo);
	
	public boolean isNewDestination(ETAInfo currentEtaInfo);

	public abstract void reset();
}
