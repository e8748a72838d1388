/*
 * Maps one XML TireSensorLocation element's attributes to sensor id, axle, tire and vehicle
 * category, and the category defaults to pulling unit when the attribute is absent. vehicleId
 * carries no annotation, so it is set only in code.
 */
package de.obvitix.mobile.android.spedionapp.model.tire.sensorConfig;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class TireSensorLocation {
    public static final int VEHICLE_CATEGORY_PULLING_UNIT = 1;
    public static final int VEHICLE_CATEGORY_TRAILER = 2;

    @Attribute
    public String sensorID;

    @Attribute
    public Integer axle;

    @Attribute
    public Integer tire;

    @Attribute(required = false)
    public Integer vehicleCategory = VEHICLE_CATEGORY_PULLING_UNIT;

    private Integer vehicleId;

    public Integer getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }
}
