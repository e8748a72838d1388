/*
 * Supplies the branded D8 texts for the connection help screen. Only the four texts are overridden
 * here; the icons and the error notification come from NoTruckConnectionResourcesProvider, whose
 * context field these methods read.
 */
package de.obvitix.mobile.android.spedionapp.ui.info;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.ModifiableThemeActivity;

public class NoD8ConnectionInfoResourcesProvider extends NoTruckConnectionResourcesProvider {
    public NoD8ConnectionInfoResourcesProvider(ContextWrapper context) {
        super(context);
    }

    /**
     * Each text is read from resources again on every call, with branding applied, and nothing is
     * cached.
     */
    @Override
    public String getConnectionErrorText() {
        return ModifiableThemeActivity.getStringWithBranding(context, R.string.connection_info_d8_no_connection);
    }

    @Override
    public String getConnectionOkText() {
        return ModifiableThemeActivity.getStringWithBranding(context, R.string.connection_info_d8_connection_ok);
    }

    @Override
    public String getHelpText() {
        return ModifiableThemeActivity.getStringWithBranding(context, R.string.connection_info_d8_help_text);
    }

    @Override
    public String getInfoText() {
        return ModifiableThemeActivity.getStringWithBranding(context, R.string.connection_info_d8_info_text);
    }
}
