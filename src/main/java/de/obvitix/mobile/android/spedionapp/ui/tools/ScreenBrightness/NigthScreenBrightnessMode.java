/*
 * Night variant of the brightness mode. It starts at 0.1 brightness, labels itself with the
 * night-mode string and reports dark mode. Because 0.1 is above the 0.05 window floor, windows
 * receive it unchanged.
 */
package de.obvitix.mobile.android.spedionapp.ui.tools.ScreenBrightness;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;

public class NigthScreenBrightnessMode extends AbstractScreenBrightnessMode {

    private static final float DEFAULT_VALUE = .1f;
    private static final long serialVersionUID = -2231003635022852921L;

    public NigthScreenBrightnessMode() {
        setBrightnessValue(DEFAULT_VALUE);
    }

    @Override
    public String toString(ContextWrapper context) {
        return context.getString(R.string.lbl_screen_brightness_nightmode);
    }

    @Override
    public boolean usesDarkMode() {
        return true;
    }
}
