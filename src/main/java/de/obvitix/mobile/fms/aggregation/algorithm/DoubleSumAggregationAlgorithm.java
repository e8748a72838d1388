/*
 * Adds a new cluster's double value to the aggregated one, with nulls counted as zero.
 */
package de.obvitix.mobile.fms.aggregation.algorithm;

import de.obvitix.mobile.base.utils.round.RoundHelper;
import de.obvitix.mobile.fms.aggregation.IAggregatedEcoFmsCluster;
import de.obvitix.mobile.fms.model.IEcoCluster;

public abstract class DoubleSumAggregationAlgorithm extends AbstractAggregationAlgorithm<Double>
{
	@Override
	public void aggregate(final IAggregatedEcoFmsCluster aggregatedCluster, final IEcoCluster newCluster)
	{
		final Double doubleValue = getValueOrDefault( getAggregatedValue(aggregatedCluster)).doubleValue() +
								   getValueOrDefault( getNewValue(newCluster)).doubleValue();
		
		// The sum is stored only after passing through RoundHelper.round with 3, so the unrounded
		// sum is never kept.
		setAggregatedValue( aggregatedCluster, RoundHelper.round( doubleValue, 3));
	}
}
