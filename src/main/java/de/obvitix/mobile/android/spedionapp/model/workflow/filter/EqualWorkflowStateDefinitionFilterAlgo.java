/*
 * Passes when the attribute's string form equals the configured value exactly, compared
 * case-sensitively.
 */
package de.obvitix.mobile.android.spedionapp.model.workflow.filter;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.IValueByXmlAttributeNameSelector;

import java.util.List;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class EqualWorkflowStateDefinitionFilterAlgo extends
		AbstractWorkflowStateDefinitionFilterAlgo {

	private static final long serialVersionUID = 9003773876907927142L;

	@Override
	public boolean isWorkflowStateDefinitionActive(
			IValueByXmlAttributeNameSelector currentElement, List<? extends IValueByXmlAttributeNameSelector> childElements, ContextWrapper contextWrapper) {
		String value = getCurrentValue(currentElement, contextWrapper);
		// A missing element value or a missing configured value fails the filter, so two nulls
		// never count as equal. NotEqual handles these cases differently.
		if (value != null && this.requiredValue != null) {
			return value.equals(this.requiredValue);
		} else {
			return false;
		}
	}

}
