/*
 * Turns incoming Binder transaction code 1 for the camera-idle descriptor into a call to
 * onCameraIdle, then writes the no-exception reply; code 1 has no payload to read, and every other
 * code returns false.
 */
package app.maps.internal;

import android.os.Parcel;

import app.maps.common.RemoteStub;

public abstract class CameraIdleListenerStub extends RemoteStub implements CameraIdleListener {

    public CameraIdleListenerStub() {
        super("com.google.android.gms.maps.internal.IOnCameraIdleListener");
    }

    @Override
    protected final boolean dispatchTransaction(int what, Parcel in, Parcel out,
                                                int flags) {
        switch (what) {
            case 1: {
                onCameraIdle();
                out.writeNoException();
                return true;
            }
            default:
                return false;
        }
    }

}
