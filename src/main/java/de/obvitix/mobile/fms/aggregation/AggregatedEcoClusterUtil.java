/*
 * Static helper that returns an aggregated cluster's own clone, typed as a plain IEcoCluster, by
 * delegating to getClonedAggregatedCluster.
 */
package de.obvitix.mobile.fms.aggregation;

import de.obvitix.mobile.fms.model.IEcoCluster;

public abstract class AggregatedEcoClusterUtil
{
	public static IEcoCluster getClonedCluster(final IAggregatedEcoFmsCluster aggregatedCluster)
	{
		return aggregatedCluster.getClonedAggregatedCluster();
	}
}
