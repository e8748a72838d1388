/*
 * Passes when the attribute is missing or empty, as the exact complement of IsNotNull.
 * requiredValue is ignored.
 */
package de.obvitix.mobile.android.spedionapp.model.workflow.filter;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.IValueByXmlAttributeNameSelector;

import java.util.List;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class IsNullWorkflowStateDefinitionFilterAlgo extends
		AbstractWorkflowStateDefinitionFilterAlgo {

	private static final long serialVersionUID = -6318598366464449476L;

	@Override
	public boolean isWorkflowStateDefinitionActive(
			IValueByXmlAttributeNameSelector currentElement, List<? extends IValueByXmlAttributeNameSelector> childElements, ContextWrapper contextWrapper) {
		String value = getCurrentValue(currentElement, contextWrapper);
		// Example: null and "" pass, while " " (one space) fails because it has length one and is
		// not trimmed.
		return value == null || value.length() == 0;
	}

}
