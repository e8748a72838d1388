/*
 * Binds to a wrapper package that is also given as the navigation app package, so route file URIs
 * are granted to that one package twice. After each route or start call that returns from the
 * wrapper, it asks NavigationUsageMessageGenerator to send usage messages if needed. The generator
 * is built once in the constructor from the form code, the context and the main processing logic.
 */
package de.obvitix.mobile.android.spedionapp.util.navigation.service;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.navigation.INavigationInfoPublisher;
import de.obvitix.mobile.android.spedionapp.util.navigation.NavigationUsageMessageGenerator;

public class ObvitixTruckNavigationConnection extends AbstractServiceBasedNavigationConnection
{
    /**
     * Passed unchanged as the generator's form code.
     */
    private static final int OBVITIX_TRUCK_NAVI_USAGE_FORM_CODE = 2102;
    private static final String BIND_PACKAGE_OBVITIX_TRUCK_NAVIGATION = "de.obvitix.mobile.android.spediontrucknavigation";
    private final NavigationUsageMessageGenerator navigationUsageMessageGenerator;

    public ObvitixTruckNavigationConnection(ContextWrapper context, INavigationInfoPublisher publisher, IMainProcessingLogic mainProcessingLogic)
    {
        super(context, publisher);
        navigationUsageMessageGenerator = new NavigationUsageMessageGenerator(OBVITIX_TRUCK_NAVI_USAGE_FORM_CODE, context, mainProcessingLogic);
    }

    @Override
    protected void afterNavigationStarted(boolean successful)
    {
        LogEx.v("afterNavigationStarted " + successful);
        navigationUsageMessageGenerator.sendUsageMessagesIfNeeded();
    }

    @Override
    protected String getNavigationWrapperPackageName()
    {
        return BIND_PACKAGE_OBVITIX_TRUCK_NAVIGATION;
    }

    @Override
    protected String getNaviPackageName()
    {
        // Same value as the wrapper package, so both read grants in the base class go to one
        // package.
        return BIND_PACKAGE_OBVITIX_TRUCK_NAVIGATION;
    }
}
