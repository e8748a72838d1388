/*
 * Handles Binder code 1 for the location-change callback: the location arrives as a strong binder,
 * is wrapped as an ObjectWrapper rather than unparceled, and is passed to onMyLocationChanged.
 * Other codes return false.
 */
package app.maps.internal;

import android.os.Parcel;

import app.maps.common.RemoteStub;
import app.maps.wrapper.ObjectWrapper;

public abstract class MyLocationChangeListenerStub extends RemoteStub implements MyLocationChangeListener {

    public MyLocationChangeListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMyLocationChangeListener");
    }

    @Override
    protected final boolean dispatchTransaction(int what, Parcel in, Parcel out,
                                                int flags) {
        switch (what) {
            case 1: {
                ObjectWrapper location = ObjectWrapper.ObjectWrapperStub.asInterface(in.readStrongBinder());
                onMyLocationChanged(location);
                out.writeNoException();
                return true;
            }
            default:
                return false;
        }
    }

}
