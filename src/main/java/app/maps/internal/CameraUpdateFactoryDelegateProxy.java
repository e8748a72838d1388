/*
 * Client-side proxy for the camera-update factory: each method writes its arguments into a parcel
 * from obtainParcel in a fixed order, sends it with transactForReply under a method-specific code,
 * reads one strong binder from the reply and wraps it through ObjectWrapperStub.asInterface. The
 * codes run from 1 (zoomIn) to 11 (newLatLngBoundsWithSize), and no two methods share one. The
 * reply parcel is recycled before the wrapper is returned. A RemoteException from the transaction
 * reaches the caller before anything is read from a reply.
 */
package app.maps.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import app.maps.common.ParcelUtils;
import app.maps.common.RemoteProxy;
import app.maps.wrapper.ObjectWrapper;

public final class CameraUpdateFactoryDelegateProxy extends RemoteProxy implements CameraUpdateFactoryDelegate {

    /**
     * Package-private, so only code in app.maps.internal can construct it around a binder; the
     * descriptor string is passed up to RemoteProxy with the binder.
     */
    CameraUpdateFactoryDelegateProxy(IBinder impl) {
        super(impl, "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
    }

    @Override
    public final ObjectWrapper zoomByWithFocus(float amount, int focusX, int focusY)
            throws RemoteException {
        Parcel in = obtainParcel();
        Parcel out;
        ObjectWrapper ret;
        // Field order is amount, then focusX, then focusY; Parcel data is read back by position,
        // so reordering these writes would hand the receiver mixed-up values.
        in.writeFloat(amount);
        in.writeInt(focusX);
        in.writeInt(focusY);
        out = transactForReply(6, in);
        // The reply's only payload is the update handle as a strong binder, turned back into an
        // ObjectWrapper here.
        ret = ObjectWrapper.ObjectWrapperStub.asInterface(out.readStrongBinder());
        // Recycling returns the reply parcel to Android's pool once the binder has been read out.
        out.recycle();
        return ret;
    }

    @Override
    public final ObjectWrapper zoomBy(float amount)
            throws RemoteException {
        Parcel in = obtainParcel();
        Parcel out;
        ObjectWrapper ret;
        in.writeFloat(amount);
        // Code 5, distinct from zoomByWithFocus's code 6 even though both carry the same amount.
        out = transactForReply(5, in);
        ret = ObjectWrapper.ObjectWrapperStub.asInterface(out.readStrongBinder());
        out.recycle();
        return ret;
    }

    @Override
    public final ObjectWrapper newLatLngZoom(LatLng latLng, float zoom)
            throws RemoteException {
        Parcel in = obtainParcel();
        Parcel out;
        ObjectWrapper ret;
        // The point is written first and the float zoom after it; the receiver reads them in that
        // order.
        ParcelUtils.writeParcelable(in, latLng);
        in.writeFloat(zoom);
        out = transactForReply(9, in);
        ret = ObjectWrapper.ObjectWrapperStub.asInterface(out.readStrongBinder());
        out.recycle();
        return ret;
    }

    @Override
    public final ObjectWrapper newLatLngBoundsWithSize(LatLngBounds bounds, int width, int height, int padding)
            throws RemoteException {
        Parcel in = obtainParcel();
        Parcel out;
        ObjectWrapper ret;
        // Bounds go first, then width, height and padding as three ints in that order; swapping
        // width and height would still transact but send the two sizes the other way round.
        ParcelUtils.writeParcelable(in, bounds);
        in.writeInt(width);
        in.writeInt(height);
        in.writeInt(padding);
        out = transactForReply(11, in);
        ret = ObjectWrapper.ObjectWrapperStub.asInterface(out.readStrongBinder());
        out.recycle();
        return ret;
    }

    @Override
    public final ObjectWrapper scrollBy(float xPixel, float yPixel)
            throws RemoteException {
        Parcel in = obtainParcel();
        Parcel out;
        ObjectWrapper ret;
        // Horizontal offset is written before vertical: scrollBy(10f, -20f) sends 10 then -20
        // under code 3.
        in.writeFloat(xPixel);
        in.writeFloat(yPixel);
        out = transactForReply(3, in);
        ret = ObjectWrapper.ObjectWrapperStub.asInterface(out.readStrongBinder());
        out.recycle();
        return ret;
    }

    @Override
    public final ObjectWrapper newLatLng(LatLng latLng)
            throws RemoteException {
        Parcel in = obtainParcel();
        Parcel out;
        ObjectWrapper ret;
        // Same layout as newLatLngZoom minus the zoom float, yet sent under code 8 rather than 9.
        ParcelUtils.writeParcelable(in, latLng);
        out = transactForReply(8, in);
        ret = ObjectWrapper.ObjectWrapperStub.asInterface(out.readStrongBinder());
        out.recycle();
        return ret;
    }

    @Override
    public final ObjectWrapper newCameraPosition(CameraPosition position)
            throws RemoteException {
        Parcel in = obtainParcel();
        Parcel out;
        ObjectWrapper ret;
        // Code 7 carries the complete position as one parcelable.
        ParcelUtils.writeParcelable(in, position);
        out = transactForReply(7, in);
        ret = ObjectWrapper.ObjectWrapperStub.asInterface(out.readStrongBinder());
        out.recycle();
        return ret;
    }

    @Override
    public final ObjectWrapper newLatLngBounds(LatLngBounds bounds, int padding)
            throws RemoteException {
        Parcel in = obtainParcel();
        Parcel out;
        ObjectWrapper ret;
        ParcelUtils.writeParcelable(in, bounds);
        // Padding follows the bounds; unlike code 11, no width or height is sent.
        in.writeInt(padding);
        out = transactForReply(10, in);
        ret = ObjectWrapper.ObjectWrapperStub.asInterface(out.readStrongBinder());
        out.recycle();
        return ret;
    }

    @Override
    public final ObjectWrapper zoomIn()
            throws RemoteException {
        Parcel in = obtainParcel();
        Parcel out;
        ObjectWrapper ret;
        // No arguments: the obtained parcel goes out with nothing written by this method.
        out = transactForReply(1, in);
        ret = ObjectWrapper.ObjectWrapperStub.asInterface(out.readStrongBinder());
        out.recycle();
        return ret;
    }

    @Override
    public final ObjectWrapper zoomTo(float zoom)
            throws RemoteException {
        Parcel in = obtainParcel();
        Parcel out;
        ObjectWrapper ret;
        // A single float under code 4; zoomBy sends the same request shape under code 5, so only
        // the code tells them apart.
        in.writeFloat(zoom);
        out = transactForReply(4, in);
        ret = ObjectWrapper.ObjectWrapperStub.asInterface(out.readStrongBinder());
        out.recycle();
        return ret;
    }

    @Override
    public final ObjectWrapper zoomOut()
            throws RemoteException {
        Parcel in = obtainParcel();
        Parcel out;
        ObjectWrapper ret;
        // Code 2; zoomIn at code 1 has the same empty request layout.
        out = transactForReply(2, in);
        ret = ObjectWrapper.ObjectWrapperStub.asInterface(out.readStrongBinder());
        out.recycle();
        return ret;
    }

}
