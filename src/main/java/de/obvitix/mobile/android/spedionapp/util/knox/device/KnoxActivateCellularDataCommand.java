/*
 * Knox command that turns mobile data on or off according to the flag given to the constructor. It
 * appears in the user's command list but reports no state.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.device;

import android.annotation.SuppressLint;
import android.content.Context;

import com.samsung.android.knox.custom.CustomDeviceManager;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;

@SuppressLint("WrongConstant")
public class KnoxActivateCellularDataCommand implements IKnoxCommand, IKnoxCommandViewableByUser {

    /**
     * true switches mobile data on and false switches it off; the value is fixed once the command
     * is built.
     */
    private final boolean mobileState;

    public KnoxActivateCellularDataCommand(boolean aMobileState) {
        this.mobileState = aMobileState;
    }

    @Override
    public boolean executeCommand(Context aContext) {
        // The return value of setMobileDataState is ignored, so the command reports success unless
        // the call throws.
        CustomDeviceManager.getInstance().getSettingsManager().
                setMobileDataState(mobileState);
        return true;
    }

    @Override
    public boolean isSupportedByDevice() {
        // Needs Knox API level 17 or higher.
        return KnoxVersionHelper.isFunctionUsableOnDevice(17);
    }

    @Override
    public void removeRestriction(Context aContext) {
        // nothing to be done here
    }

    @Override
    public String getCurrentStateRepresentation(Context aContext) {
        // No state is reported; in the status log file this is written as the text null.
        return null;
    }

    @Override
    public int getDisplayName() {
        return R.string.device_control_mobile_connection_on;
    }


}
