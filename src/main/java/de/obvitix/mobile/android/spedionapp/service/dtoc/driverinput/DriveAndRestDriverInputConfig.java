/*
 * Maps the driver input settings, stored as XML in a preference, onto a list of per-type entries.
 * Because strict is false, unknown XML content is ignored while parsing. load never returns null
 * and falls back to an empty config, so entries may be null. Both lookups treat a null list as
 * having no entries.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc.driverinput;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.dtco.model.driverInput.DriveAndRestDriverInputType;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "DriveAndRestDriverInputConfig", strict = false)
public class DriveAndRestDriverInputConfig {
    /**
     * Input elements appear directly under the root with no wrapper; when none are present the
     * list stays null.
     */
    @ElementList(entry = "Input", inline = true, required = false)
    public List<DriveAndRestDriverInputConfigEntry> entries;

    public static DriveAndRestDriverInputConfig load(Context context) {
        DriveAndRestDriverInputConfig config = PrefsHelper.loadXmlPref(context, "DRIVE_AND_REST_TIMES_DRIVER_INPUT_CONFIG", DriveAndRestDriverInputConfig.class);
        if (config == null) {
            return new DriveAndRestDriverInputConfig();
        } else {
            return config;
        }
    }

    /**
     * Compares each entry's type with the enum constant's name, exact and case-sensitive. The
     * first match wins if names repeat, and null means no entry for that type.
     */
    public DriveAndRestDriverInputConfigEntry getEntryForInputType(DriveAndRestDriverInputType inputType) {
        if (entries != null) {
            for (DriveAndRestDriverInputConfigEntry entry : entries) {
                if (entry.type.equals(inputType.name())) {
                    return entry;
                }
            }
        }
        return null;
    }

    /**
     * True as soon as one entry is enabled; false for a null or empty list.
     */
    public boolean hasAnyEnabledDriverInput() {
        if (entries != null) {
            for (DriveAndRestDriverInputConfigEntry entry : entries) {
                if (entry.enabled) {
                    return true;
                }
            }
        }
        return false;
    }
}
