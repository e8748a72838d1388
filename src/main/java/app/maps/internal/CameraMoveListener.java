/*
 * Binder callback contract with one argument-less camera-move notification.
 */
package app.maps.internal;

import android.os.IInterface;

public interface CameraMoveListener extends IInterface {

       void onCameraMove();
    
}
