/*
 * Connection help screen for the FMS truck link, opened from the FMS row of
 * ConnectionInfoActivity; it pairs the FMS text provider with the branded FMS title.
 */
package de.obvitix.mobile.android.spedionapp.ui.info;

import de.obvitix.mobile.android.spedionapp.R;

public class NoFmsConnectionInfoActivity extends NoConnectionInfoActivity {
    private final NoFmsConnectionResourcesProvider fmsConnectionResourcesProvider = new NoFmsConnectionResourcesProvider(this);

    @Override
    protected String getActionBarTitle() {
        return getStringWithBranding(R.string.connection_info_fms_title);
    }

    @Override
    public IConnectionInfoResourcesProvider getResourcesProvider() {
        return fmsConnectionResourcesProvider;
    }

}
