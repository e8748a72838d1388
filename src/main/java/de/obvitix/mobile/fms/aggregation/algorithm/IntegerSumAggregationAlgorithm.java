/*
 * Adds the new cluster's integer to the aggregated total, with null counted as zero on either
 * side. Plain int addition wraps around on overflow.
 */
package de.obvitix.mobile.fms.aggregation.algorithm;

import de.obvitix.mobile.fms.aggregation.IAggregatedEcoFmsCluster;
import de.obvitix.mobile.fms.model.IEcoCluster;

public abstract class IntegerSumAggregationAlgorithm extends AbstractAggregationAlgorithm<Integer>
{

	@Override
	public void aggregate(final IAggregatedEcoFmsCluster aggregatedCluster, final IEcoCluster newCluster)
	{
		setAggregatedValue(aggregatedCluster, getValueOrDefault(getAggregatedValue(aggregatedCluster))+getValueOrDefault(getNewValue(newCluster)));
	}

}
