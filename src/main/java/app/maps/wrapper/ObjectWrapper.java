/*
 * Declares the opaque wrapper interface together with both of its sides. ObjectWrapperStub is the
 * in-process side, and its asInterface turns a received binder back into that object when it can.
 * Proxy stands for a wrapper that lives in another process and only carries its binder, since it
 * sends no calls.
 */
package app.maps.wrapper;

import android.os.IBinder;
import android.os.IInterface;

import app.maps.common.RemoteProxy;
import app.maps.common.RemoteStub;

/**
 * An opaque object (a view, a camera update, a bitmap) passed through the maps binder
 * interfaces; only the side that made it can look inside.
 */
public interface ObjectWrapper extends IInterface {

    String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

    /**
     * Leaves dispatchTransaction to subclasses; the interface itself declares no calls.
     */
    abstract class ObjectWrapperStub extends RemoteStub implements ObjectWrapper {

        protected ObjectWrapperStub() {
            super(DESCRIPTOR);
        }

        /** The local wrapper when the binder lives in this process, else a proxy; null for null. */
        public static ObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ObjectWrapper) {
                return (ObjectWrapper) local;
            }
            // Reached for a binder from another process or for one registered under a different
            // interface.
            return new Proxy(binder);
        }
    }

    final class Proxy extends RemoteProxy implements ObjectWrapper {
        Proxy(IBinder remote) {
            super(remote, DESCRIPTOR);
        }
    }
}
