/*
 * Provides the receiving side of the marker interface and turns a marker binder into a Marker2. A
 * subclass built in this process registers itself under DESCRIPTOR through RemoteStub, so
 * asInterface hands it back unchanged. A binder from the remote map gets the private Proxy, which
 * has no calls of its own.
 */
package app.maps.common;

import android.os.IBinder;
import android.os.IInterface;

/** Turns a marker binder from the remote map into a Marker2. */
public abstract class Marker2Stub extends RemoteStub implements Marker2 {

    public static final String DESCRIPTOR = "com.google.android.gms.maps.model.internal.IMarkerDelegate";

    /**
     * Subclasses must still supply dispatchTransaction, since this class leaves it abstract.
     */
    protected Marker2Stub() {
        super(DESCRIPTOR);
    }

    /** The local marker when the binder lives in this process, else a proxy; null for null. */
    public static Marker2 asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof Marker2) {
            return (Marker2) local;
        }
        return new Proxy(binder);
    }

    private static final class Proxy extends RemoteProxy implements Marker2 {
        Proxy(IBinder remote) {
            super(remote, DESCRIPTOR);
        }
    }
}
