/*
 * Passes when the attribute value, read as a number, is at most the configured value.
 */
package de.obvitix.mobile.android.spedionapp.model.workflow.filter;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.IValueByXmlAttributeNameSelector;

import java.util.List;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class LowerOrEqualWorkflowStateDefinitionFilterAlgo extends
		AbstractWorkflowStateDefinitionFilterAlgo {

	private static final long serialVersionUID = 455806193682929823L;

	@Override
	public boolean isWorkflowStateDefinitionActive(
			IValueByXmlAttributeNameSelector currentElement, List<? extends IValueByXmlAttributeNameSelector> childElements, ContextWrapper contextWrapper) {
		String value = getCurrentValue(currentElement, contextWrapper);

		if (value != null && this.requiredValue != null) {
			// Parsing as double makes "9.5" <= "10" true numerically. Either missing value yields
			// false, and text that is not a number throws NumberFormatException out of this
			// method.
			Double currentVal = Double.parseDouble(value);
			Double compareVal = Double.parseDouble(this.requiredValue);
			return currentVal <= compareVal;
		} else {
			return false;
		}
	}

}
