/*
 * Holds the inline predecessor entries of a predecessors element. It answers whether a given
 * action form is among them, or whether any entry exists at all.
 */
package de.obvitix.mobile.android.spedionapp.model.action;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "predecessors", strict = false)
public class PredecessorActionList implements Serializable {

	@ElementList(entry = "predecessor", inline = true, name="predecessors", required = false)
	List<PredecessorAction> predecessorActions;
	
	/**
	 * Forms are compared with equals, so they match by value; an absent list, which the XML
	 * allows, yields false.
	 */
	public boolean hasActionAsPredecessor(Integer actionForm) {
		if(predecessorActions != null) for(PredecessorAction action:predecessorActions) {
			if(action.actionForm.equals(actionForm)) return true;
		}
		return false;
	}
	
	public boolean hasAnyPredecessor() {
		return predecessorActions != null && predecessorActions.size() > 0;
	}

}
