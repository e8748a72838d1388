/*
 * Message type for trailer telemetry, parsed from the trl XML root on top of AbstractMessage. It
 * carries loads, coupling and motion flags, odometer and speed, lists of doors, inputs,
 * temperatures and tires, and nested reefer and truck status. Every part is optional, so any field
 * may be null after parsing.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.trailer;

import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "trl", strict = false)
public class TrailerMessage extends AbstractMessage {
	private static final long serialVersionUID = 8372090299558399260L;

	@Element(name = "AxleLoadSum", required = false)
	public Long axleLoadSum;

	@Element(name = "BogieLoad", required = false)
	public Double bogieLoad;
	@Element(name = "BogieLoadPercent", required = false)
	public Double bogieLoadPercent;

	/**
	 * Inline lists such as this one read repeated DigitalInput elements directly under the root
	 * with no wrapper, while TirePressures below expects a wrapper element.
	 */
	@ElementList(name = "DigitalInputs", required = false, inline = true, entry = "DigitalInput")
	public ArrayList<DigitalInput> digitalInputs;

	/**
	 * The event code comes from the C attribute on the root element rather than from a child
	 * element. The second constructor sets it when a message is built in code.
	 */
	@Attribute(name = "C", required = false)
	public Integer eventcode;

	@ElementList(name = "DoorStatus", required = false, inline = true)
	public ArrayList<DoorStatus> doorStatus;

	@Element(name = "IsCoupled", required = false)
	public Boolean isCoupled;
	@Element(name = "IsIgnitionOn", required = false)
	public Boolean isIgnitionOn;
	@Element(name = "IsInMotion", required = false)
	public Boolean isInMotion;

	@Element(name = "OdometerTrailer", required = false)
	public Long odometerFromTrailer;
	@Element(name = "Overload", required = false)
	public Double overload;
	@Element(name = "RedWarningSignal", required = false)
	public Boolean redWarningSignal;

	@Element(name = "Reefer", required = false)
	public Reefer reefer;

	@Element(name = "SpeedTrailer", required = false)
	public Integer speedFromTrailer;

	@ElementList(name = "Temperatures", required = false, inline = true, entry = "Temperatures")
	public ArrayList<TrailerTemperature> temperatures;

	@ElementList(name = "TirePressures", required = false)
	public ArrayList<TirePressure> tirePressures;

	@Element(name = "TrailerLoadPercent", required = false)
	public Double trailerLoadPercent;

	@Element(name = "TruckStatus", required = false)
	public TruckStatus truckStatus;

	public TrailerMessage() {
		super();
	}

	public TrailerMessage(Integer eventcode) {
		super();
		this.eventcode = eventcode;
	}
}
