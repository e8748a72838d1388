/*
 * Runs onMyLocationButtonClick for Binder code 1 and sends its boolean back to the caller; any
 * other code returns false.
 */
package app.maps.internal;

import android.os.Parcel;

import app.maps.common.ParcelUtils;
import app.maps.common.RemoteStub;

public abstract class MyLocationButtonClickListenerStub extends RemoteStub implements MyLocationButtonClickListener {

    public MyLocationButtonClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMyLocationButtonClickListener");
    }

    @Override
    protected final boolean dispatchTransaction(int what, Parcel in, Parcel out,
                                                int flags) {
        switch (what) {
            case 1: {
                // The result is written after the no-exception marker, the order in which a Binder
                // reply is read back.
                boolean result = onMyLocationButtonClick();
                out.writeNoException();
                ParcelUtils.writeBoolean(out, result);
                return true;
            }
            default:
                return false;
        }
    }

}
