package app.maps.common;

import android.os.IInterface;

/** A marker on the remote map, passed to marker listeners. */
public interface Marker2 extends IInterface {
}
