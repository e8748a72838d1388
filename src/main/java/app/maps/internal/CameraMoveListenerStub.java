/*
 * Dispatches Binder transaction code 1 for the camera-move descriptor to onCameraMove, with no
 * payload to read, and writes a no-exception reply afterwards; any other code returns false.
 */
package app.maps.internal;

import android.os.Parcel;

import app.maps.common.RemoteStub;

public abstract class CameraMoveListenerStub extends RemoteStub implements CameraMoveListener {

    public CameraMoveListenerStub() {
        super("com.google.android.gms.maps.internal.IOnCameraMoveListener");
    }

    @Override
    protected final boolean dispatchTransaction(int what, Parcel in, Parcel out,
                                                int flags) {
        switch (what) {
            case 1: {
                onCameraMove();
                out.writeNoException();
                return true;
            }
            default:
                return false;
        }
    }

}
