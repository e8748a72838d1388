/*
 * Receives Binder transactions for the move-canceled callback: code 1, which carries no arguments,
 * calls onCameraMoveCanceled and then marks the reply as exception-free, while every other code
 * returns false as unhandled.
 */
package app.maps.internal;

import android.os.Parcel;

import app.maps.common.RemoteStub;

public abstract class CameraMoveCanceledListenerStub extends RemoteStub implements CameraMoveCanceledListener {

    public CameraMoveCanceledListenerStub() {
        super("com.google.android.gms.maps.internal.IOnCameraMoveCanceledListener");
    }

    @Override
    protected final boolean dispatchTransaction(int what, Parcel in, Parcel out,
                                                int flags) {
        switch (what) {
            case 1: {
                onCameraMoveCanceled();
                out.writeNoException();
                return true;
            }
            default:
                return false;
        }
    }

}
