/*
 * ErrorResult for a NoVehicleAssignedToDeviceError root that adds an optional Driver element; it
 * still passes readError's ErrorResult check.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.rest.results;

import de.obvitix.mobile.android.spedionapp.model.data.Driver;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="NoVehicleAssignedToDeviceError", strict=false)
public class NoVehicleAssignedToDeviceErrorResult extends ErrorResult {

	@Element(required=false)
	public Driver Driver;
}
