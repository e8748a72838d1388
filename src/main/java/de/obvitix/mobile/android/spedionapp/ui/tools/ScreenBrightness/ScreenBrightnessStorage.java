/*
 * Keeps the day, night and active brightness modes, plus the automatic-mode flag and the dark-mode
 * choice, in preferences and mirrors them in fields. The constructor loads at once. Every setter
 * first reloads, changes one value and then saves all of them, so values persisted since the last
 * load are picked up rather than overwritten by stale fields. The getters return the in-memory
 * copies without reloading.
 */
package de.obvitix.mobile.android.spedionapp.ui.tools.ScreenBrightness;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModePreference;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class ScreenBrightnessStorage {
    private final ContextWrapper context;
    private AbstractScreenBrightnessMode nightScreenBrightnessMode = null;
    private AbstractScreenBrightnessMode dayScreenBrightnessMode = null;
    private AbstractScreenBrightnessMode activeScreenBrightnessMode = null;
    private boolean useAutomaticMode = false;
    /**
     * Held as the enum name in text form and replaced by whatever load() reads.
     */
    private String useDarkModePreference = String.valueOf(DarkModePreference.FOLLOW_OS);

    private static final String ActiveScreenBrightnessModeTag = "ActiveScreenBrightnessMode";
    private static final String NightScreenBrightnessModeTag = "NightScreenBrightnessMode";
    private static final String DayScreenBrightnessModeTag = "DayScreenBrightnessMode";

    public ScreenBrightnessStorage(ContextWrapper context) {
        this.context = context;
        load();
    }

    public DarkModePreference getDarkModePreference() {
        // Devices where dark mode is not allowed always get LIGHT, whatever is stored.
        if (DarkModeHelper.isDarkModeAllowedForDevice()) {
            try {
                return DarkModePreference.valueOf(useDarkModePreference);
            } catch (Exception e) {
                LogEx.v("DARKMODE Value not valid. Setting to default.");
                setDarkModePreference(DarkModePreference.FOLLOW_OS);
                return DarkModePreference.valueOf(useDarkModePreference);
            }
        } else {
            return DarkModePreference.LIGHT;
        }
    }

    public void load() {
        // One instance serves as the fallback for both the day slot and the active slot. When
        // neither is stored, the two fields refer to the same object.
        AbstractScreenBrightnessMode defaultMode = new DayScreenBrightnessMode();

        nightScreenBrightnessMode = PrefsHelper.loadObject(context, NightScreenBrightnessModeTag, new NigthScreenBrightnessMode());
        dayScreenBrightnessMode = PrefsHelper.loadObject(context, DayScreenBrightnessModeTag, defaultMode);
        activeScreenBrightnessMode = PrefsHelper.loadObject(context, ActiveScreenBrightnessModeTag, defaultMode);
        useAutomaticMode = PrefsHelper.loadBooleanPref(context, "SCREEN_BRIGHTNEST_AUTOMATIC_MODE_ENABLED");
        useDarkModePreference = PrefsHelper.loadPref(context, "DARKMODE_PREFERENCE");
    }

    public void save() {
        PrefsHelper.saveObject(context, NightScreenBrightnessModeTag, nightScreenBrightnessMode);
        PrefsHelper.saveObject(context, DayScreenBrightnessModeTag, dayScreenBrightnessMode);
        PrefsHelper.saveObject(context, ActiveScreenBrightnessModeTag, activeScreenBrightnessMode);
        PrefsHelper.saveString(context, "SCREEN_BRIGHTNEST_AUTOMATIC_MODE_ENABLED", "" + useAutomaticMode);
        PrefsHelper.saveString(context, "DARKMODE_PREFERENCE", "" + useDarkModePreference);
    }

    public void setActiveMode(AbstractScreenBrightnessMode newMode) {
        // Reloads before changing anything, so the save below writes back the current stored
        // values for the other fields.
        load();

        activeScreenBrightnessMode = newMode;
        // The new mode also becomes the remembered day or night mode, chosen by its class. For
        // example, passing a night mode with level 0.2 makes it both the active mode and the
        // stored night mode.
        if (activeScreenBrightnessMode instanceof DayScreenBrightnessMode) {
            dayScreenBrightnessMode = newMode;
        } else if (activeScreenBrightnessMode instanceof NigthScreenBrightnessMode) {
            nightScreenBrightnessMode = newMode;
        }
        save();
    }

    public void setAutomaticMode(boolean automaticMode) {
        load();

        this.useAutomaticMode = automaticMode;
        save();
    }

    public void setDarkModePreference(DarkModePreference preference) {
        load();

        this.useDarkModePreference = String.valueOf(preference);
        save();
    }

    public IScreenBrightnessMode getActiveMode() {
        return activeScreenBrightnessMode;
    }

    public AbstractScreenBrightnessMode getDayMode() {
        return dayScreenBrightnessMode;
    }

    public AbstractScreenBrightnessMode getNightMode() {
        return nightScreenBrightnessMode;
    }

    public boolean useAutomaticMode() {
        return useAutomaticMode;
    }

}
