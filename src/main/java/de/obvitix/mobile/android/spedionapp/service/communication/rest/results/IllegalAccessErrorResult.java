/*
 * Result for an IllegalAccessError root, with a required descr and an optional ObjectId element,
 * ignoring other content. Equality and hash use only the description.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.rest.results;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="IllegalAccessError", strict=false)
public class IllegalAccessErrorResult extends AbstractResult {

	public IllegalAccessErrorResult(){}
	
	public IllegalAccessErrorResult(String desc){
		Description = desc;
	}

	@Override
	public boolean equals(Object o) {
		return (o instanceof IllegalAccessErrorResult) && ((IllegalAccessErrorResult)o).Description.equals(Description);
	}

	@Override
	public int hashCode() {
		return Description.hashCode();
	}
	
	@Element(name="descr")
	public String Description;
	
	@Element(name="ObjectId", required=false)
	public String ObjectID;
}
