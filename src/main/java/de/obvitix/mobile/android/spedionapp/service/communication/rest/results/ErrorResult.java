/*
 * Result for an error root: a required code attribute, a required descr element and optional
 * inline infos entries, each read as an AdditionalErrorInfo; unmatched content is ignored.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.rest.results;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="error", strict=false)
public class ErrorResult extends AbstractResult {

	public ErrorResult(){}
	
	public ErrorResult(String desc){
		Description = desc;
	}	

	/**
	 * Only Description counts, so errors with codes 1 and 2 but the same descr are equal.
	 */
	@Override
	public boolean equals(Object o) {
		return (o instanceof ErrorResult) && ((ErrorResult)o).Description.equals(Description);
	}

	@Override
	public int hashCode() {
		return Description.hashCode();
	}

	@Attribute(name="code")
	public Integer Code;
	
	@Element(name="descr")
	public String Description;
	
	@ElementList(entry = "infos", inline=true, required=false)	
	public ArrayList<AdditionalErrorInfo> AdditionalErrorInfos;
}
