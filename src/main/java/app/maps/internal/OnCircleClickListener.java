package app.maps.internal;

import android.os.IInterface;

/** Passed to or returned by the remote map as a binder (see GoogleMapDelegate). */
public interface OnCircleClickListener extends IInterface {
}
