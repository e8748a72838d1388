package app.maps.common;

import android.os.IInterface;

/** What GoogleMapDelegate.getSelectedBuilding returns from the remote map. */
public interface MarkerClickListener extends IInterface {
}
