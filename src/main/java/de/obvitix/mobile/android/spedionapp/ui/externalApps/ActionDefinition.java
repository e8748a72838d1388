/*
 * Simple XML fills the fields through the empty constructor: name, uri and type from attributes,
 * categories from inline Category children. Only getters are exposed, so the object is read-only
 * once parsed. strict = false lets unknown attributes and elements pass.
 */
package de.obvitix.mobile.android.spedionapp.ui.externalApps;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The implicit intent of an {@link ExternalAppsDefinition} (element "Action"): the intent action,
 * with an optional data URI, MIME type and categories.
 */
@Root(name = "Action", strict = false)
public class ActionDefinition implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Required, so an Action element without a name attribute fails to deserialize.
	 */
	@Attribute(name = "name")
	private String name;

	@Attribute(name = "uri", required = false)
	private String uri;

	@Attribute(name = "type", required = false)
	private String type;

	/**
	 * Inline means Category elements sit directly inside Action; the list may be null when there
	 * are none.
	 */
	@ElementList(inline = true, required = false, entry = "Category")
	private List<String> categories;

	public ActionDefinition() {
	}

	public String getName() {
		return name;
	}

	public String getUri() {
		return uri;
	}

	public String getType() {
		return type;
	}

	public List<String> getCategories() {
		return categories;
	}
}
