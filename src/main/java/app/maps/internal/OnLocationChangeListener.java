/*
 * Declares the listener that a location source feeds with each new position; a call can fail with
 * RemoteException when the listener lives in another process.
 */
package app.maps.internal;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

/** Receives the positions of a location source (see LocationSourceDelegate.activate). */
public interface OnLocationChangeListener extends IInterface {

    void onLocationChanged(Location location) throws RemoteException;
}
