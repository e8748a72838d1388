/*
 * Binder callback contract carrying one argument-less camera-move-canceled notice.
 */
package app.maps.internal;

import android.os.IInterface;

public interface CameraMoveCanceledListener extends IInterface {

    void onCameraMoveCanceled();

}
