/*
 * Defines the two possible sources of trailer temperature readings and reads the chosen one from
 * the "TRAILER_TEMPERATURE_SOURCE" preference, using BACKEND whenever the stored text names no
 * constant.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.temperature;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public enum TemperatureInfoSource {

    BACKEND,
    BLUETOOTH;


    public static TemperatureInfoSource loadFromPref(Context context) {
        return TemperatureInfoSource.valueOf(PrefsHelper.loadString(context, "TRAILER_TEMPERATURE_SOURCE", ""), TemperatureInfoSource.BACKEND);
    }

    /**
     * Any exception is caught, so both an unmatched name and a null one yield defaultValue instead
     * of an exception.
     */
    public static TemperatureInfoSource valueOf(String value, TemperatureInfoSource defaultValue) {
        try {
            return TemperatureInfoSource.valueOf(value);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

}
