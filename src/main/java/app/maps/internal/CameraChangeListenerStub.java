/*
 * Decodes incoming Binder calls for the camera-change callback and forwards them to the subclass's
 * onCameraChange.
 */
package app.maps.internal;

import android.os.Parcel;

import com.google.android.gms.maps.model.CameraPosition;

import app.maps.common.ParcelUtils;
import app.maps.common.RemoteStub;

public abstract class CameraChangeListenerStub extends RemoteStub implements CameraChangeListener {

    public CameraChangeListenerStub() {
        super("com.google.android.gms.maps.internal.IOnCameraChangeListener");
    }

    @Override
    protected final boolean dispatchTransaction(int what, Parcel in, Parcel out,
                                                int flags) {
        switch (what) {
            case 1: {
                // Code 1 carries a single parcelable position, rebuilt with CameraPosition's
                // creator before the callback runs.
                CameraPosition position = ParcelUtils.readParcelable(in, CameraPosition.CREATOR);
                onCameraChange(position);
                out.writeNoException();
                return true;
            }
            default:
                // Any other code returns false, reporting the transaction as not handled.
                return false;
        }
    }

}
