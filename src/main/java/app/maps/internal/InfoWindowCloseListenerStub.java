/*
 * Handles Binder code 1 for info-window close events by converting the incoming strong binder with
 * Marker2Stub.asInterface, passing the marker to onInfoWindowClose and then writing the
 * no-exception reply; other codes return false.
 */
package app.maps.internal;

import android.os.Parcel;

import app.maps.common.Marker2;
import app.maps.common.Marker2Stub;
import app.maps.common.RemoteStub;

public abstract class InfoWindowCloseListenerStub extends RemoteStub implements InfoWindowCloseListener {

    public InfoWindowCloseListenerStub() {
        super("com.google.android.gms.maps.internal.IOnInfoWindowCloseListener");
    }

    @Override
    protected final boolean dispatchTransaction(int what, Parcel in, Parcel out,
                                                int flags) {
        switch (what) {
            case 1: {
                Marker2 marker = Marker2Stub.asInterface(in.readStrongBinder());
                onInfoWindowClose(marker);
                out.writeNoException();
                return true;
            }
            default:
                return false;
        }
    }

}
