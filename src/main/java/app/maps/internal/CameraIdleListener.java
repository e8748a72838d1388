/*
 * Binder callback contract with a single, argument-less idle notification.
 */
package app.maps.internal;

import android.os.IInterface;

public interface CameraIdleListener extends IInterface {

        void onCameraIdle();
    
}
