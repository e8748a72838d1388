/*
 * Passes when the attribute value differs from the configured value, treating null as a value of
 * its own.
 */
package de.obvitix.mobile.android.spedionapp.model.workflow.filter;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.IValueByXmlAttributeNameSelector;

import java.util.List;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class NotEqualWorkflowStateDefinitionFilterAlgo extends
		AbstractWorkflowStateDefinitionFilterAlgo {

	private static final long serialVersionUID = -8407959343981528621L;

	@Override
	public boolean isWorkflowStateDefinitionActive(
			IValueByXmlAttributeNameSelector currentElement, List<? extends IValueByXmlAttributeNameSelector> childElements, ContextWrapper contextWrapper) {
		String value = getCurrentValue(currentElement, contextWrapper);
		// Outcomes: "a" against "b" is true, "a" against "a" is false, "a" with no configured
		// value is true, no element value against "a" is true, and both missing is false.
		if (value != null && this.requiredValue != null) {
			return !value.equals(this.requiredValue);
		} else if (value != null || this.requiredValue != null) {
			return true;
		} else {
			return false;
		}
	}

}
