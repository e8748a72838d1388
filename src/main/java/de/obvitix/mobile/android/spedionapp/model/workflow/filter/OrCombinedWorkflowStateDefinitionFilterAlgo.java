/*
 * Combines its nested filters with logical OR, passing the same current element and child list to
 * each.
 */
package de.obvitix.mobile.android.spedionapp.model.workflow.filter;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.IValueByXmlAttributeNameSelector;
import de.obvitix.mobile.android.spedionapp.util.collection.CollectionHelper;

import java.util.List;

public class OrCombinedWorkflowStateDefinitionFilterAlgo extends
        WorkflowStateDefinitionFilterAlgoList implements
        IWorkflowStateDefinitionFilterAlgo {

    private static final long serialVersionUID = -2898943346564579305L;

    @Override
    public boolean isWorkflowStateDefinitionActive(
            IValueByXmlAttributeNameSelector currentElement,
            List<? extends IValueByXmlAttributeNameSelector> childElements,
            ContextWrapper contextWrapper) {
        // A missing nested list makes the filter pass, the same as the And combination, even
        // though no nested filter was consulted.
        if (this.filterAlgos != null) {
            return CollectionHelper.IsTrueForAny(this.filterAlgos, (filterAlgo) -> {
                return filterAlgo.isWorkflowStateDefinitionActive(currentElement, childElements, contextWrapper);
            });
        } else {
            return true;
        }
    }

}
