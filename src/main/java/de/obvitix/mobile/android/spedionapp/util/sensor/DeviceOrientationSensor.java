/*
 * Derives a four-way device orientation from the accelerometer and the magnetometer, and reports
 * changes to one listener. The constructor records the display rotation once. setUpSensors, which
 * isAvailableOnDevice also runs, fetches the SensorManager and both sensors. It must come before
 * startSensors or stopSensors, which register and unregister this object for both sensors. Each
 * event stores the latest gravity or geomagnetic values; once both exist, the angles are sorted
 * into 0, 90, 180 or 270 degrees, corrected by the display rotation and mapped to
 * DeviceOrientation.
 */
package de.obvitix.mobile.android.spedionapp.util.sensor;

import android.content.Context;
import android.content.ContextWrapper;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class DeviceOrientationSensor implements SensorEventListener, IDeviceOrientationSensor {
    private IDeviceOrientationListener listener;
    private Sensor accelerometer;
    private Sensor magnetometer;
    private SensorManager mSensorManager;

    /**
     * Display rotation in degrees, read once in the constructor; nothing here refreshes it if the
     * screen rotates later.
     */
    private int displayRotation = 0;

    /**
     * Latest readings from each sensor; both stay null until each sensor has delivered an event,
     * and no orientation is computed before then.
     */
    private float[] mGravity;
    private float[] mGeomagnetic;

    private DeviceOrientation deviceOrientation = DeviceOrientation.UP;

    public DeviceOrientationSensor(final WindowManager windowManager) {
        setDisplayRotation(windowManager);

    }

    private void setDefaultDeviceOrienttation(final ContextWrapper context) {
        LogEx.v("DeviceInfoHelper.isTablet " + DeviceInfoHelper.isTablet(context));
        if (DeviceInfoHelper.isTablet(context)) {
            deviceOrientation = DeviceOrientation.LEFT;
        } else {
            deviceOrientation = DeviceOrientation.UP;
        }
    }


    private void setDisplayRotation(final WindowManager windowManager) {
        // A rotation value outside the four Surface constants leaves degrees at 0.
        final int rotation = windowManager.getDefaultDisplay().getRotation();
        LogEx.v("Rotation is " + rotation);
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        displayRotation = degrees;
    }

    @Override
    public DeviceOrientation getDeviceOrientation() {
        final DeviceOrientation orientation = deviceOrientation;
        LogEx.v("DeviceOrientation is " + orientation);
        return orientation;
    }

    @Override
    public boolean isAvailableOnDevice(final ContextWrapper context) {
        setUpSensors(context);
        // Both sensors are required; getDefaultSensor returns null for a sensor the device lacks.
        return magnetometer != null && accelerometer != null;
    }


    @Override
    public void onSensorChanged(final SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            mGravity = event.values;
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            mGeomagnetic = event.values;
        }
        if (mGravity != null && mGeomagnetic != null) {
            final float R[] = new float[9];
            final float I[] = new float[9];
            // getRotationMatrix returns false when the readings cannot form a matrix, for example
            // in free fall, and the event is then ignored.
            final boolean success = SensorManager.getRotationMatrix(R, I, mGravity, mGeomagnetic);
            if (success) {
                final float orientation[] = new float[3];
                SensorManager.getOrientation(R, orientation);

                // getOrientation gives radians, so both angles are converted to degrees before the
                // 30-degree thresholds below.
                double azimuth = Math.toDegrees(orientation[1]);
                double pitch = Math.toDegrees(orientation[2]);

                int degrees;
                // A tilt beyond 30 degrees either way in index 1 picks a side (270 or 90);
                // otherwise the sign of index 2 chooses 0 or 180.
                if (azimuth > 30) {
                    degrees = 270;
                } else if (azimuth < -30) {
                    degrees = 90;
                } else {
                    if (pitch > 0) {
                        degrees = 0;
                    } else {
                        degrees = 180;
                    }
                }
                // Subtracting the display rotation and wrapping into 0..359 makes the result
                // relative to the screen; e.g. 0 with a display rotation of 90 gives -90, then
                // 270, then RIGHT.
                degrees = degrees - displayRotation;
                degrees += 360;
                degrees = degrees % 360;

                final DeviceOrientation newDeviceOrientation = DeviceOrientation.fromDegreesOnlyRect(Math.abs(degrees));
                // Unlike the accelerometer-only sensor, the listener is called only on a real
                // change, and the field is updated even when no listener is set.
                if (newDeviceOrientation != deviceOrientation) {
                    if (listener != null) {
                        listener.onDeviceOrientationChange(deviceOrientation, newDeviceOrientation);
                    }
                    deviceOrientation = newDeviceOrientation;
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(final Sensor sensor, final int accuracy) {

    }

    @Override
    public void setUpSensors(final ContextWrapper context) {
        // The default is set before the sensors are fetched, so getDeviceOrientation has a value
        // before the first event.
        setDefaultDeviceOrienttation(context);

        mSensorManager = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    @Override
    public void startSensors() {
        // Both sensors report to this object at the normal rate, and onSensorChanged tells them
        // apart by type.
        mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        mSensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void stopSensors() {
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void addListener(final IDeviceOrientationListener listener) {
        this.listener = listener;
    }

    @Override
    public void removeListener(final IDeviceOrientationListener listener) {
        // Clears the single listener whatever argument is passed.
        this.listener = null;
    }
}
