/*
 * Binder callback contract delivering a clicked PointOfInterest to the receiver.
 */
package app.maps.internal;

import android.os.IInterface;

import com.google.android.gms.maps.model.PointOfInterest;

public interface PoiClickListener extends IInterface {

    void onPoiClick(PointOfInterest poi);

}
