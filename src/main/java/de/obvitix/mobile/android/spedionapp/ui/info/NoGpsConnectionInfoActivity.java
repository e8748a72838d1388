/*
 * Connection help screen for GPS, opened from the GPS row of ConnectionInfoActivity and from the
 * GPS error notification; it pairs the GPS provider with the branded GPS title.
 */
package de.obvitix.mobile.android.spedionapp.ui.info;

import de.obvitix.mobile.android.spedionapp.R;

public class NoGpsConnectionInfoActivity extends NoConnectionInfoActivity {

    private final NoGpsConnectionResourcesProvider noGpsConnectionResourcesProvider = new NoGpsConnectionResourcesProvider(this);

    @Override
    protected String getActionBarTitle() {
        return getStringWithBranding(R.string.connection_info_gps_title);
    }

    @Override
    public IConnectionInfoResourcesProvider getResourcesProvider() {
        return noGpsConnectionResourcesProvider;
    }
}
