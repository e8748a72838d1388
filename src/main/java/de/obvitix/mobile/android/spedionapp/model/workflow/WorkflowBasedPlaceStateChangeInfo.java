/*
 * Base place state change rule read from XML: it maps to nextState and applies regardless of the
 * action inputs.
 */
package de.obvitix.mobile.android.spedionapp.model.workflow;

import de.obvitix.mobile.android.spedionapp.model.action.ActionInputResult;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name="WorkflowBasedPlaceStateChangeInfo",strict=false)
public class WorkflowBasedPlaceStateChangeInfo implements Serializable {
    private static final long serialVersionUID = -2008940257445013619L;
    @Attribute
    public int nextState;

    /**
     * Always active; the attribute-based subclass overrides this with a real check.
     */
    public boolean isActive(ArrayList<ActionInputResult> actionInputResults) {
        return true;
    }
}
