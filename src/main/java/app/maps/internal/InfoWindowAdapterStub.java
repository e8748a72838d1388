/*
 * Decodes info-window adapter Binder calls: code 1 asks getInfoWindow and code 2 asks
 * getInfoContents, each for the marker read from the request's strong binder.
 */
package app.maps.internal;

import android.os.Parcel;

import app.maps.common.Marker2Stub;
import app.maps.common.ParcelUtils;
import app.maps.common.RemoteStub;
import app.maps.wrapper.ObjectWrapper;

public abstract class InfoWindowAdapterStub extends RemoteStub implements InfoWindowAdapter {

    public InfoWindowAdapterStub() {
        super("com.google.android.gms.maps.internal.IInfoWindowAdapter");
    }

    @Override
    protected final boolean dispatchTransaction(int what, Parcel in, Parcel out, int flags) {
        ObjectWrapper obj;
        switch (what) {
            case 1:
                obj = getInfoWindow(Marker2Stub.asInterface(in.readStrongBinder()));
                out.writeNoException();
                // The returned wrapper goes back as an interface binder after the no-exception
                // marker, then break leads to the shared return true.
                ParcelUtils.writeInterface(out, obj);
                break;
            case 2:
                obj = getInfoContents(Marker2Stub.asInterface(in.readStrongBinder()));
                out.writeNoException();
                ParcelUtils.writeInterface(out, obj);
                break;
            default:
                return false;
        }
        return true;
    }

}
