/*
 * Maps an XML TireSensorConfig element to a list of sensor locations through Simple XML, and
 * serializes it back the same way. addTrailerSensorConfig merges a trailer's locations into this
 * list: it marks them as trailer and shifts their axles past the pulling unit's highest axle.
 * removeAllTrailerSensors drops those entries again. Lookups find a location by sensor id and
 * compute axle ranges for the shift.
 */
package de.obvitix.mobile.android.spedionapp.model.tire.sensorConfig;

import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.TireBluetoothServiceWorker;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.util.ArrayList;
import java.util.Iterator;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "TireSensorConfig")
public class TireSensorConfig {
    @ElementList(inline = true, entry = "TireSensorLocation", required = false)
    ArrayList<TireSensorLocation> sensorLocations = new ArrayList<TireSensorLocation>();

    /**
     * With pulling-unit axles 1 to 3 and trailer axles 1 to 2, the minimum 1 is below 3, so the
     * offset is 3 and the trailer axles become 4 and 5. A trailer whose axles start at 3 or higher
     * is taken as already numbered and is not shifted. The trailer's own location objects are
     * changed in place and added.
     */
    public void addTrailerSensorConfig(TireSensorConfig config) {
        // get the max axle of the pulling unit and adapt the axle of the trailer sensor locations
        int offsetAxles = getMaxAxleOfPullingUnit();
        int minAxleTrailer = config.getMinAxle();
        if (minAxleTrailer >= offsetAxles)
            offsetAxles = 0;
        for (TireSensorLocation location : config.getSensorLocations()) {
            location.vehicleCategory = TireSensorLocation.VEHICLE_CATEGORY_TRAILER;
            location.axle += offsetAxles;
            sensorLocations.add(location);
        }
    }

    public TireSensorLocation getLocationForSensor(String sensorID) {
        if (sensorLocations != null) {
            for (TireSensorLocation l : sensorLocations) {
                // Returns the first location with that id, skipping entries without an id; a null
                // argument never matches.
                if (l.sensorID != null && l.sensorID.equals(sensorID)) {
                    return l;
                }
            }
        }

        return null;
    }

    /**
     * Gives 0 for an empty list.
     */
    public int getMaxAxle() {
        int maxAxle = 0;
        for (TireSensorLocation l : sensorLocations) {
            maxAxle = Math.max(l.axle, maxAxle);
        }
        return maxAxle;
    }

    public int getMaxAxleOfPullingUnit() {
        int maxAxle = 0;
        for (TireSensorLocation l : sensorLocations) {
            // Only entries marked as pulling unit count; the Integer category is unboxed for the
            // numeric comparison.
            if (l.vehicleCategory == TireSensorLocation.VEHICLE_CATEGORY_PULLING_UNIT) maxAxle = Math.max(l.axle, maxAxle);
        }
        return maxAxle;
    }

    /**
     * An empty list gives 0 rather than Integer.MAX_VALUE.
     */
    public int getMinAxle() {
        int minAxle = Integer.MAX_VALUE;
        for (TireSensorLocation l : sensorLocations) {
            minAxle = Math.min(l.axle, minAxle);
        }
        if (minAxle == Integer.MAX_VALUE)
            minAxle = 0;
        return minAxle;
    }

    public void removeAllTrailerSensors() {
        TireBluetoothServiceWorker.writeLog("Remove all trailer sensors");
        for (Iterator<TireSensorLocation> iter = sensorLocations.iterator(); iter.hasNext(); ) {
            TireSensorLocation location = iter.next();
            // Removing through the iterator allows deletion while walking the list.
            if (location.vehicleCategory == TireSensorLocation.VEHICLE_CATEGORY_TRAILER) iter.remove();
        }
    }

    /**
     * On failure the exception is logged and an empty string is returned instead of being thrown.
     */
    public String serializeToXmlStringWithErrorHandling() {
        String serializedString = "";
        try {
            serializedString = SimpleXMLSerializer.serializeToString(this);
        } catch (Exception ex) {
            LogEx.e(ex);
        }
        return serializedString;
    }

    public ArrayList<TireSensorLocation> getSensorLocations() {
        return sensorLocations;
    }

    public void setVehicleId(Integer vehicleId) {
        for (TireSensorLocation location : sensorLocations) {
            location.setVehicleId(vehicleId);
        }
    }
}
