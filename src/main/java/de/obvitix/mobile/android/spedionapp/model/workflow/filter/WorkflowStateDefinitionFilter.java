/*
 * Top-level guard attached to a workflow step. Its nested filters must all pass for the step to be
 * allowed, and isValid tells whether any filter was configured at all.
 */
package de.obvitix.mobile.android.spedionapp.model.workflow.filter;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.IValueByXmlAttributeNameSelector;
import de.obvitix.mobile.android.spedionapp.util.collection.CollectionHelper;

import java.util.List;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class WorkflowStateDefinitionFilter extends
        WorkflowStateDefinitionFilterAlgoList {

    private static final long serialVersionUID = 7354823212216063916L;

    public boolean isAllowed(
            IValueByXmlAttributeNameSelector currentElement,
            List<? extends IValueByXmlAttributeNameSelector> childElements,
            ContextWrapper contextWrapper) {
        // With no nested list, isAllowed returns true while isValid returns false, so the two
        // answer different questions for an empty filter element.
        if (this.filterAlgos != null) {
            return CollectionHelper.IsTrueForAll(this.filterAlgos, (filterAlgo) -> {
                return filterAlgo.isWorkflowStateDefinitionActive(currentElement, childElements, contextWrapper);
            });
        } else {
            return true;
        }
    }

    /**
     * Valid means at least one nested filter was configured.
     */
    public boolean isValid() {
        return this.filterAlgos != null && this.filterAlgos.size() > 0;
    }

}
