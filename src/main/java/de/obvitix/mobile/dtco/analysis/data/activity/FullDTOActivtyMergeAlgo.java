/*
 * Works like the default rule but without the driving-state check: the type must match, and the
 * slot must match unless either card is NotInserted.
 */
package de.obvitix.mobile.dtco.analysis.data.activity;

import de.obvitix.mobile.dtco.file.driver.parts.sub.activity.CardState;

public class FullDTOActivtyMergeAlgo implements IDtcoActivtityMergeAlgo {

	@Override
	public boolean isMergePossible(IDtcoActivity current, IDtcoActivity last) {
		if (current.getActivityType() == last.getActivityType() && 
				(current.getCardSlot() == last.getCardSlot() || current.getCardState()  == CardState.NotInserted || last.getCardState() == CardState.NotInserted)) {
			return true;
		} else 
			return false;
	}

}
