/*
 * Binds the shared service connection to one fixed wrapper package and asks AlkInstallationHelper
 * which navigation app package receives read grants on route file URIs.
 */
package de.obvitix.mobile.android.spedionapp.util.navigation.service;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.util.navigation.INavigationInfoPublisher;
import de.obvitix.mobile.navigation.base.alk.AlkInstallationHelper;

public class AlkServiceBasedNavigationConnection extends AbstractServiceBasedNavigationConnection
{
    /**
     * Wrapper package bound by the base class when the connection starts and on each rebind.
     */
    private static final String BIND_PACKAGE_ALK = "de.obvitix.mobile.navigation.alk";

    public AlkServiceBasedNavigationConnection(ContextWrapper context, INavigationInfoPublisher publisher)
    {
        super(context, publisher);
    }

    @Override
    protected String getNavigationWrapperPackageName()
    {
        return BIND_PACKAGE_ALK;
    }

    @Override
    protected String getNaviPackageName()
    {
        // May return null, in which case only the wrapper is granted file access.
        return AlkInstallationHelper.getNaviAppPackageName();
    }
}
