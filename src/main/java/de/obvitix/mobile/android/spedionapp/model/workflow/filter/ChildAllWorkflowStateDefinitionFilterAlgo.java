/*
 * Passes only when every child element satisfies the single nested filter. The current element
 * itself is not tested.
 */
package de.obvitix.mobile.android.spedionapp.model.workflow.filter;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.IValueByXmlAttributeNameSelector;
import de.obvitix.mobile.android.spedionapp.util.collection.CollectionHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.List;

public class ChildAllWorkflowStateDefinitionFilterAlgo extends
        WorkflowStateDefinitionFilterAlgoList implements
        IWorkflowStateDefinitionFilterAlgo {

    @Override
    public boolean isWorkflowStateDefinitionActive(IValueByXmlAttributeNameSelector currentElement, List<? extends IValueByXmlAttributeNameSelector> childElements, ContextWrapper contextWrapper) {
        // A null nested list or a null child list fails this filter, unlike the And and Or
        // combinations, which pass on a null nested list.
        if (this.filterAlgos != null && childElements != null) {
            if (this.filterAlgos.size() == 1) {
                IWorkflowStateDefinitionFilterAlgo subAlgo = this.filterAlgos.get(0);
                // The lambda parameter is a child element, not a filter. Each child becomes the
                // current element of the nested filter, and null is passed as its child list, so a
                // child filter nested here sees no grandchildren and returns false.
                return CollectionHelper.IsTrueForAll(childElements, (filterAlgo) -> {
                    return subAlgo.isWorkflowStateDefinitionActive(filterAlgo, null, contextWrapper);
                });
            } else {
                LogEx.e("Config of ChildAllWorkflowStateDefinitionFilterAlgo is wrong. More than one internal filter defined.");
                return false;
            }
        } else {
            return false;
        }
    }
}
