/*
 * Serves as the base of every proxy here: it keeps the peer binder and its descriptor, and
 * subclasses build each call in the order obtainParcel, write the arguments, then transact or
 * transactForReply. Parcels are pooled, so ownership passes with each call. transactForReply
 * always recycles the argument parcel, and only a returned reply is left for the caller to
 * recycle.
 */
package app.maps.common;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calling side of a binder interface: each call obtains a parcel that starts with the interface
 * token, writes its arguments and sends it with its transaction code.
 */
public abstract class RemoteProxy implements IInterface {

    private final IBinder remote;
    private final String descriptor;

    protected RemoteProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    protected Parcel obtainParcel() {
        Parcel parcel = Parcel.obtain();
        // The token lets the receiving stub check that the call is meant for its interface before
        // any argument is read.
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    /** Sends the call and checks the reply's status; recycles both parcels. */
    protected void transact(int code, Parcel in) throws RemoteException {
        // Here the reply carries only the status, so it is recycled as soon as readException has
        // accepted it.
        transactForReply(code, in).recycle();
    }

    /**
     * Sends the call, recycles the argument parcel and returns the reply positioned after its
     * status; the caller reads the result and recycles the reply.
     */
    protected Parcel transactForReply(int code, Parcel in) throws RemoteException {
        Parcel out = Parcel.obtain();
        try {
            // Flags 0 makes the call wait for the reply instead of being one-way, which
            // readException needs; the boolean result of transact is not looked at.
            remote.transact(code, in, out, 0);
            // Throws the exception the peer wrote into the reply, if any, and otherwise moves past
            // the status so the result is read next.
            out.readException();
        } catch (RemoteException | RuntimeException e) {
            // On failure the reply is never handed out, so it is recycled here before the
            // exception goes on; the finally block recycles in on every path.
            out.recycle();
            throw e;
        } finally {
            in.recycle();
        }
        return out;
    }
}
