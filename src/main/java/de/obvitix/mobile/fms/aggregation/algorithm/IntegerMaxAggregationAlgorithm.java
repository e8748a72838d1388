/*
 * Keeps the largest integer seen. Null on either side counts as zero, so a stream of only negative
 * values aggregates to 0.
 */
package de.obvitix.mobile.fms.aggregation.algorithm;

import de.obvitix.mobile.fms.aggregation.IAggregatedEcoFmsCluster;
import de.obvitix.mobile.fms.model.IEcoCluster;

public abstract class IntegerMaxAggregationAlgorithm extends AbstractAggregationAlgorithm<Integer>
{
	@Override
	public void aggregate(IAggregatedEcoFmsCluster aggregatedCluster, IEcoCluster newCluster)
	{
		setAggregatedValue( aggregatedCluster, Math.max( getValueOrDefault( getAggregatedValue(aggregatedCluster)), getValueOrDefault( getNewValue(newCluster))));
	}
}
