/*
 * Handles Binder code 1 by rebuilding a Location from the parcel, passing it to onMyLocationClick
 * and then writing the no-exception reply; any other code returns false.
 */
package app.maps.internal;

import android.location.Location;
import android.os.Parcel;

import app.maps.common.ParcelUtils;
import app.maps.common.RemoteStub;

public abstract class MyLocationClickListenerStub extends RemoteStub implements MyLocationClickListener {

    public MyLocationClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMyLocationClickListener");
    }

    @Override
    protected final boolean dispatchTransaction(int what, Parcel in, Parcel out,
                                                int flags) {
        switch (what) {
            case 1: {
                // Unlike the location-change callback, the location here is parceled data, not a
                // binder handle.
                Location location = ParcelUtils.readParcelable(in, Location.CREATOR);
                onMyLocationClick(location);
                out.writeNoException();
                return true;
            }
            default:
                return false;
        }
    }

}
