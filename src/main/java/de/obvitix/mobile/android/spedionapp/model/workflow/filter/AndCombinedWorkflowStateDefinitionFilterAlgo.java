/*
 * Combines its nested filters with logical AND, passing the same current element and child list to
 * each.
 */
package de.obvitix.mobile.android.spedionapp.model.workflow.filter;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.IValueByXmlAttributeNameSelector;
import de.obvitix.mobile.android.spedionapp.util.collection.CollectionHelper;

import java.util.List;

public class AndCombinedWorkflowStateDefinitionFilterAlgo extends
        WorkflowStateDefinitionFilterAlgoList implements
        IWorkflowStateDefinitionFilterAlgo {

    private static final long serialVersionUID = 7978102014096702406L;

    @Override
    public boolean isWorkflowStateDefinitionActive(
            IValueByXmlAttributeNameSelector currentElement,
            List<? extends IValueByXmlAttributeNameSelector> childElements,
            ContextWrapper contextWrapper) {
        // With no nested list at all the filter passes, so an And node without nested filters
        // never blocks a step.
        if (this.filterAlgos != null) {
            // A nested filter may itself be a combination or a child filter, so the tree is
            // evaluated recursively through this call.
            return CollectionHelper.IsTrueForAll(this.filterAlgos, (filterAlgo) -> {
                return filterAlgo.isWorkflowStateDefinitionActive(currentElement, childElements, contextWrapper);
            });
        } else {
            return true;
        }
    }

}
