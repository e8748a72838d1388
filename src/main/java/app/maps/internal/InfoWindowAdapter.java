/*
 * Binder contract with two marker-to-ObjectWrapper lookups: one for the whole info window, one for
 * its contents.
 */
package app.maps.internal;

import android.os.IInterface;

import app.maps.common.Marker2;
import app.maps.wrapper.ObjectWrapper;

public interface InfoWindowAdapter extends IInterface {

    ObjectWrapper getInfoWindow(Marker2 marker);

    ObjectWrapper getInfoContents(Marker2 marker);

}
