/*
 * Serializable XML holder for one tire reading: an optional description and a pressure value that
 * stays null when the TirePressureValue element is absent.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.trailer;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TirePressure", strict = false)
public class TirePressure implements Serializable {
	private static final long serialVersionUID = -7303165857792523166L;

	@Element(name = "TireDescription", required = false)
	public String tireDescription;

	@Element(name = "TirePressureValue", required = false)
	public Double tirePressureValue;
}
