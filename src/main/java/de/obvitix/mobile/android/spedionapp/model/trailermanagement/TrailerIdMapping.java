/*
 * Parses inline Trailer elements into a map from each id attribute to the element text; strict is
 * false, so other elements are ignored.
 */
package de.obvitix.mobile.android.spedionapp.model.trailermanagement;

import java.util.HashMap;

import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

@Root(name = "TrailerIdMapping", strict = false)
public class TrailerIdMapping {

	@ElementMap(entry = "Trailer", key = "id", attribute = true, inline = true, required=false)
	public HashMap<String, String> trailers;
}
