/*
 * Contract for a caller-supplied location provider, with a nested Stub that decodes incoming
 * Binder calls: code 1 activates the provider with a location listener, and code 2 deactivates it.
 * Both handled codes share one no-exception reply, written after the switch.
 */
package app.maps.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.maps.common.RemoteStub;

public interface LocationSourceDelegate extends IInterface {

    void activate(OnLocationChangeListener listener);

    void deactivate();

    abstract class Stub extends RemoteStub implements LocationSourceDelegate {

        public Stub() {
            super("com.google.android.gms.maps.internal.ILocationSourceDelegate");
        }

        @Override
        protected final boolean dispatchTransaction(int what, Parcel in, Parcel out,
                                                    int flags) {
            switch (what) {
                case 1: {
                    IBinder binder = in.readStrongBinder();
                    OnLocationChangeListener listener;
                    // A null binder becomes a null listener, so activate implementations must cope
                    // with null.
                    if (binder == null) {
                        listener = null;
                    } else {
                        // Use the local listener directly when the binder lives in this process
                        IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IOnLocationChangeListener");
                        // Otherwise, including when a local object exists but is of some other
                        // type, the binder is wrapped in an OnLocationChangeListenerProxy.
                        listener = local instanceof OnLocationChangeListener ? (OnLocationChangeListener) local : new OnLocationChangeListenerProxy(binder);
                    }
                    activate(listener);
                    break;
                }
                case 2:
                    deactivate();
                    break;
                default:
                    // Unknown codes return here, before the reply marker is written.
                    return false;
            }
            out.writeNoException();
            return true;
        }
    }

}
