/*
 * Serves as the base of every stub here: a Binder that registers itself under its descriptor and
 * answers incoming calls. onTransact handles the interface query itself. It checks the token on
 * ordinary calls and passes them to the subclass's dispatchTransaction, falling back to Binder for
 * anything left over.
 */
package app.maps.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of a binder interface: checks the interface token of each call and hands the
 * call to dispatchTransaction, which reads the arguments and writes the reply.
 */
public abstract class RemoteStub extends Binder implements IInterface {

    private final String descriptor;

    protected RemoteStub(String descriptor) {
        this.descriptor = descriptor;
        // Registering under the descriptor makes queryLocalInterface return this object within the
        // process, which is how the asInterface methods skip the proxy.
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * @return false for an unknown code, which is then left to Binder
     */
    protected abstract boolean dispatchTransaction(int what, Parcel in, Parcel out, int flags);

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            // Answers the peer's query for the interface name with the same descriptor that the
            // proxies write as their token.
            reply.writeString(descriptor);
            return true;
        }
        if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
            // Throws SecurityException when the call's token differs from descriptor, so no
            // argument is read for the wrong interface.
            data.enforceInterface(descriptor);
            if (dispatchTransaction(code, data, reply, flags)) {
                return true;
            }
        }
        // Reached for codes outside the call range and for call codes that the subclass did not
        // handle.
        return super.onTransact(code, data, reply, flags);
    }
}
