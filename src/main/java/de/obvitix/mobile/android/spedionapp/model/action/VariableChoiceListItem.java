/*
 * Maps one variable choice entry: label is shown and matched against the chosen option, value
 * becomes the choice value, and the optional labelvalue replaces the label in recorded results.
 */
package de.obvitix.mobile.android.spedionapp.model.action;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "variablechoicelistitem", strict = false)
public class VariableChoiceListItem implements Serializable {

	private static final long serialVersionUID = 1620118746036349141L;

	@Attribute(name = "label")
	public String label;// fuer ListView

	@Attribute(name = "value")
	public String value;// fuer Variable

	@Attribute(name = "labelvalue", required = false)
	public String labelValue;// WertBeschreibung der Variable
}
