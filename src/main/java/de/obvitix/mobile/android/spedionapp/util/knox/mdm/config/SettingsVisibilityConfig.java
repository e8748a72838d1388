/*
 * Reads a list of settings item names plus a hide flag from XML in preferences and turns them into
 * bitmasks of settings items, limited to what the current Knox version supports. Each name maps to
 * one bit through SettingsItem.convertToInt, and combineSettingsToInt ORs those bits together. The
 * hide flag then decides whether that result or its complement within the supported mask counts as
 * visible or as invisible.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm.config;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "SettingsVisibilityConfig", strict = false)
public class SettingsVisibilityConfig {
    @Attribute(name = "hideItems")
    boolean hideItems = true;
    @ElementList(entry = "Setting", inline = true)
    List<String> settingsItems = new ArrayList<>();

    public SettingsVisibilityConfig() {}

    // Bitmask of all settings items supported by the current Knox version
    public static int getAllSettingsForApiVersion() {
        // 511 sets the nine bits from 1 to 256; 8191 sets thirteen bits from 1 to 4096, adding
        // applications, location, backup and reset.
        return KnoxVersionHelper.getKnoxVersion() <= 17 ? 511 : 8191;
    }

    /**
     * Falls back to an empty list with hideItems true when the preference is absent or unparsable,
     * which hides nothing and shows every supported item.
     */
    public static SettingsVisibilityConfig loadFromPref(Context context) {
        String data = PrefsHelper.loadPref(context, "MDM_SETTINGS_VISIBILITY");
        if (data != null && data.length() > 0) {
            try {
                return (SettingsVisibilityConfig) SimpleXMLSerializer.deserializeFromString(SettingsVisibilityConfig.class, data);
            } catch (Exception e) {
                LogEx.e(e);
            }
        }
        return new SettingsVisibilityConfig(new ArrayList<SettingsItem>());
    }

    /**
     * Example with mask 511 and the items WIFI and BLUETOOTH: the result is 3, or 3 ^ 511 = 508
     * when inverted. Repeated names change nothing, because OR-ing the same bit twice has no
     * further effect.
     */
    public int combineSettingsToInt(boolean invert, int settingsForApi) {
        int result = 0;
        // Unknown names make valueOf throw, and they are logged and skipped. Bits above the
        // supported mask are dropped, so with mask 511 SETTINGS_APPLICATIONS (512) is ignored,
        // while SETTINGS_ALL equals the mask and sets every bit.
        for (String s2 : this.settingsItems) {
            try {
                SettingsItem visibleSetting = SettingsItem.valueOf(s2);
                int value = visibleSetting.convertToInt();
                if (value <= settingsForApi) {
                    result |= value;
                }
            } catch (Exception e) {
                LogEx.e(e);
            }
        }
        // When inverted, return all supported settings except the listed ones
        return invert ? result ^ settingsForApi : result;
    }

    /**
     * When hideItems is true the listed items are the invisible ones; when it is false they are
     * the visible ones, and the complement is taken instead.
     */
    public int getAllInvisibleSettings() {
        return combineSettingsToInt(!this.hideItems, getAllSettingsForApiVersion());
    }

    public int getAllVisibleSettings() {
        return combineSettingsToInt(this.hideItems, getAllSettingsForApiVersion());
    }

    public SettingsVisibilityConfig(List<SettingsVisibilityConfig.SettingsItem> settings) {
        this.settingsItems = new ArrayList<>();
        for (SettingsItem item : settings) {
            this.settingsItems.add(item.name());
        }
    }

    public enum SettingsItem {
        SETTINGS_ALL,
        SETTINGS_BACKUP_RESET,
        SETTINGS_BLUETOOTH,
        SETTINGS_DEVELOPER,
        SETTINGS_FLIGHT_MODE,
        SETTINGS_LANGUAGE,
        SETTINGS_LOCK_SCREEN,
        SETTINGS_MULTI_WINDOW,
        SETTINGS_USERS,
        SETTINGS_WIFI,
        SETTINGS_APPLICATIONS,
        SETTINGS_LOCATION,
        SETTINGS_BACKUP,
        SETTINGS_RESET;

        public int convertToInt() {
            switch (this) {
                case SETTINGS_ALL:
                    return getAllSettingsForApiVersion();
                case SETTINGS_WIFI:
                    return 1;
                case SETTINGS_BLUETOOTH:
                    return 2;
                case SETTINGS_FLIGHT_MODE:
                    return 4;
                case SETTINGS_MULTI_WINDOW:
                    return 8;
                case SETTINGS_LOCK_SCREEN:
                    return 16;
                case SETTINGS_LANGUAGE:
                    return 32;
                case SETTINGS_BACKUP_RESET:
                    return 64;
                case SETTINGS_USERS:
                    return 128;
                case SETTINGS_DEVELOPER:
                    return 256;
                case SETTINGS_APPLICATIONS:
                    return 512;
                case SETTINGS_LOCATION:
                    return 1024;
                case SETTINGS_BACKUP:
                    return 2048;
                case SETTINGS_RESET:
                    return 4096;
                default:
                    return 0;
            }
        }
    }
}
