/*
 * Sets screen brightness through the Knox settings manager, using either a value given to the
 * constructor or a value set later with setBrightness. A result of 0 counts as success.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.device;

import android.content.Context;

import com.samsung.android.knox.custom.CustomDeviceManager;

import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;

public class KnoxChangeScreenBrightnessCommand implements IKnoxCommand {

    private int brightness;

    public KnoxChangeScreenBrightnessCommand() {
        // -1 means no value has been set yet. If setBrightness is not called, -1 is passed to Knox
        // as it is.
        brightness = -1;
    }

    public KnoxChangeScreenBrightnessCommand(int aBrightnessValue) {
        this.brightness = aBrightnessValue;
    }

    @Override
    public boolean executeCommand(Context aContext) {
        int result = CustomDeviceManager.getInstance().getSettingsManager().
                setBrightness(brightness);
        return (result == 0);
    }

    @Override
    public boolean isSupportedByDevice() {
        // Needs Knox API level 22 or higher.
        return KnoxVersionHelper.isFunctionUsableOnDevice(22);
    }

    @Override
    public void removeRestriction(Context aContext) {
        // nothing to be done here
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }
}
