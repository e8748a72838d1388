/*
 * Client-side proxy forwarding fragment lifecycle calls across Binder. Each void method other than
 * getState writes its arguments, if any, to a parcel from obtainParcel and sends it with transact
 * under its own code; onCreateView and getState instead use transactForReply, read the reply and
 * recycle it. Codes span 2 to 16, and lifecycle methods without arguments send a parcel with
 * nothing written to it.
 */
package app.maps.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

import app.maps.common.ParcelUtils;
import app.maps.common.RemoteProxy;
import app.maps.wrapper.ObjectWrapper;

public final class MapFragmentDelegateProxy extends RemoteProxy implements MapFragmentDelegate {

    MapFragmentDelegateProxy(IBinder impl) {
        super(impl, "com.google.android.gms.maps.internal.IMapFragmentDelegate");
    }

    @Override
    public final void initialize(ObjectWrapper wrapper, GoogleMapOptions options, Bundle bundle) throws RemoteException {
        Parcel in = obtainParcel();
        // Order matters: the wrapper binder, then the options, then the bundle, each read back by
        // position.
        ParcelUtils.writeInterface(in, wrapper);
        ParcelUtils.writeParcelable(in, options);
        ParcelUtils.writeParcelable(in, bundle);
        transact(2, in);
    }

    @Override
    public final ObjectWrapper onCreateView(ObjectWrapper inflater, ObjectWrapper container, Bundle bundle) throws RemoteException {
        Parcel in = obtainParcel();
        ObjectWrapper obj;
        ParcelUtils.writeInterface(in, inflater);
        ParcelUtils.writeInterface(in, container);
        ParcelUtils.writeParcelable(in, bundle);
        // One of two methods here that wait for a reply; the reply's strong binder is wrapped as
        // an ObjectWrapper and returned.
        Parcel out = transactForReply(4, in);
        obj = ObjectWrapper.ObjectWrapperStub.asInterface(out.readStrongBinder());
        out.recycle();
        return obj;
    }

    @Override
    public final void onResume() throws RemoteException {
        // onResume uses code 14 while onResumeAlt uses 7, so the two reach different handlers on
        // the receiving side.
        transact(14, obtainParcel());
    }

    @Override
    public final void onStart() throws RemoteException {
        transact(5, obtainParcel());
    }

    @Override
    public final void onStop() throws RemoteException {
        transact(15, obtainParcel());
    }

    @Override
    public final void onPause() throws RemoteException {
        transact(6, obtainParcel());
    }

    @Override
    public final void getState(Bundle bundle) throws RemoteException {
        Parcel in = obtainParcel();
        Parcel out;
        // The bundle is sent out first, and the same object is then overwritten from the reply.
        ParcelUtils.writeParcelable(in, bundle);
        out = transactForReply(10, in);
        // The reply starts with an int flag: zero means no bundle follows and the passed Bundle is
        // left as it was, while any non-zero value means its contents follow.
        if(out.readInt() != 0){
            bundle.readFromParcel(out);       
        }
        out.recycle();
    }

    @Override
    public final void onDestroy() throws RemoteException {
        transact(8, obtainParcel());
    }

    @Override
    public final void onInflate(Bundle bundle) throws RemoteException {
        Parcel in = obtainParcel();
        ParcelUtils.writeParcelable(in, bundle);
        transact(13, in);
    }

    @Override
    public final void onDestroyView() throws RemoteException {
        transact(16, obtainParcel());
    }

    @Override
    public final void onResumeAlt() throws RemoteException {
        transact(7, obtainParcel());
    }

    @Override
    public final void onCreate(Bundle bundle) throws RemoteException {
        Parcel in = obtainParcel();
        ParcelUtils.writeParcelable(in, bundle);
        transact(3, in);
    }

    @Override
    public final void getMapAsync(OnMapReadyCallback callback) throws RemoteException {
        Parcel params = obtainParcel();
        // The callback travels as a binder, so the remote side can invoke it.
        ParcelUtils.writeInterface(params, callback);
        transact(12, params);
    }

    @Override
    public final void onLowMemory() throws RemoteException {
        Parcel params = obtainParcel();
        transact(9, params);
    }
}
