/*
 * Chooses the tire data parser from the stored sensor manufacturer preference. CONTINENTAL gets a
 * parser fed with the shared command queue; IMPAQED gets one that loads its configuration from
 * preferences. Matching is exact and case-sensitive.
 */
package de.obvitix.mobile.android.spedionapp.service.tire.bluetooth;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.Impaqed.ImpaqedTireDataParser;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.conti.parser.ContiTireCheckCanDataParser;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class TireDataParserFactory {
    public final static String CONTINENTAL = "CONTINENTAL";
    public final static String IMPAQED = "IMPAQED";

    private final ContextWrapper contextWrapper;

    public TireDataParserFactory(ContextWrapper contextWrapper) {
        this.contextWrapper = contextWrapper;
    }

    /**
     * Returns null for a missing or unknown manufacturer, and the worker's start then stops early.
     */
    public ITireDataParser getParser(TireCommandQueue commands) {
        String manufacturer = getBluetoothSensorManufacturer();

        LogEx.v("TireDataParserFactory " + manufacturer);

        if (manufacturer != null) {
            if (manufacturer.equals(CONTINENTAL)) {
                return new ContiTireCheckCanDataParser(commands);
            } else if (manufacturer.equals(IMPAQED)) {
                return new ImpaqedTireDataParser(new PrefsBasedTireConfigLoader(contextWrapper));
            }
        }

        return null;
    }

    public String getBluetoothSensorManufacturer() {
        return PrefsHelper.loadPref(contextWrapper, "TIRE_INFO_BLUETOOTH_SENSOR_MANUFACTURER");
    }

    /**
     * Accepts exactly the manufacturers getParser builds a parser for. A true result therefore
     * means start will get a parser, as long as the preference does not change in between.
     */
    public boolean hasValidSettings() {
        String manufacturer = getBluetoothSensorManufacturer();

        LogEx.v("TireDataParserFactory " + manufacturer);

        if (manufacturer != null) {
            if (manufacturer.equals(CONTINENTAL)) {
                return true;
            } else if (manufacturer.equals(IMPAQED)) {
                return true;
            }
        }

        return false;
    }
}
