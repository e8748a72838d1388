/*
 * Simple XML maps the Info attribute onto key and the optional Value attribute onto value, so
 * reading fails without Info while a missing Value leaves value null. The setters fill both fields
 * when an instance is built in code.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.acceptance;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One measured value of a workshop diagnosis, as name and value.
 */
@Root(name = "DiagnosticInfo", strict = false)
public class DiagnosticInfo implements Serializable
{
	private static final long serialVersionUID = 4402217049417962474L;

	@Attribute(name = "Info", required = true)
	private String key;

	@Attribute(name = "Value", required = false)
	private String value;

	/**
	 * Simple needs this no-argument constructor to create instances when reading.
	 */
	public DiagnosticInfo()
	{
	}

	public void setKey(final String key) {
		this.key = key;
	}

	public void setValue(final String value) {
		this.value = value;
	}
}
