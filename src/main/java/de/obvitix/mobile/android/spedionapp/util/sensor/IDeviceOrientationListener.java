/*
 * Callback that receives the previous and the new orientation.
 */
package de.obvitix.mobile.android.spedionapp.util.sensor;

public interface IDeviceOrientationListener {
    void onDeviceOrientationChange(DeviceOrientation oldOrientation, DeviceOrientation newOrientation);
}
