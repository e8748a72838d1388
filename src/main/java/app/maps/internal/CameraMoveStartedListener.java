/*
 * Binder callback contract reporting a camera move start with an integer reason.
 */
package app.maps.internal;

import android.os.IInterface;

public interface CameraMoveStartedListener extends IInterface {

    void onCameraMoveStarted(int reason);

}
