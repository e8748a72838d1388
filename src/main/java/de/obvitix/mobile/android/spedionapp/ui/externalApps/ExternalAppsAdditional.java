/*
 * A key and value pair read by Simple XML from optional Key and Value child elements, or built in
 * code with the two-argument constructor. Either field may be null.
 */
package de.obvitix.mobile.android.spedionapp.ui.externalApps;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One intent extra of an {@link ExternalAppsDefinition} (list "Additionals"). The value may hold a
 * replacement pattern (see GeneralExtraAttributeSelector), which StartExternalAppWithAdditionalsActivity
 * fills in before the app is started.
 */
@Root(name = "ExternalAppsAdditional", strict = false)
public class ExternalAppsAdditional implements Serializable {

	private static final long serialVersionUID = 1L;

	@Element(name = "Key", required = false)
	private String key;

	@Element(name = "Value", required = false)
	private String value;

	/**
	 * Used by Simple XML to create the object before it fills the fields.
	 */
	public ExternalAppsAdditional() {
	}

	public ExternalAppsAdditional(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
