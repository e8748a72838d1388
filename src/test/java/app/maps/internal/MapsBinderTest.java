package app.maps.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The maps binder proxies write what the remote map reads, and the stubs dispatch its calls. */
@RunWith(RobolectricTestRunner.class)
public class MapsBinderTest {

    /** Stands for the remote map fragment: remembers the last call. */
    static class RemoteFragment extends Binder {
        int code;
        String bundleValue;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            this.code = code;
            data.enforceInterface("com.google.android.gms.maps.internal.IMapFragmentDelegate");
            if (code == 3) {
                Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                bundleValue = bundle != null ? bundle.getString("key") : null;
            }
            reply.writeNoException();
            return true;
        }
    }

    @Test
    public void proxyWritesTokenAndArguments() throws Exception {
        RemoteFragment remote = new RemoteFragment();
        MapFragmentDelegateProxy proxy = new MapFragmentDelegateProxy(remote);
        Bundle bundle = new Bundle();
        bundle.putString("key", "value");

        proxy.onCreate(bundle);
        assertEquals(3, remote.code);
        assertEquals("value", remote.bundleValue);

        proxy.onLowMemory();
        assertEquals(9, remote.code);
    }

    @Test
    public void stubDispatchesByCode() throws Exception {
        final int[] idle = new int[1];
        IBinder stub = new CameraIdleListenerStub() {
            @Override
            public void onCameraIdle() {
                idle[0]++;
            }
        }.asBinder();

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.maps.internal.IOnCameraIdleListener");
        assertTrue(stub.transact(1, data, reply, 0));
        reply.setDataPosition(0);
        reply.readException();
        assertEquals(1, idle[0]);

        // Unknown codes are not handled.
        data.setDataPosition(0);
        assertFalse(stub.transact(2, data, reply, 0));
        assertEquals(1, idle[0]);
        data.recycle();
        reply.recycle();
    }

    /** zoomBy asks the remote for a zoom by the amount, not for a zoom to it. */
    @Test
    public void zoomBySendsTheZoomByCode() throws Exception {
        final int[] code = new int[1];
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int c, Parcel data, Parcel reply, int flags) {
                code[0] = c;
                reply.writeNoException();
                reply.writeStrongBinder(null);
                return true;
            }
        };
        new CameraUpdateFactoryDelegateProxy(remote).zoomBy(2f);
        assertEquals(5, code[0]);
    }
}
