/*
 * Receives eco clusters as an IEcoClusterListener and exposes the aggregated cluster. It registers
 * and unregisters listeners for aggregated results and can be reset.
 */
package de.obvitix.mobile.fms.aggregation;

import de.obvitix.mobile.fms.processing.IEcoClusterListener;

public interface IEcoFmsAggregator extends IEcoClusterListener
{
	public IAggregatedEcoFmsCluster getCluster();
	
	public void register(IAggregatedEcoFmsClusterListener listener);
	
	public void reset();
	
	public void unRegister(IAggregatedEcoFmsClusterListener listener);
}
