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
			// The sum is a new Duration: the stored one may be shared with the eco cluster it came from.
			durationOfAggregatedCluster = durationOfAggregatedCluster.addDurationToNewInstance(this.getNewValue(newCluster));
		}
		setAggregatedValue( aggregatedCluster, durationOfAggregatedCluster );
	}
}
