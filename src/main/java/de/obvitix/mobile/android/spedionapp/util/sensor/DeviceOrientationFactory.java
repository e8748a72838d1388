/*
 * Prefers the accelerometer-plus-magnetometer sensor and falls back to the accelerometer-only one.
 * The availability check already runs setUpSensors on the preferred sensor.
 */
package de.obvitix.mobile.android.spedionapp.util.sensor;

import android.content.ContextWrapper;
import android.view.WindowManager;

public class DeviceOrientationFactory {

    public static IDeviceOrientationSensor getBestOrientationSensorForDevice(WindowManager windowManager, ContextWrapper context) {
        IDeviceOrientationSensor orientationSensor = new DeviceOrientationSensor(windowManager);
        if(orientationSensor.isAvailableOnDevice(context))
            return orientationSensor;
        else
            return new AccelerometerOnlyDeviceOrientationSensor();
    }
}
