/*
 * Callback that ScreenBrightnessChanger fires after it applies an automatic brightness mode.
 */
package de.obvitix.mobile.android.spedionapp.service.device.screen;

public interface IScreenBrightnessChangeListener {
    void onScreenBrightnessChange();
}
