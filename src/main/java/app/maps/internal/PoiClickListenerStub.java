/*
 * Handles Binder code 1 for the point-of-interest callback: the PointOfInterest is rebuilt from
 * the parcel with its CREATOR, given to onPoiClick, and a no-exception reply follows. Any other
 * code returns false, so the transaction counts as unhandled.
 */
package app.maps.internal;

import android.os.Parcel;

import com.google.android.gms.maps.model.PointOfInterest;

import app.maps.common.ParcelUtils;
import app.maps.common.RemoteStub;

public abstract class PoiClickListenerStub extends RemoteStub implements PoiClickListener {

    public PoiClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnPoiClickListener");
    }

    @Override
    protected final boolean dispatchTransaction(int what, Parcel in, Parcel out,
                                                int flags) {
        switch (what) {
            case 1: {
                PointOfInterest poi = ParcelUtils.readParcelable(in, PointOfInterest.CREATOR);
                onPoiClick(poi);
                out.writeNoException();
                return true;
            }
            default:
                return false;
        }
    }

}
