/*
 * Keeps a count-weighted running average of an integer field together with its sample counter.
 */
package de.obvitix.mobile.fms.aggregation.algorithm;

import de.obvitix.mobile.fms.aggregation.IAggregatedEcoFmsCluster;
import de.obvitix.mobile.fms.model.IEcoCluster;

public abstract class IntegerAverageAggregationAlgorithm extends AbstractWeightedAggregationAlgorithm<Integer>
{
	@Override
	public void aggregate(IAggregatedEcoFmsCluster aggregatedCluster, IEcoCluster newCluster)
	{
		final double	factor	= getWeightingFactor( aggregatedCluster, newCluster);

		final Integer agg;
		
		// (agg + new·f)/(f+1), with f = newCount/aggCount, equals the count-weighted mean. For
		// example, 60 over 30 samples and 90 over 10 samples gives f ≈ 0.333 and (60+30)/1.333 =
		// 67.5, which rounds to 68. With no aggregate yet, the new value is taken as is, even if
		// it is null.
		if( getAggregatedValue( aggregatedCluster) != null)
			agg	= (int)Math.round( (getValueOrDefault( getAggregatedValue( aggregatedCluster)) + getValueOrDefault( getNewValue( newCluster)) * factor) / (factor + 1D));
		else
			agg	= getNewValue( newCluster);

		// The counter grows only after the factor has used the old count, so moving this update
		// above the average would skew the weighting.
		Long newValueCounter = getValueOrDefault(getNewValueCounter(newCluster));
		final Long aggregatedValueCounter = getValueOrDefault(getAggregatedValueCounter(aggregatedCluster)) + newValueCounter;
		setAggregatedValueCounter(aggregatedCluster, aggregatedValueCounter);
		
		setAggregatedValue( aggregatedCluster, agg);
	}
}
