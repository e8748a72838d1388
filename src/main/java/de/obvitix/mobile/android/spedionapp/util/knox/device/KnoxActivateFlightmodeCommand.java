/*
 * Turns airplane mode on or off through Knox. It first allows airplane mode in the restriction
 * policy and then sets the state. A nonzero return code is written to the Knox log and reported as
 * failure.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.device;

import android.content.Context;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.custom.CustomDeviceManager;

import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxLogFileWriter;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;

public class KnoxActivateFlightmodeCommand implements IKnoxCommand {

    private boolean state;

    public KnoxActivateFlightmodeCommand(boolean aState) {
        this.state = aState;
    }

    @Override
    public boolean executeCommand(Context aContext) {
        // Airplane mode is allowed before the state change, and this happens on every run, whether
        // the command switches it on or off.
        EnterpriseDeviceManager.getInstance(aContext).getRestrictionPolicy().
                allowAirplaneMode(true);
        int retVal = CustomDeviceManager.getInstance().getSettingsManager().
                setFlightModeState(state ? 1 : 0);
        // Only a return code of 0 counts as success.
        boolean result = (retVal == 0);
        if(!result) {
            KnoxLogFileWriter.writeLogFile("KnoxActivateFlightmodeCommand failed: " + retVal);
        }
        return result;
    }

    @Override
    public boolean isSupportedByDevice() {
        // Needs Knox API level 19 or higher.
        return KnoxVersionHelper
                .isFunctionUsableOnDevice(19);
    }

    @Override
    public void removeRestriction(Context aContext) {
        // nothing to be done here
    }
}
