/*
 * Supplies the branded FMS texts for the connection help screen. Only the four texts are
 * overridden here; the icons and the error notification come from
 * NoTruckConnectionResourcesProvider, whose context field these methods read.
 */
package de.obvitix.mobile.android.spedionapp.ui.info;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.ModifiableThemeActivity;

public class NoFmsConnectionResourcesProvider extends NoTruckConnectionResourcesProvider {
    public NoFmsConnectionResourcesProvider(ContextWrapper context) {
        super(context);
    }

    /**
     * The texts are resolved from string resources on each call, with branding applied; none are
     * cached.
     */
    @Override
    public String getConnectionErrorText() {
        return ModifiableThemeActivity.getStringWithBranding(context, R.string.connection_info_fms_no_connection);
    }

    @Override
    public String getConnectionOkText() {
        return ModifiableThemeActivity.getStringWithBranding(context, R.string.connection_info_fms_connection_ok);
    }

    @Override
    public String getHelpText() {
        return ModifiableThemeActivity.getStringWithBranding(context, R.string.connection_info_fms_help_text);
    }

    @Override
    public String getInfoText() {
        return ModifiableThemeActivity.getStringWithBranding(context, R.string.connection_info_fms_info_text);
    }

}
