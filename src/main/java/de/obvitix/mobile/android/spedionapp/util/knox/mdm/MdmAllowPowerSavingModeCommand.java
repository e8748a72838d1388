/*
 * Allows or blocks power saving mode through the Knox restriction policy and reads the active mode
 * from the Knox custom settings manager. When blocking, executeCommand first sets the mode to 0,
 * the value getCurrentStateRepresentation reports as POWER_SAVING_OFF, and only then applies the
 * policy.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.content.Context;

import com.samsung.android.knox.custom.CustomDeviceManager;
import com.samsung.android.knox.custom.SettingsManager;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;

public class MdmAllowPowerSavingModeCommand extends AbstractBooleanPrefBasedKnoxCommand implements IKnoxCommandViewableByUser {
    @Override
    public boolean executeCommand(Context context) {
        // When allowing, the current mode is left as it is and only the policy changes.
        if(!this.isAllowed()) {
            SettingsManager settingsManager = CustomDeviceManager.getInstance().getSettingsManager();
            settingsManager.setPowerSavingMode(0);
        }
        return EnterpriseDeviceManagerHelper.getRestrictionPolicy(context).allowPowerSavingMode(isAllowed());
    }

    @Override
    public boolean isSupportedByDevice() {
        return KnoxVersionHelper.isFunctionUsableOnDevice(22);
    }

    @Override
    public int getDisplayName() {
        return R.string.knox_command_allow_power_saving_mode;
    }

    @Override
    public String getCurrentStateRepresentation(Context context) {
        SettingsManager settingsManager = CustomDeviceManager.getInstance().getSettingsManager();
        // Both 0 and 3 map to POWER_SAVING_OFF. Any other value, for example 5, falls through to
        // "POWER_SAVING_MODE=5", built from a second read of the mode.
        switch (settingsManager.getPowerSavingMode()) {
            case 0:
                return "POWER_SAVING_OFF";
            case 1:
                return "POWER_SAVING_ON";
            case 2:
                return "POWER_SAVING_ULTRA";
            case 3:
                return "POWER_SAVING_OFF";
        }

        return "POWER_SAVING_MODE=" + settingsManager.getPowerSavingMode();
    }

    @Override
    public String getPrefName() {
        return "MDM_ALLOW_POWER_SAVING_MODE";
    }
}
