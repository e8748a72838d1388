/*
 * Day variant of the brightness mode. It starts at full brightness (1.0), labels itself with the
 * day-mode string and reports no dark mode. DEFAULT_VALUE sets the level of every new instance.
 */
package de.obvitix.mobile.android.spedionapp.ui.tools.ScreenBrightness;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;

public class DayScreenBrightnessMode extends AbstractScreenBrightnessMode {
    private static final float DEFAULT_VALUE = 1.0f;
    private static final long serialVersionUID = -1636136832938049951L;

    public DayScreenBrightnessMode() {
        setBrightnessValue(DEFAULT_VALUE);
    }

    @Override
    public String toString(ContextWrapper context) {
        return context.getString(R.string.lbl_screen_brightness_daymode);
    }

    @Override
    public boolean usesDarkMode() {
        return false;
    }
}
