/*
 * Contract for a brightness mode: apply its level to a window or to system settings, give a label,
 * report dark mode, and hold the level.
 */
package de.obvitix.mobile.android.spedionapp.ui.tools.ScreenBrightness;

import android.app.Activity;
import android.content.ContextWrapper;

public interface IScreenBrightnessMode {

    void setToCurrentWindow(Activity activity);

    void setToSystemSettings(ContextWrapper context);

    String toString(ContextWrapper context);

    boolean usesDarkMode();

    float getBrightnessValue();

    void setBrightnessValue(float value);
}
