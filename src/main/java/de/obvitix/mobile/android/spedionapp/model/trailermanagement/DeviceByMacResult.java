/*
 * Result of a device lookup, parsed from a DeviceByMacResult element with the Simple XML
 * framework; strict is false, so unknown elements are ignored rather than rejected.
 */
package de.obvitix.mobile.android.spedionapp.model.trailermanagement;

import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.AbstractResult;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DeviceByMacResult", strict = false)
public class DeviceByMacResult extends AbstractResult {

	/**
	 * Each of these four elements is optional, so any field stays null when the response omits it.
	 */
	@Element(name = "DeviceTypeName", required = false)
	public String deviceTypeName;
	@Element(name = "DeviceSerial", required = false)
	public String deviceSerial;
	@Element(name = "AssignedVehicleName", required = false)
	public String assignedVehicleName;
	@Element(name = "AssignedVehicleNumberplate", required = false)
	public String assignedVehicleNumberplate;

}
