/*
 * Maps one KnoxCommand XML element to its commandName attribute. With strict set to false, other
 * content is ignored.
 */
package de.obvitix.mobile.android.spedionapp.model.ui;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "KnoxCommand", strict = false)
public class ExtendedDashboardKnoxModule {

	/**
	 * The attribute is required by default, so an element without it fails deserialisation.
	 */
	@Attribute(name = "commandName")
	String	commandName;

	public String getCommandName() {
		return commandName;
	}

}
