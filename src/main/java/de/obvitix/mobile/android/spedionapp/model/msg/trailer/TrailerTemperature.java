/*
 * A serializable XML element that pairs a temperature label with its reading. Both children are
 * optional, and the non-strict root lets the reader skip unknown elements.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.trailer;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TrailerTemperature", strict = false) //$NON-NLS-1$
public class TrailerTemperature implements Serializable {
	private static final long serialVersionUID = 1776232179721390389L;

	@Element(name = "TemperatureDescription", required = false) //$NON-NLS-1$
	public String temperatureDescription;

	@Element(name = "TemperatureValue", required = false) //$NON-NLS-1$
	public Double temperatureValue;

	public TrailerTemperature(String description, Double value) {
		this.temperatureDescription = description;
		this.temperatureValue = value;
	}

	/**
	 * Lets the XML framework create an instance before it fills the annotated fields.
	 */
	public TrailerTemperature() {
		
	}
}
