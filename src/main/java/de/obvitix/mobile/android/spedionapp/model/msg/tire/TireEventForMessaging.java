/*
 * XML-serializable tire event sent to the central office, holding only the level, code and
 * description taken from a processing event.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tire;

import de.obvitix.mobile.android.spedionapp.model.tire.TireEventForProcessing;
import de.obvitix.mobile.android.spedionapp.model.tire.TireStateCode;
import de.obvitix.mobile.android.spedionapp.model.tire.TireStateLevel;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Entspricht einem Event für die Kommunikation mit der Zentrale
 */
@Root(strict = false)
public class TireEventForMessaging implements Serializable
{
	private static final long serialVersionUID = -6675716781725706633L;
	
	@Attribute(name = "stateLevel", required = false)
	public TireStateLevel stateLevel;
	
	@Attribute(name = "stateCode", required = false)
	public TireStateCode stateCode;
	
	@Attribute(name = "stateDesc", required = false)
	public String stateDescription;


	/**
	 * Leaves all three fields null. Every attribute is optional, so they may also stay null after
	 * reading XML.
	 */
	public TireEventForMessaging() {

	}

	/**
	 * Copies the three values as references. No other data from the processing event is carried
	 * over.
	 */
	public TireEventForMessaging(TireEventForProcessing tireEvent) {
		this.stateLevel = tireEvent.stateLevel;
		this.stateCode = tireEvent.stateCode;
		this.stateDescription = tireEvent.stateDescription;
	}
}
