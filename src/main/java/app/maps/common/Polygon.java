package app.maps.common;

import android.os.IInterface;

/** A shape that GoogleMapDelegate added to the remote map. */
public interface Polygon extends IInterface {
}
