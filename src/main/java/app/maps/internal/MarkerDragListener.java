/*
 * Binder callback contract for the three phases of dragging a marker, each receiving the Marker2
 * involved.
 */
package app.maps.internal;

import android.os.IInterface;

import app.maps.common.Marker2;

public interface MarkerDragListener extends IInterface {

    void onMarkerDragStart(Marker2 marker);

    void onMarkerDrag(Marker2 marker);

    void onMarkerDragEnd(Marker2 marker);

}
