/*
 * Serializable data holder for one compartment of a reefer unit, bound to the Compartment XML
 * element. Every element is optional, so a child element that is absent leaves its field null.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.trailer;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Compartment", strict = false)
public class Compartment implements Serializable {
	/**
	 * A fixed serial version keeps stored or transferred instances readable across compatible
	 * class changes.
	 */
	private static final long serialVersionUID = -2795516759856207986L;

	@Element(name = "AlarmCode", required = false)
	public Integer alarmCode;
	@Element(name = "AlarmLevel", required = false)
	public String alarmLevel;
	@Element(name = "CompartmentName", required = false)
	public String compartmentName;
	@Element(name = "DoorStateOpen", required = false)
	public Boolean doorStateOpen;
	@Element(name = "EngineOperationMode", required = false)
	public String engineOperationMode;
	/**
	 * Temperatures are boxed Doubles, so a missing reading stays null instead of defaulting to
	 * zero.
	 */
	@Element(name = "EvaporatorCoilTemp", required = false)
	public Double evaporatorCoilTemp;
	@Element(name = "OperationMode", required = false)
	public String operationMode;
	@Element(name = "PowerMode", required = false)
	public String powerMode;
	@Element(name = "ReturnAirTemp", required = false)
	public Double returnAirTemp;
	@Element(name = "Setpoint", required = false)
	public Double setPoint;
	@Element(name = "Status", required = false)
	public String status;
	@Element(name = "SupplyTemp", required = false)
	public Double supplyTemp;
}
