/*
 * Serializable XML element whose text content is the result; an element without text leaves result
 * null.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.commands;

import java.io.Serializable;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * The adapter's answer to one sub-command, sent back as the element text.
 */
@Root(name = "Response", strict = false)
public class CangineResponse extends CangineResponseBase implements Serializable {
	private static final long serialVersionUID = -2127470231546013862L;

	@Text(required = false)
	private String result;

	/**
	 * Lets Simple XML create the object and then set result from the element text.
	 */
	public CangineResponse() {}

	public CangineResponse(String result) {
		this.result = result;
	}

	public String getResult() {
		return result;
	}
}
