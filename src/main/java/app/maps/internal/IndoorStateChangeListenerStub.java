/*
 * Decodes indoor-state Binder calls: code 1 has no payload and calls onIndoorLevelActivated, and
 * code 2 carries a strong binder that IndoorBuilding.asInterface converts for
 * onIndoorBuildingFocused. Each handled code writes the no-exception reply, and any other code
 * returns false.
 */
package app.maps.internal;

import android.os.Parcel;

import app.maps.common.IndoorBuilding;
import app.maps.common.RemoteStub;

public abstract class IndoorStateChangeListenerStub extends RemoteStub implements IndoorStateChangeListener {

    public IndoorStateChangeListenerStub() {
        super("com.google.android.gms.maps.internal.IOnIndoorStateChangeListener");
    }

    @Override
    protected final boolean dispatchTransaction(int what, Parcel in, Parcel out,
                                                int flags) {
        switch (what) {
            case 1: {
                onIndoorLevelActivated();
                out.writeNoException();
                return true;
            }
            case 2: {
                onIndoorBuildingFocused(IndoorBuilding.asInterface(in.readStrongBinder()));
                out.writeNoException();
                return true;
            }
            default:
                return false;
        }
    }

}
