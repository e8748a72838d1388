/*
 * Merges per-group durations that are stored as strings. GroupedValuesTools decodes both sides
 * into ordered maps, and durations of groups present on both sides are added. The merged map is
 * then encoded back into a string and stored.
 */
package de.obvitix.mobile.fms.aggregation.algorithm;

import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.fms.aggregation.IAggregatedEcoFmsCluster;
import de.obvitix.mobile.fms.algorithm.group.GroupedValuesTools;
import de.obvitix.mobile.fms.model.IEcoCluster;

import java.util.LinkedHashMap;

public abstract class GroupedValueAggregationAlgorithm extends AbstractAggregationAlgorithm<String>
{
	@Override
	public void aggregate(IAggregatedEcoFmsCluster aggregatedCluster, IEcoCluster newCluster)
	{
		final LinkedHashMap<String,Duration> aggGroupedValues = GroupedValuesTools.getValueOrDefault(getAggregatedValue(aggregatedCluster));
		final LinkedHashMap<String,Duration> newGroupedValues = GroupedValuesTools.getValueOrDefault(getNewValue(newCluster));
		final LinkedHashMap<String,Duration> summedGroupedValues = new LinkedHashMap<String, Duration>();
		
		// Groups of the new value come first, in its order; groups found only in the aggregate
		// are appended afterwards.
		for (final String groupId : newGroupedValues.keySet()) 
		{
			// For a shared group, addDuration changes the new side's Duration object in place
			// rather than a copy. For example, group A at 5 minutes in the aggregate and 3 minutes
			// new becomes 8 minutes.
			final Duration durationToSet = newGroupedValues.get(groupId);						
			if (aggGroupedValues.containsKey(groupId)) {
				durationToSet.addDuration(aggGroupedValues.get(groupId));
			}
			summedGroupedValues.put(groupId, durationToSet);
		}
		// Groups only in the aggregate keep their Duration as is.
		for (final String groupId : aggGroupedValues.keySet())
		{
			if (!summedGroupedValues.containsKey(groupId)) {
				summedGroupedValues.put(groupId, aggGroupedValues.get(groupId));
			}
		}
		
		// Encoding back to a string means the aggregate never holds the maps themselves.
		setAggregatedValue(aggregatedCluster, GroupedValuesTools.getDefaultString(summedGroupedValues));	
	}
}
