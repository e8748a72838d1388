/*
 * Binds to a fixed bridge wrapper package and names a fixed navigation app package; the base class
 * grants that package, alongside the wrapper, read access to route file URIs.
 */
package de.obvitix.mobile.android.spedionapp.util.navigation.service;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.util.navigation.INavigationInfoPublisher;

public class TomTomBridgeServiceBasedNavigationConnection extends AbstractServiceBasedNavigationConnection
{
    private static final String BIND_PACKAGE_TOMTOM_BRIDGE = "de.obvitix.mobile.navigation.tomtom.bridge";

    public TomTomBridgeServiceBasedNavigationConnection(ContextWrapper context, INavigationInfoPublisher publisher)
    {
        super(context, publisher);
    }

    @Override
    protected String getNavigationWrapperPackageName()
    {
        return BIND_PACKAGE_TOMTOM_BRIDGE;
    }

    @Override
    protected String getNaviPackageName()
    {
        // Never null, so the second read grant in the base class always happens.
        return "com.tomtom.navpad.navapp";
    }

}
