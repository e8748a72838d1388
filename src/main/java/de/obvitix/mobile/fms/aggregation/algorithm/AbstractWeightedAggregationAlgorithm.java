/*
 * Adds per-field sample counters to the base algorithm and derives a weighting factor from them
 * for averaging.
 */
package de.obvitix.mobile.fms.aggregation.algorithm;

import de.obvitix.mobile.fms.aggregation.IAggregatedEcoFmsCluster;
import de.obvitix.mobile.fms.model.IEcoCluster;

public abstract class AbstractWeightedAggregationAlgorithm<T> extends AbstractAggregationAlgorithm<T>
{
	public abstract Long getNewValueCounter(final IEcoCluster cluster);
	public abstract Long getAggregatedValueCounter(final IAggregatedEcoFmsCluster cluster);
	public abstract void setAggregatedValueCounter(final IAggregatedEcoFmsCluster cluster, final Long counter);
	
	/**
	 * The factor is the new counter divided by the aggregated counter: for example, 10 new samples
	 * against 40 aggregated gives 0.25. A null counter fails on unboxing and falls back to 1.0. A
	 * zero aggregated counter does not throw in double division and gives Infinity, or NaN when
	 * both counters are zero.
	 */
	protected double getWeightingFactor(final IAggregatedEcoFmsCluster aggregatedCluster, final IEcoCluster newCluster)
	{
		try
		{
			final double	calc	= (double)getNewValueCounter(newCluster);
			final long aggCounter = getAggregatedValueCounter(aggregatedCluster);
			
			return calc / aggCounter; 
		}
		catch( final Exception ex )
		{
			return 1.0D;
		}

	}
}
