/*
 * Binder callback contract that hands a receiver the camera position reported by the map.
 */
package app.maps.internal;

import android.os.IInterface;

import com.google.android.gms.maps.model.CameraPosition;

public interface CameraChangeListener extends IInterface {

    void onCameraChange(CameraPosition position);
    
}
