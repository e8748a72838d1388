/*
 * Picks the next place state from a list of change rules. Each rule is checked against the action
 * input results, and the highest nextState among the active rules wins. The result is null when
 * there are no rules or none is active.
 */
package de.obvitix.mobile.android.spedionapp.model.workflow;

import de.obvitix.mobile.android.spedionapp.model.action.ActionInputResult;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

@Root(name="WorkflowBasedPlaceStateChanges",strict=false)
public class WorkflowBasedPlaceStateChanges implements Serializable {
	private static final long serialVersionUID = -9125993201586488099L;
	
	/**
	 * The union lets the XML element name choose which rule class is created, so base and
	 * attribute-based rules can share one list.
	 */
	@ElementListUnion({@ElementList(inline=true,required=false,type=WorkflowBasedPlaceStateChangeInfo.class),@ElementList(inline=true,required=false,type=WorkflowAttributeBasedPlaceStateChangeInfo.class)})
	public ArrayList<WorkflowBasedPlaceStateChangeInfo> stateChangeInfos;
	
	public Integer getNextState(ArrayList<ActionInputResult> actionInputResults) {
		Integer nextState=null;
		if (stateChangeInfos!=null) {
			for (WorkflowBasedPlaceStateChangeInfo wfChangeInfo : stateChangeInfos) {
                try {
                    // A serialization failure here is only logged and does not stop the
                    // evaluation.
                    LogEx.v("Check " + SimpleXMLSerializer.serializeToString(wfChangeInfo));
                } catch (Exception e) {
                    LogEx.e(e);
                }
                // Keeps the maximum over active rules: active rules with 3 and 5 plus an inactive
                // one with 7 give 5.
                if (wfChangeInfo.isActive(actionInputResults)) {
                    if (nextState==null)
                        nextState = wfChangeInfo.nextState;
                    else
                        nextState = Math.max(nextState, wfChangeInfo.nextState);
                    LogEx.v("Is active");
                } else {
                    LogEx.v("Is not active");
                }
            }
		}
		return nextState;
	}

}
