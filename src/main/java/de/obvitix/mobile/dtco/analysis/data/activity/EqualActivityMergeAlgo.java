/*
 * Merge rule for entries with the same activity type and the same start time, with matching card
 * slots unless either card is NotInserted; driving state and end time are not compared.
 */
package de.obvitix.mobile.dtco.analysis.data.activity;

import de.obvitix.mobile.dtco.file.driver.parts.sub.activity.CardState;

public class EqualActivityMergeAlgo implements IDtcoActivtityMergeAlgo {

	@Override
	public boolean isMergePossible(IDtcoActivity current, IDtcoActivity last) {
		if (current.getActivityType().equals(last.getActivityType()) && current.getStartTime().equals(last.getStartTime()) 
				&& 
				(current.getCardSlot() == last.getCardSlot() || current.getCardState()  == CardState.NotInserted || last.getCardState() == CardState.NotInserted)) {
			return true;
		} else 
			return false;
	}
}
