package de.obvitix.mobile.android.spedionapp.service.tire;

import de.obvitix.mobile.android.spedionapp.R;

/**
 * Reasons why tire info could not be obtained, whether from the REST server, from FMS data or over
 * Bluetooth. getDescription maps each of the four constants to a string resource ID for display;
 * the default branch returns null.
 */
public enum  TireInfoLoadingError {
    RESTFUL_SIMPEX_ERROR,
    NO_FMS_DATA_RECEIVED_SINCE_START,
    NO_BLUETOOTH_TIRE_DATA_RECEIVED_SINCE_START,
    NO_BLUETOOTH_CONNECTION_ESTABLISHED;

    public Integer getDescription() {
        switch (this) {
            case RESTFUL_SIMPEX_ERROR: return R.string.tire_state_loading_error;
            case NO_FMS_DATA_RECEIVED_SINCE_START: return R.string.tire_state_fms_error;
            case NO_BLUETOOTH_TIRE_DATA_RECEIVED_SINCE_START: return R.string.tire_state_bluetooth_error;
            case NO_BLUETOOTH_CONNECTION_ESTABLISHED: return R.string.tire_state_bluetooth_error_no_connection;
            default: return null;
        }
    }
}
