/*
 * Declares the listener for indoor map changes, called with the newly focused building or when a
 * level becomes active.
 */
package app.maps.internal;

import android.os.IInterface;

import app.maps.common.IndoorBuilding;

/** IndoorStateChangeListenerStub delivers code 1 and code 2 to these. */
public interface IndoorStateChangeListener extends IInterface {

    void onIndoorLevelActivated();

    void onIndoorBuildingFocused(IndoorBuilding building);
}
