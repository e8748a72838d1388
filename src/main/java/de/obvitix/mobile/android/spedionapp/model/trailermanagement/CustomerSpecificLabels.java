/*
 * Holds customer label overrides parsed from inline Label elements, mapping each key attribute to
 * the element text.
 */
package de.obvitix.mobile.android.spedionapp.model.trailermanagement;

import java.util.HashMap;

import org.simpleframework.xml.ElementMap;

public class CustomerSpecificLabels {
	
	@ElementMap(entry = "Label", key = "key", attribute = true, inline = true, required=false)
	public HashMap<String, String> labels;
}
