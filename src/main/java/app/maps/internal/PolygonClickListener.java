/*
 * Binder callback contract handing the clicked Polygon handle to the receiver.
 */
package app.maps.internal;

import android.os.IInterface;

import app.maps.common.Polygon;

public interface PolygonClickListener extends IInterface {

    void onPolygonClick(Polygon polygon);

}
