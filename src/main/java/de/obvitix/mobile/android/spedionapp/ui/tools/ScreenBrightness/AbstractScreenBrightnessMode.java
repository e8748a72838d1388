/*
 * Applies a stored brightness level in one of two ways: to a single activity's window, or
 * system-wide through a Knox command or Settings.System. Subclasses only fix the starting level
 * and the label. The level itself is a float kept here and serialized with the object.
 */
package de.obvitix.mobile.android.spedionapp.ui.tools.ScreenBrightness;

import android.app.Activity;
import android.content.ContextWrapper;
import android.provider.Settings;
import android.view.WindowManager;

import de.obvitix.mobile.android.spedionapp.service.device.knox.KnoxServiceWorker;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxCommandExecutor;
import de.obvitix.mobile.android.spedionapp.util.knox.device.KnoxChangeScreenBrightnessCommand;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.Serializable;

public abstract class AbstractScreenBrightnessMode implements IScreenBrightnessMode, Serializable {
    private static final long serialVersionUID = 6253744924534840636L;

    /**
     * Lowest level a window is given, so a stored 0 or 0.02 becomes 0.05 on the window while the
     * stored value stays unchanged.
     */
    private static final float MIN_SCREEN_BRIGHTNESS = .05f;
    private float value;

    @Override
    public void setToCurrentWindow(Activity context) {
        WindowManager.LayoutParams layout = context.getWindow().getAttributes();
        layout.screenBrightness = getBrightnessValue();
        if (layout.screenBrightness <= MIN_SCREEN_BRIGHTNESS) {
            layout.screenBrightness = MIN_SCREEN_BRIGHTNESS;
        }
        context.getWindow().setAttributes(layout);
    }

    @Override
    public void setToSystemSettings(ContextWrapper context) {
        // Maps the 0..1 level to the 0..255 system scale and truncates the result, so 0.1 gives 25
        // (25.5 cut) and 1.0 gives 255.
        int nValue = (int) (getBrightnessValue() * 255.0f);

        KnoxChangeScreenBrightnessCommand screenBrightnessCommand = new KnoxChangeScreenBrightnessCommand(nValue);
        if (KnoxServiceWorker.isKnoxAlreadyActivated(context) && screenBrightnessCommand.isSupportedByDevice()) {
            KnoxCommandExecutor.executeCommand(screenBrightnessCommand);
        } else {
            // On these versions, writing system settings needs the user-granted permission.
            // Without it the method returns and nothing is changed.
            if (DeviceInfoHelper.isAndroidVersionGreater6_0()) {
                boolean canWriteSettings = Settings.System.canWrite(context);
                LogEx.v("Can write Settings: " + canWriteSettings);
                if (!canWriteSettings) {
                    return;
                }
            }
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, nValue);
        }

    }

    public float getBrightnessValue() {
        return value;
    }

    public void setBrightnessValue(float val) {
        value = val;
    }

}
