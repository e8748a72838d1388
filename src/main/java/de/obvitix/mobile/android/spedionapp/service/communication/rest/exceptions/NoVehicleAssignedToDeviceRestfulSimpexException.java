/*
 * Carries the driver involved when no vehicle is assigned to the device.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions;

import de.obvitix.mobile.android.spedionapp.model.data.Driver;

public class NoVehicleAssignedToDeviceRestfulSimpexException extends RestfulSimpexException {

    public Driver driver;

    /**
     * The no-argument base constructor leaves the message null, the error code 0 and the failure
     * marked temporary.
     */
    public NoVehicleAssignedToDeviceRestfulSimpexException(Driver driver) {
        this.driver = driver;
    }
}
