/*
 * Pairs one CangineRequest with its CangineResponse and a done flag. Simple XML maps it to a
 * CangineSubCommand element with optional Request then Response children and an isDone attribute,
 * ignoring unknown content because strict is false. It can also be stored by Java serialization.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.commands;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Order(elements = {"Request", "Response"})
@Root(name = "CangineSubCommand", strict=false)
public class CangineSubCommand implements Serializable {
	private static final long serialVersionUID = -8239253213145808857L;
	@Element(name = "Request", required = false)
	private CangineRequest request;
	@Element(name = "Response", required = false)
	private CangineResponse response;
	// When the attribute is absent from the XML, the field keeps its default of false.
	@Attribute(required = false)
	private boolean isDone = false;
	
	public CangineSubCommand() {}
	
	public CangineSubCommand(CangineRequest request) {
		setRequest(request);
	}
	
	public CangineRequest getRequest() {
		return request;
	}
	
	public CangineResponse getResponse() {
		return response;
	}
	
	public boolean isDone() {
		return isDone;
	}
	
	public void setDone(boolean isDone) {
		this.isDone = isDone;
	}
	
	public void setRequest(CangineRequest request) {
		this.request = request;
	}
	
	public void setResponse(CangineResponse response) {
		this.response = response;
	}

}
