/*
 * Connection help screen for the server link, opened from the server row of ConnectionInfoActivity
 * and from the server error notification; it pairs the server provider with the branded server
 * title.
 */
package de.obvitix.mobile.android.spedionapp.ui.info;

import de.obvitix.mobile.android.spedionapp.R;

public class NoObvitixConnectionInfoActivity extends NoConnectionInfoActivity {
    private final NoObvitixConnectionResourcesProvider noObvitixConnectionResourcesProvider = new NoObvitixConnectionResourcesProvider(this);

    @Override
    protected String getActionBarTitle() {
        return getStringWithBranding(R.string.connection_info_server_title);
    }

    @Override
    public IConnectionInfoResourcesProvider getResourcesProvider() {
        return noObvitixConnectionResourcesProvider;
    }
}
