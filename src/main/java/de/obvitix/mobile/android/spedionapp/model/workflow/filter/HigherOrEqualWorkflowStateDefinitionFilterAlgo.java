/*
 * Passes when the attribute value, read as a number, is at least the configured value.
 */
package de.obvitix.mobile.android.spedionapp.model.workflow.filter;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.IValueByXmlAttributeNameSelector;

import java.util.List;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class HigherOrEqualWorkflowStateDefinitionFilterAlgo extends
		AbstractWorkflowStateDefinitionFilterAlgo {

	private static final long serialVersionUID = -3038184581964655592L;

	@Override
	public boolean isWorkflowStateDefinitionActive(
			IValueByXmlAttributeNameSelector currentElement, List<? extends IValueByXmlAttributeNameSelector> childElements, ContextWrapper contextWrapper) {
		String value = getCurrentValue(currentElement, contextWrapper);

		if (value != null && this.requiredValue != null) {
			// Both strings are parsed as doubles, so "10" >= "9.5" holds numerically even though
			// it would fail as a text comparison. Non-numeric text raises NumberFormatException,
			// which is not caught here.
			Double currentVal = Double.parseDouble(value);
			Double compareVal = Double.parseDouble(this.requiredValue);
			return currentVal >= compareVal;
		} else {
			return false;
		}
	}

}
