/*
 * An eco cluster that holds aggregated values and is Serializable. It can be cloned either as a
 * plain eco cluster or as an aggregated one, and its calculator can be refreshed from an
 * IEcoCluster.
 */
package de.obvitix.mobile.fms.aggregation;

import de.obvitix.mobile.fms.model.IEcoCluster;

import java.io.Serializable;

public interface IAggregatedEcoFmsCluster extends IEcoCluster, Serializable
{
	@Override
	public IEcoCluster getClonedCluster();
	
	public IAggregatedEcoFmsCluster getClonedAggregatedCluster();
	
	public void refreshCalculator(final IEcoCluster ecoCluster);
}
