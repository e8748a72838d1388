/*
 * Sets the system locale from a language code and a country code through the Knox settings
 * manager, and shows the current display language as its state.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.device;

import android.content.Context;

import com.samsung.android.knox.custom.CustomDeviceManager;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;

public class KnoxChangeLanguageCommand implements IKnoxCommand, IKnoxCommandViewableByUser {

    private final String language;
    private final String country;

    public KnoxChangeLanguageCommand(String aLanguageCode, String aCountryCode) {
        this.language = aLanguageCode;
        this.country = aCountryCode;
    }

    @Override
    public boolean executeCommand(Context aContext) {
        // A result of 0 counts as success; any other code gives false.
        int result = CustomDeviceManager.getInstance().getSettingsManager().
                setSystemLocale(language, country);
        return (result == 0);
    }

    @Override
    public String getCurrentStateRepresentation(Context aContext) {
        // Reads the locale in effect from the configuration, not the codes given to the
        // constructor. It returns the language name in the default display locale, so the same
        // language may be shown under a different name on devices with other locale settings.
        return aContext.getResources().getConfiguration().locale.getDisplayLanguage();
    }

    @Override
    public boolean isSupportedByDevice() {
        // Needs Knox API level 17 or higher.
        return KnoxVersionHelper.isFunctionUsableOnDevice(17);
    }

    @Override
    public int getDisplayName() {
        return R.string.knox_change_language;
    }

    @Override
    public void removeRestriction(Context aContext) {
        // nothing to be done here
    }
}
