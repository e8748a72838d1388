/*
 * Decodes marker-drag Binder calls, each carrying one Marker2 binder, and forwards them to the
 * matching callback before a shared no-exception reply.
 */
package app.maps.internal;

import android.os.Parcel;

import app.maps.common.Marker2Stub;
import app.maps.common.RemoteStub;

public abstract class MarkerDragListenerStub extends RemoteStub implements MarkerDragListener {

    public MarkerDragListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMarkerDragListener");
    }

    @Override
    protected final boolean dispatchTransaction(int what, Parcel in, Parcel out, int flags) {
        // Codes run start 1, end 2, ongoing drag 3, which differs from the interface's declaration
        // order; a code-3 call goes to onMarkerDrag.
        switch (what) {
            case 1:
                onMarkerDragStart(Marker2Stub.asInterface(in.readStrongBinder()));
                break;
            case 2:
                onMarkerDragEnd(Marker2Stub.asInterface(in.readStrongBinder()));
                break;
            case 3:
                onMarkerDrag(Marker2Stub.asInterface(in.readStrongBinder()));
                break;
            default:
                return false;
        }
        out.writeNoException();
        return true;
    }

}
