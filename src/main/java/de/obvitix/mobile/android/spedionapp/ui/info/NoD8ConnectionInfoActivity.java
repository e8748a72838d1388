/*
 * Connection help screen for the D8 truck link, combining the D8 text provider with the branded D8
 * action bar title.
 */
package de.obvitix.mobile.android.spedionapp.ui.info;

import de.obvitix.mobile.android.spedionapp.R;

public class NoD8ConnectionInfoActivity extends NoConnectionInfoActivity {

    /**
     * Built with this activity as context when the activity is constructed, so it is ready before
     * onCreate reads it.
     */
    private NoD8ConnectionInfoResourcesProvider noD8ConnectionInfoResourcesProvider = new NoD8ConnectionInfoResourcesProvider(this);

    @Override
    protected String getActionBarTitle() {
        return getStringWithBranding(R.string.connection_info_d8_title);
    }

    @Override
    public IConnectionInfoResourcesProvider getResourcesProvider() {
        return noD8ConnectionInfoResourcesProvider;
    }
}
