/*
 * Maps a RouteMarkerDefinition XML element with required Title and Body child elements.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.route;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RouteMarkerDefinition", strict = false)
public class RouteMarkerDefinition {
	
	  @Element(name = "Title")
	  public String					title;
	  
	  @Element(name = "Body")
	  public String					body;
}
