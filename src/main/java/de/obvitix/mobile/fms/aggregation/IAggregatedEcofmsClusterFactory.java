/*
 * Produces IAggregatedEcoFmsCluster instances on demand.
 */
package de.obvitix.mobile.fms.aggregation;

public interface IAggregatedEcofmsClusterFactory
{
	public IAggregatedEcoFmsCluster create();
}
