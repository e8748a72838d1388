/*
 * Binder callback contract receiving the Marker2 whose info window was clicked.
 */
package app.maps.internal;

import android.os.IInterface;

import app.maps.common.Marker2;

public interface InfoWindowClickListener extends IInterface {

    void onInfoWindowClick(Marker2 marker);
    
}
