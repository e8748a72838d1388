/*
 * Root of the stored variable choice XML: holds the named lists and returns the first list whose
 * name equals the requested one, or null.
 */
package de.obvitix.mobile.android.spedionapp.model.action;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "variablechoicedefinition", strict = false)
public class VariableChoiceDefinition {

	@ElementList(inline = true)
	List<VariableChoiceList> variableChoiceLists;

	public VariableChoiceList getListByName(String name) {
		if (variableChoiceLists == null)
			return null;
		for (VariableChoiceList list : variableChoiceLists) {
			if (list.name.equals(name))
				return list;
		}
		return null;
	}

}
