/*
 * Gives a typed handle on an indoor building binder received from the remote map. asInterface
 * returns the in-process object when the binder was made in this process. Otherwise it wraps the
 * binder in a Proxy, which carries DESCRIPTOR as the interface token of its calls and declares no
 * calls of its own.
 */
package app.maps.common;

import android.os.IBinder;
import android.os.IInterface;

/** A building with indoor maps, passed to the indoor state listener. */
public interface IndoorBuilding extends IInterface {

    String DESCRIPTOR = "com.google.android.gms.maps.model.internal.IIndoorBuildingDelegate";

    /** The local building when the binder lives in this process, else a proxy; null for null. */
    static IndoorBuilding asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof IndoorBuilding) {
            return (IndoorBuilding) local;
        }
        // Every other binder is wrapped without asking the peer what it implements.
        return new Proxy(binder);
    }

    final class Proxy extends RemoteProxy implements IndoorBuilding {
        Proxy(IBinder remote) {
            super(remote, DESCRIPTOR);
        }
    }
}
