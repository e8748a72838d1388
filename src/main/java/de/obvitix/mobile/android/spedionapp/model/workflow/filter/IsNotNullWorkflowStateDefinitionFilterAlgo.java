/*
 * Passes when the attribute yields a non-empty string. requiredValue is ignored.
 */
package de.obvitix.mobile.android.spedionapp.model.workflow.filter;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.IValueByXmlAttributeNameSelector;

import java.util.List;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class IsNotNullWorkflowStateDefinitionFilterAlgo extends
		AbstractWorkflowStateDefinitionFilterAlgo {

	private static final long serialVersionUID = -1556140710801540418L;

	@Override
	public boolean isWorkflowStateDefinitionActive(
			IValueByXmlAttributeNameSelector currentElement, List<? extends IValueByXmlAttributeNameSelector> childElements, ContextWrapper contextWrapper) {
		String value = getCurrentValue(currentElement, contextWrapper);
		// An empty string counts as absent: a value of "" fails just as null does, while a value
		// of "0" passes.
		return value != null && value.length() > 0;
	}

}
