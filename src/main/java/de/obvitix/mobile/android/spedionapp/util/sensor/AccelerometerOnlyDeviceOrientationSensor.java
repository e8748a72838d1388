/*
 * Tracks how the device is held using only Android's OrientationEventListener;
 * DeviceOrientationFactory returns it when DeviceOrientationSensor reports itself unavailable. The
 * platform listener is built with the application context when this object is created.
 * startSensors enables it and stopSensors disables it. Each known angle is mapped through
 * DeviceOrientation.fromDegrees and handed, with the previous value, to the single registered
 * listener, and then stored as the current orientation.
 */
package de.obvitix.mobile.android.spedionapp.util.sensor;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.OrientationEventListener;

import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class AccelerometerOnlyDeviceOrientationSensor implements IDeviceOrientationSensor {
    private IDeviceOrientationListener listener;

    /**
     * Stays UP until setUpSensors picks a device-specific default or the first forwarded reading
     * replaces it.
     */
    private DeviceOrientation deviceOrientation = DeviceOrientation.UP;


    private OrientationEventListener mOrientationListener = new OrientationEventListener(this.getApplicationContext()) {
        @Override
        public void onOrientationChanged(final int orientation) {
            // Without a listener, readings are dropped and deviceOrientation keeps its old value.
            // With one, every known reading is forwarded, even when the orientation did not change.
            if (listener != null && orientation != ORIENTATION_UNKNOWN) {

                // OrientationEventListener reports ORIENTATION_UNKNOWN (-1) when the device lies
                // flat; fromDegrees(-1) would map it to DOWN, so such readings are skipped above.
                final DeviceOrientation newOrientation = DeviceOrientation.fromDegrees(orientation);

                // The old value is passed before the field is overwritten, so the listener
                // receives both.
                listener.onDeviceOrientationChange(deviceOrientation, newOrientation);
                deviceOrientation = newOrientation;
            }
        }
    };

    private Context getApplicationContext() {
        return ExtendedObvitixApplication.getAppContext();
    }

    /**
     * Tablets default to LEFT and phones to UP; only setUpSensors calls this, so without that call
     * the field keeps its initial UP.
     */
    private void setDefaultDeviceOrienttation(final ContextWrapper context) {
        LogEx.v("DeviceInfoHelper.isTablet " + DeviceInfoHelper.isTablet(context));
        if (DeviceInfoHelper.isTablet(context)) {
            deviceOrientation = DeviceOrientation.LEFT;
        } else {
            deviceOrientation = DeviceOrientation.UP;
        }
    }

    @Override
    public DeviceOrientation getDeviceOrientation() {
        final DeviceOrientation orientation = deviceOrientation;
        LogEx.v("DeviceOrientation is " + orientation);
        return orientation;
    }

    @Override
    public boolean isAvailableOnDevice(final ContextWrapper context) {
        // The context argument is ignored; availability depends only on whether the platform
        // listener can detect orientation.
        return mOrientationListener.canDetectOrientation();
    }

    @Override
    public void setUpSensors(final ContextWrapper context) {
        setDefaultDeviceOrienttation(context);
    }

    @Override
    public void startSensors() {
        // On devices that cannot detect orientation the listener is never enabled, so
        // getDeviceOrientation keeps returning the default.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        }
    }


    @Override
    public void stopSensors() {
        mOrientationListener.disable();
    }

    /**
     * Only one listener is held; adding a second replaces the first.
     */
    @Override
    public void addListener(final IDeviceOrientationListener listener) {
        this.listener = listener;
    }

    @Override
    public void removeListener(final IDeviceOrientationListener listener) {
        // Clears the listener whatever argument is passed, even if a different one is registered.
        this.listener = null;
    }
}
