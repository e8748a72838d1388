/*
 * Binder callback contract receiving a location as an opaque ObjectWrapper handle.
 */
package app.maps.internal;

import android.os.IInterface;

import app.maps.wrapper.ObjectWrapper;

public interface MyLocationChangeListener extends IInterface {

    void onMyLocationChanged(ObjectWrapper location);

}
