/*
 * Merge rule that joins two neighbouring activities when they have the same activity type, or when
 * the given comparator matches both of them, so different pause types can be joined; card slot and
 * card state are not checked.
 */
package de.obvitix.mobile.dtco.analysis.data.activity;

import de.obvitix.mobile.dtco.analysis.algorithm.DTCOActivityTemplateComparator;

public class CustomizableDtcoActivityMergeAlgo implements IDtcoActivtityMergeAlgo {
	private final DTCOActivityTemplateComparator allowedPauseTypes;
	
	public CustomizableDtcoActivityMergeAlgo(final DTCOActivityTemplateComparator allowedPauseTypes) {
		this.allowedPauseTypes = allowedPauseTypes;
	}

	@Override
	public boolean isMergePossible(IDtcoActivity current, IDtcoActivity last) {
		return current.getActivityType() == last.getActivityType() || (allowedPauseTypes.isMatchingActivity(current) && allowedPauseTypes.isMatchingActivity(last));	
	}
}
