/*
 * Default merge rule: the activity type and driving state must match, and the card slot must match
 * unless either entry has no card inserted; for example, a driver-slot and a co-driver-slot
 * Driving entry merge only if one of them shows NotInserted.
 */
package de.obvitix.mobile.dtco.analysis.data.activity;

import de.obvitix.mobile.dtco.file.driver.parts.sub.activity.CardState;

public class DefaultDTOActivtyMergeAlgo implements IDtcoActivtityMergeAlgo {

	@Override
	public boolean isMergePossible(IDtcoActivity current, IDtcoActivity last) {
		if (current.getActivityType() == last.getActivityType() 
				&& 
			(  // same card slot, or a card not inserted in one of them
				(current.getCardSlot() == last.getCardSlot() || 
				current.getCardState()  == CardState.NotInserted || last.getCardState() == CardState.NotInserted) 
						&& 
							current.getDrivingState() == last.getDrivingState())) {
			return true;
		} else 
			return false;
	}

}
