/*
 * Common contract for orientation sources: setUpSensors or isAvailableOnDevice prepares them,
 * while startSensors and stopSensors control delivery to the added listener.
 */
package de.obvitix.mobile.android.spedionapp.util.sensor;

import android.content.ContextWrapper;

public interface IDeviceOrientationSensor {

	DeviceOrientation getDeviceOrientation();

	void startSensors();

	void stopSensors();

	void addListener(IDeviceOrientationListener listener);

	void removeListener(IDeviceOrientationListener listener);

	void setUpSensors(ContextWrapper context);

	boolean isAvailableOnDevice(ContextWrapper context);

}
