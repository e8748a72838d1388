package de.obvitix.mobile.fms.aggregation.algorithm;

import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.fms.aggregation.IAggregatedEcoFmsCluster;
import de.obvitix.mobile.fms.model.IEcoCluster;

/**
 * Sums a Duration field across clusters.
 */
public abstract class DurationSumAggregationAlgorithm extends AbstractAggregationAlgorithm<Duration>
{
	@Override
	public void aggregate(final IAggregatedEcoFmsCluster aggregatedCluster, final IEcoCluster newCluster)
	{
		Duration durationOfAggregatedCluster = getAggregatedValue(aggregatedCluster);
		if (durationOfAggregatedCluster == null) {
			// With no prior total, the new cluster's value is stored as returned, even if null.
			durationOfAggregatedCluster = getNewValue(newCluster);
		} else {
			// The existing aggregated Duration is extended by the new value.
			durationOfAggregatedCluster.addDuration(this.getNewValue(newCluster));
		}
		setAggregatedValue( aggregatedCluster, durationOfAggregatedCluster );
	}
}
