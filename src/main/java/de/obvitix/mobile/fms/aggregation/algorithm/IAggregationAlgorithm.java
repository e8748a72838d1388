/*
 * Strategy for folding one field of a new eco cluster into an aggregated cluster. getNewValue and
 * getAggregatedValue read the field, aggregate combines the two, and setAggregatedValue writes the
 * result back.
 */
package de.obvitix.mobile.fms.aggregation.algorithm;

import de.obvitix.mobile.fms.aggregation.IAggregatedEcoFmsCluster;
import de.obvitix.mobile.fms.model.IEcoCluster;

public interface IAggregationAlgorithm<T>
{
	public void aggregate(final IAggregatedEcoFmsCluster aggregatedCluster, final IEcoCluster newCluster);
	
	public T getNewValue(final IEcoCluster newCluster);
	
	public T getAggregatedValue(final IAggregatedEcoFmsCluster aggregatedCluster);
	
	public void setAggregatedValue(final IAggregatedEcoFmsCluster aggregatedCluster, final T value);
}
