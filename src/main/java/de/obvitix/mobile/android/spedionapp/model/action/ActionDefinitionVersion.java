/*
 * Holds a version's name, date and number as strings read from attributes of a non-strict
 * "version" XML element.
 */
package de.obvitix.mobile.android.spedionapp.model.action;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name="version", strict=false)
public class ActionDefinitionVersion {
	@Attribute(name="name")
	public String name;
	
	@Attribute(name="date")
	public String timestamp;
	
	@Attribute(name="nr")
	public String number;
}
