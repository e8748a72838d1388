/*
 * Base for single-attribute filters. The attribute field names the value to read from the element,
 * and requiredValue, taken from the XML value attribute, is what subclasses compare it with.
 */
package de.obvitix.mobile.android.spedionapp.model.workflow.filter;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.IValueByXmlAttributeNameSelector;

import org.simpleframework.xml.Attribute;

public abstract class AbstractWorkflowStateDefinitionFilterAlgo implements
		IWorkflowStateDefinitionFilterAlgo {

	private static final long serialVersionUID = 497662875283419571L;

	@Attribute
	public String attribute;

	@Attribute(name = "value", required = false)
	public String requiredValue;

	/**
	 * Converts the looked-up value with toString, so a Double 5.0 becomes "5.0" and will not equal
	 * a requiredValue of "5". A null value stays null.
	 */
	public String getCurrentValue(
			IValueByXmlAttributeNameSelector currentElement,
			ContextWrapper contextWrapper) {
		Object value = currentElement.getValueByXmlAttributeName(this.attribute,
				contextWrapper);
		if (value != null) {
			return value.toString();
		} else {
			return null;
		}
	}

}
