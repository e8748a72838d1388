/*
 * Result for an info root whose whole text becomes Description. Equality uses only that text, so a
 * parsed <info>OK</info> equals the shared OK instance.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.rest.results;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name="info", strict=false)
public class InformationResult extends AbstractResult {
	
	public static final InformationResult OK = new InformationResult("OK");

	public InformationResult(){}
	
	public InformationResult(String desc){
		Description = desc;
	}
	
	@Override
	public boolean equals(Object o) {
		return (o instanceof InformationResult) && ((InformationResult)o).Description.equals(Description);
	}

	@Override
	public int hashCode() {
		return Description.hashCode();
	}
	
	@Text
	public String Description;	
}
