/*
 * Serializable XML model of a trailer's reefer unit: operating hours, temperatures, modes, four
 * digital input flags and a list of compartments. Scalar readings are boxed, so absent elements
 * stay null, while the compartment list starts empty.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.trailer;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Reefer", strict = false)
public class Reefer implements Serializable {
	private static final long serialVersionUID = 5862463873273079860L;

	@Element(name = "AlarmCode", required = false)
	public Integer alarmCode;
	@Element(name = "AmbientTemperature", required = false)
	public Double ambientTemperature;
	@Element(name = "DieselHours", required = false)
	public Long dieselHours;
	@Element(name = "ElectricHours", required = false)
	public Long electricHours;
	@Element(name = "IsHighSpeedMode", required = false)
	public Boolean isHighSpeedMode;
	@Element(name = "MaintenanceHours1", required = false)
	public Long maintenanceHours1;
	@Element(name = "MaintenanceHours2", required = false)
	public Long maintenanceHours2;
	@Element(name = "PowerMode", required = false)
	public String powerMode;
	@Element(name = "ReeferBatteryVoltage", required = false)
	public Double reeferBatteryVoltage;
	@Element(name = "ReeferDigitalInput1", required = false)
	public Boolean reeferDigitalInput1;
	@Element(name = "ReeferDigitalInput2", required = false)
	public Boolean reeferDigitalInput2;
	@Element(name = "ReeferDigitalInput3", required = false)
	public Boolean reeferDigitalInput3;
	@Element(name = "ReeferDigitalInput4", required = false)
	public Boolean reeferDigitalInput4;
	@Element(name = "ReeferFuelLevel", required = false)
	public String reeferFuelLevel;
	@Element(name = "ReeferOperationMode", required = false)
	public String reeferOperationMode;
	@Element(name = "State", required = false)
	public String state;
	@Element(name = "TotalHours", required = false)
	public Long totalHours;

	/**
	 * Not inline, so the entries sit inside a Compartments wrapper element. The list starts empty,
	 * so a Reefer created in code can have compartments added without a null check.
	 */
	@ElementList(name = "Compartments", required = false)
	public ArrayList<Compartment> compartments = new ArrayList<Compartment>();

	public Reefer() {
		super();
	}

	/**
	 * Maps a zero-based index onto the one-based fields: idx 0 sets reeferDigitalInput1 and idx 3
	 * sets reeferDigitalInput4. Any other index, negative or above 3, falls through the switch and
	 * changes nothing, and a null value clears the flag.
	 */
	public void setDigitalInput(int idx, Boolean value) {
		switch (idx) {
		case 0:
			this.reeferDigitalInput1 = value;
			break;
		case 1:
			this.reeferDigitalInput2 = value;
			break;
		case 2:
			this.reeferDigitalInput3 = value;
			break;
		case 3:
			this.reeferDigitalInput4 = value;
			break;
		}
	}
}
