/*
 * Callback through which an aggregator hands an aggregated cluster to its registered listeners.
 */
package de.obvitix.mobile.fms.aggregation;

public interface IAggregatedEcoFmsClusterListener
{
	public void process(IAggregatedEcoFmsCluster cluster);
}
