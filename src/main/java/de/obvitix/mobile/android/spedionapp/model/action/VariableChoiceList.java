/*
 * Maps one named variable choice list. Both the name and the inline items are required in the XML,
 * and the name is what getListByName matches.
 */
package de.obvitix.mobile.android.spedionapp.model.action;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "variablechoicelist", strict = false)
public class VariableChoiceList implements Serializable {

	private static final long serialVersionUID = -5746468042020422722L;
	
	@Attribute(name = "name")
	public String name;

	@ElementList(inline = true)
	public List<VariableChoiceListItem> items;

}
