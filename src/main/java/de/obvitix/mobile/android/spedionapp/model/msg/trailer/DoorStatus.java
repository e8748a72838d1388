/*
 * Serializable XML holder for one door's state: an optional description and a nullable open flag
 * that is null when the IsOpen element is absent.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.trailer;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DoorStatus", strict = false)
public class DoorStatus implements Serializable {
	private static final long serialVersionUID = 1637342558206096653L;

	@Element(name = "DoorDescription", required = false)
	public String doorDescription;

	@Element(name = "IsOpen", required = false)
	public Boolean isOpen;
}
