/*
 * Copies the new cluster's FMS version into the aggregate on every call, overwriting the stored
 * one even with null.
 */
package de.obvitix.mobile.fms.aggregation.algorithm;

import de.obvitix.mobile.fms.aggregation.IAggregatedEcoFmsCluster;
import de.obvitix.mobile.fms.model.FMSVersion;
import de.obvitix.mobile.fms.model.IEcoCluster;

public abstract class FMSVersionAggregationAlgorithm extends AbstractAggregationAlgorithm<FMSVersion>
{
	@Override
	public void aggregate(IAggregatedEcoFmsCluster aggregatedCluster, IEcoCluster newCluster)
	{
		// The previously aggregated value is never read.
		setAggregatedValue( aggregatedCluster, newCluster.getFmsVersion());
	}
}
