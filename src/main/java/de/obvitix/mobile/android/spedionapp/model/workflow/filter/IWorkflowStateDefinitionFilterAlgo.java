/*
 * Contract shared by the filter nodes: decide whether a step applies, given the current element
 * and its child elements. Combination nodes forward both arguments, and child nodes test each
 * child with a null child list.
 */
package de.obvitix.mobile.android.spedionapp.model.workflow.filter;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.IValueByXmlAttributeNameSelector;

import java.io.Serializable;
import java.util.List;

public interface IWorkflowStateDefinitionFilterAlgo extends Serializable {

    boolean isWorkflowStateDefinitionActive(
            IValueByXmlAttributeNameSelector currentElement, List<? extends IValueByXmlAttributeNameSelector> childElements, ContextWrapper contextWrapper);

}
