/*
 * Forwards each position to a listener in the remote map process as a one-argument binder call,
 * code 1, whose reply carries only the status.
 */
package app.maps.internal;

import android.location.Location;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.maps.common.ParcelUtils;
import app.maps.common.RemoteProxy;

/** Sends the positions to a listener in the remote map process, as code 1. */
public final class OnLocationChangeListenerProxy extends RemoteProxy implements OnLocationChangeListener {

    OnLocationChangeListenerProxy(IBinder remote) {
        super(remote, "com.google.android.gms.maps.internal.IOnLocationChangeListener");
    }

    @Override
    public void onLocationChanged(Location location) throws RemoteException {
        Parcel in = obtainParcel();
        // A null location is sent as the absent flag alone, so the peer reads null.
        ParcelUtils.writeParcelable(in, location);
        // Waits for the peer and rethrows any exception the peer reports.
        transact(1, in);
    }
}
