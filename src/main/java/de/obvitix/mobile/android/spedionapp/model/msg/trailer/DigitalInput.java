/*
 * Serializable XML holder for one trailer digital input, pairing its description with its value as
 * text. Both elements are optional and stay null when absent.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.trailer;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DigitalInput", strict = false)
public class DigitalInput implements Serializable {
	private static final long serialVersionUID = 2249694211904851770L;

	@Element(name = "DigitalInputDescription", required = false)
	public String digitalInputDescription;

	@Element(name = "DigitalInputValue", required = false)
	public String digitalInputValue;
}
