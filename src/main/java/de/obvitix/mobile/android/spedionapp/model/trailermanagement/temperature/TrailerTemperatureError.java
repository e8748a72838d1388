/*
 * Lists the failure cases of a trailer temperature request and maps each one to a string resource
 * for display.
 */
package de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature;

import de.obvitix.mobile.android.spedionapp.R;

public enum TrailerTemperatureError {

    RESTFUL_SIMPEX_ERROR,
    TrailerTemperatureVehicleNotEquipped,
    RESTFUL_SIMPEX_ERROR_TrailerTemperatureNoDataAvailable,
    NO_TRAILER_ATTACHED,
    NO_BLUETOOTH_DATA_RECEIVED_SINCE_START;

    /**
     * Returns an Android string resource id boxed as Integer, so callers can pass it to getString.
     */
    public Integer getDescription(){
        switch(this){
            case RESTFUL_SIMPEX_ERROR:
                return R.string.trailer_temperature_loading_error;
            case TrailerTemperatureVehicleNotEquipped:
                return R.string.trailer_temperature_vehicle_not_equiped;
            case RESTFUL_SIMPEX_ERROR_TrailerTemperatureNoDataAvailable:
                return R.string.trailer_temperature_no_data_available;
            case NO_TRAILER_ATTACHED:
                return R.string.trailer_temperature_no_trailer_attached;
            case NO_BLUETOOTH_DATA_RECEIVED_SINCE_START:
                return R.string.trailer_temperature_bluetooth_error;
        }
        // Reached only by a constant that has no case above; each of the five present constants
        // returns earlier.
        return null;
    }
}
