/*
 * Serializable pair of a next action id (a string) and a previous action id (an int); toString
 * gives "(prev=>next)", for example "(3=>end)".
 */
package de.obvitix.mobile.android.spedionapp.ui.action;

import java.io.Serializable;

public class ActionOnStack implements Serializable {
	
	private static final long serialVersionUID = -8728415331977514305L;
	
	public String nextActionId;
	public int prevActionID;

	public ActionOnStack(String _nextActionId, int _prevActionID) {
		nextActionId = _nextActionId;
		prevActionID = _prevActionID;
	}
	
	public String toString() {
		return "(" + prevActionID + "=>" + nextActionId +")";
	}
}
