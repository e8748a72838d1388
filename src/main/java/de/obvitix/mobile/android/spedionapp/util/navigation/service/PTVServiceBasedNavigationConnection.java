/*
 * Binds to a fixed wrapper package and takes the navigation app package from PTVInstallationHelper
 * for route file grants. When the wrapper reports an unresolved destination, it brings
 * DriverVehicleLoginActivity to the front and then pauses for 1 s before the base class notifies
 * listeners.
 */
package de.obvitix.mobile.android.spedionapp.util.navigation.service;

import android.content.ContextWrapper;
import android.content.Intent;

import de.obvitix.mobile.android.spedionapp.ui.login.DriverVehicleLoginActivity;
import de.obvitix.mobile.android.spedionapp.util.navigation.INavigationInfoPublisher;
import de.obvitix.mobile.navigation.base.destination.ParcelableNavigationDestination;
import de.obvitix.mobile.navigation.base.ptv.PTVInstallationHelper;

public class PTVServiceBasedNavigationConnection extends AbstractServiceBasedNavigationConnection
{
    private static final String BIND_PACKAGE_PTV = "de.obvitix.mobile.navigation.ptv";

    public PTVServiceBasedNavigationConnection(ContextWrapper context, INavigationInfoPublisher publisher)
    {
        super(context, publisher);
    }

    @Override
    protected void onDestinationNotFound(ParcelableNavigationDestination destination)
    {
        try
        {
            Intent i = new Intent(context, DriverVehicleLoginActivity.class);
            // NEW_TASK is needed because the context need not be an Activity; SINGLE_TOP reuses
            // the activity if it is already on top.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(i);
            // Holds the callback for 1000 ms before listeners are notified.
            Thread.sleep(1000);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected String getNaviPackageName()
    {
        return PTVInstallationHelper.getPackageName(context);
    }

    @Override
    protected String getNavigationWrapperPackageName()
    {
        return BIND_PACKAGE_PTV;
    }
}
