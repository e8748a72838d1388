/*
 * Binds to an external navigation wrapper app as an Android bound service and sends it route,
 * start and command calls through the INavigationWrapper proxy. Subclasses choose the wrapper
 * package and the navigation app package. startConnection binds, and RemoteServiceConnection then
 * stores the proxy in navigation and registers the callback stub; the wrapper reports events
 * through that stub, and they are passed on to the INavigationInfoPublisher. Each command method
 * except getVersion first blocks in waitUntilConnectionToWrapperIsAvailable, then calls the proxy,
 * logs any RemoteException and, for route or start calls, hands the result to
 * afterNavigationStarted. conn and navigation are the shared connection state: conn is non-null
 * while a bind is outstanding, and navigation is non-null while a proxy is usable.
 */
package de.obvitix.mobile.android.spedionapp.util.navigation.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.core.content.FileProvider;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.model.data.Customer;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.navigation.INavigationInfoPublisher;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.navigation.base.INavigationWrapper;
import de.obvitix.mobile.navigation.base.INavigationWrapperCallback;
import de.obvitix.mobile.navigation.base.destination.ETAInfo;
import de.obvitix.mobile.navigation.base.destination.FileBasedNavigationDestination;
import de.obvitix.mobile.navigation.base.destination.GeocoodingResult;
import de.obvitix.mobile.navigation.base.destination.INavigationDestination;
import de.obvitix.mobile.navigation.base.destination.INavigationDestinationWithAdress;
import de.obvitix.mobile.navigation.base.destination.NavigationError;
import de.obvitix.mobile.navigation.base.destination.ParcelableNavigationDestination;
import de.obvitix.mobile.navigation.base.destination.PlannedRouteInfo;
import de.obvitix.mobile.navigation.base.destination.SpeedLimit;
import de.obvitix.mobile.navigation.base.mapupdate.MapUpdateInfo;
import de.obvitix.mobile.navigation.base.spedionnavigation.ObvitixNavigationEvent;

import java.io.File;

public abstract class AbstractServiceBasedNavigationConnection implements IServiceBasedNavigationConnection
{
    /**
     * Used for binding and unbinding, preference loads in the callback stub, FileProvider URIs and
     * permission grants; subclasses use it too.
     */
    protected final ContextWrapper context;
    /**
     * Receives every event that the wrapper reports through the callback stub, and the
     * wrapper-not-installed error raised by the wait loop.
     */
    private final INavigationInfoPublisher navigationInfoPublisher;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs this object; that thread must have a Looper or construction throws.
     */
    private final Handler handler;
    /**
     * Non-null from bindService until unbindService; it is the guard that stops a second bind from
     * stacking on the first.
     */
    private RemoteServiceConnection conn;
    /**
     * Set in onServiceConnected and cleared on disconnect or unbind; every command checks it for
     * null after waiting.
     */
    private INavigationWrapper navigation;
    /**
     * Counts runs of the listen runnable and is reset to 0 by startConnection.
     */
    private int connectionTrys = 0;

    public AbstractServiceBasedNavigationConnection(ContextWrapper context, INavigationInfoPublisher navigationInfoPublisher)
    {
        this.context = context;
        this.navigationInfoPublisher = navigationInfoPublisher;
        handler = new Handler();
    }

    /**
     * Calls listen once a proxy exists, otherwise reposts itself after 500 ms while the counter,
     * incremented first, stays below 10. After startConnection the first run is at 5000 ms and the
     * tenth is the last, at 5000 + 9 × 500 = 9500 ms. A failed listen is logged and not retried.
     */
    private final Runnable NavigationListenStartRunnable = new Runnable()
    {
        public void run()
        {
            connectionTrys++;
            if (navigation != null)
            {
                try
                {
                    navigation.listen();
                    LogEx.v("NavigationControlActivity - Listen successful");
                }
                catch (Exception e)
                {
                    LogEx.e("NavigationControlActivity - Listen to Navigation error", e);
                }
            }
            else if (connectionTrys < 10)
            {
                handler.postDelayed(NavigationListenStartRunnable, 500);
            }
        }
    };

    /**
     * Binder object handed to the wrapper in onServiceConnected; the wrapper calls these methods
     * to read ids and preferences and to report navigation events.
     */
    private final INavigationWrapperCallback navigationWrapperCallback = new INavigationWrapperCallback.Stub()
    {
        @Override
        public int getCustomerId()
        {
            try
            {
                // Any exception from loading the customer is logged, and the wrapper then receives
                // 0 as the id.
                return Customer.loadFromPreference(context).Id;
            }
            catch (Exception e)
            {
                LogEx.e(e);
            }
            return 0;
        }

        @Override
        public int getVehicleId()
        {
            try
            {
                // Same as the customer id: a failed load yields 0.
                return Vehicle.loadFromPreference(context).Id;
            }
            catch (Exception e)
            {
                LogEx.e(e);
            }
            return 0;
        }

        @Override
        public String getPref(String key)
        {
            return PrefsHelper.loadPref(context, key);
        }

        @Override
        public void destinationReached(ParcelableNavigationDestination savedDestination)
                throws RemoteException
        {
            try
            {
                LogEx.v("DestinationReached");
                // Listener exceptions are caught and logged here, so they are not thrown back to
                // the wrapper through this callback.
                navigationInfoPublisher.notifyListenersDestinationReached(savedDestination);
            }
            catch (Exception e1)
            {
                LogEx.e("Excpetion", e1);
            }
        }

        @Override
        public void naviStopped() throws RemoteException
        {
            try
            {
                LogEx.v("naviStopped");
                navigationInfoPublisher.notifyListenersNaviStopped();
            }
            catch (Exception e)
            {
                LogEx.e("Excpetion", e);
            }
        }

        @Override
        public void naviNotInstalled() throws RemoteException
        {
            // No try block here, so an exception from the publisher leaves this callback;
            // plannedRouteUpdate and currentSpeedLimit behave the same way.
            LogEx.v("Navi not Installed");
            navigationInfoPublisher.notifyErrorListeners(NavigationError.NavigationNotInstalled);
        }

        @Override
        public void navigationErrorHappened(NavigationError navigationError)
                throws RemoteException
        {
            try
            {
                LogEx.v("NavigationErrorHappened  " + navigationError);
                navigationInfoPublisher.notifyErrorListeners(navigationError);
            }
            catch (Exception e)
            {
                LogEx.e(e);
            }
        }

        @Override
        public void onMapUpdateInfo(MapUpdateInfo mapUpdateInfo)
                throws RemoteException
        {
            try
            {
                // A null mapUpdateInfo throws while the log text is built; the catch logs it and
                // the publisher is not called.
                LogEx.v("MapUpdateInfo  " + mapUpdateInfo.isUpdateAvailable + " - " + mapUpdateInfo.info);
                navigationInfoPublisher.onMapUpdateInfo(mapUpdateInfo);
            }
            catch (Exception e)
            {
                LogEx.e(e);
            }
        }

        @Override
        public void etaUpdate(ETAInfo etaInfo) throws RemoteException
        {
            try
            {
                navigationInfoPublisher.setETAInfo(etaInfo);
            }
            catch (Exception e1)
            {
                LogEx.e("Excpetion", e1);
            }
        }

        @Override
        public void plannedRouteUpdate(PlannedRouteInfo readPlannedRoute)
                throws RemoteException
        {
            // Logs the route's position count, or "null" when the info or its array is null; the
            // info is forwarded even when null.
            LogEx.v("PlannedRouteUpdate NrOfPos= " + (readPlannedRoute != null && readPlannedRoute.getPlannedRoute() != null ? readPlannedRoute.getPlannedRoute().length + "" : "null"));
            navigationInfoPublisher.plannedRouteUpdate(readPlannedRoute);
        }

        @Override
        public void sendObvitixNavigationEvent(ObvitixNavigationEvent obvitixNavigationEvent)
                throws RemoteException
        {
            try
            {
                navigationInfoPublisher.onObvitixNavigationEvent(obvitixNavigationEvent);
            }
            catch (Exception e)
            {
                LogEx.e(e);
            }

        }

        @Override
        public void currentSpeedLimit(SpeedLimit speedLimit)
                throws RemoteException
        {
            // speedLimit is dereferenced for the log before it is forwarded, and nothing here
            // catches an exception.
            LogEx.v("CurrentSpeedLimit = " + speedLimit.getSpeedLimitInKmH());
            navigationInfoPublisher.notifySpeedLimitChangeListeners(speedLimit);
        }

        @Override
        public void destinationNotFound(ParcelableNavigationDestination destination)
                throws RemoteException
        {
            try
            {
                LogEx.w("DestinationNotFound  Reason = " + destination.getDestinationNotFoundReason() + " " + destination.toString());
                // The subclass hook runs before the listeners are notified, so a slow hook delays
                // them. If the hook throws, the catch below skips the notification.
                onDestinationNotFound(destination);
                navigationInfoPublisher.notifyListenersDestinationNotFound(destination);
            }
            catch (Exception e)
            {
                LogEx.e("Excpetion", e);
            }
        }

        @Override
        public void destinationGeocoded(GeocoodingResult result) throws RemoteException
        {
            try
            {
                // A null result or destination throws while the log text is built; the catch then
                // skips onDestinationGeocoded.
                LogEx.v("DestinationGeocoded  " + result.getLatitude() + "/" + result.getLongitude() + result.getDestination().toString());
                navigationInfoPublisher.onDestinationGeocoded(result);
            }
            catch (Exception e)
            {
                LogEx.e(e);
            }
        }
    };

    /**
     * Hook for subclasses, called from the callback stub before listeners learn of the unresolved
     * destination; empty by default.
     */
    protected void onDestinationNotFound(ParcelableNavigationDestination destination)
    {
    }

    /**
     * Receives bind results from Android and keeps navigation in step with the wrapper service's
     * state.
     */
    class RemoteServiceConnection implements ServiceConnection
    {
        public void onServiceConnected(ComponentName className, IBinder service)
        {
            try
            {
                // asInterface turns the raw binder into a proxy. The callback is then registered
                // so that the wrapper can report events. If registration throws, the exception is
                // logged and navigation keeps the proxy.
                navigation = INavigationWrapper.Stub.asInterface(service);
                if (navigationWrapperCallback != null && navigation != null)
                {
                    navigation.registriereCallback(navigationWrapperCallback);
                }

                LogEx.v("NavigationControlActivity - Connected Finised");
            }
            catch (Exception e)
            {
                LogEx.e("Connect Exception", e);
            }
        }

        public void onServiceDisconnected(ComponentName className)
        {
            try
            {
                // Unregistration is attempted on the old proxy, and any exception is logged. conn
                // stays set, so no new bind is issued here.
                if (navigationWrapperCallback != null && navigation != null)
                {
                    navigation.entferneCallback(navigationWrapperCallback);
                }

                LogEx.v("NavigationControlActivity - Disconnected Finised");
            }
            catch (Exception e)
            {
                LogEx.e("Disconnect Exception", e);
            }
            // Cleared after the try block in every case, so command methods wait rather than call
            // a dead proxy.
            navigation = null;
        }
    }

    /**
     * Package of the wrapper app whose service is bound.
     */
    protected abstract String getNavigationWrapperPackageName();

    /**
     * Binds only when conn is null. conn is stored before the bind call and kept whatever the bind
     * returns, so later calls only log until unbindService clears it.
     */
    private void bindService(String packageName)
    {
        if (conn == null)
        {
            conn = new RemoteServiceConnection();
            // The explicit package makes this an explicit intent, which Android requires for
            // bindService.
            Intent i = new Intent();
            i.setAction("de.obvitix.mobile.android.spedionapp.navigation.INavigationWrapper");
            i.setPackage(packageName);
            context.bindService(i, conn, Context.BIND_AUTO_CREATE);
            LogEx.v("NavigationControlActivity - bindService()");
        }
        else
        {
            LogEx.v("NavigationControlActivity - bind failed");
        }
    }

    /**
     * Clears conn and navigation after unbinding, so a later bindService binds again.
     */
    private void unbindService()
    {
        if (conn != null)
        {
            // Explicit unbinding does not trigger onServiceDisconnected, so the proxy is dropped
            // here directly.
            context.unbindService(conn);
            conn = null;
            navigation = null;
            LogEx.v("NavigationControlActivity - unbindService()");
        }
    }

    /**
     * Binds the service and schedules the first listen attempt 5000 ms later on the handler's
     * thread.
     */
    @Override
    public void startConnection()
    {
        LogEx.v("NavigationControlActivity - StartConnection");
        bindService(getNavigationWrapperPackageName());
        // The counter is reset before posting, so the runnable gets its full 10 attempts. A second
        // startConnection posts a second runnable that shares this counter.
        connectionTrys = 0;
        handler.postDelayed(NavigationListenStartRunnable, 5000);
    }

    @Override
    public void stopConnection()
    {
        LogEx.v("NavigationControlActivity - StopConnection");
        unbindService();
        LogEx.v("NavigationControlActivity - StopFinished");
    }

    /**
     * The only call that does not wait for the connection; it returns an empty string when no
     * proxy is set or the remote call fails.
     */
    @Override
    public String getVersion()
    {
        String result = "";
        if (navigation != null)
        {
            try
            {
                result = navigation.getVersion();
            }
            catch (RemoteException e)
            {
                LogEx.e("Remote Exception", e);
            }
        }
        else
        {
            LogEx.e("INavigationWrapper is not init");
        }
        return result;
    }

    /**
     * The JSON string is passed on unchanged. Failures are only logged, and afterNavigationStarted
     * is not called.
     */
    @Override
    public void runNavigationCommand(String commandJsonString)
    {
        waitUntilConnectionToWrapperIsAvailable();
        if (navigation != null)
        {
            try
            {
                navigation.runNavigationCommand(commandJsonString);
            }
            catch (RemoteException e)
            {
                LogEx.e("Remote Exception", e);
            }
        }
        else
        {
            LogEx.e("INavigationWrapper is not init");
        }
    }

    /**
     * Waits for the wrapper, then starts a coordinate route. A RemoteException skips
     * afterNavigationStarted.
     */
    @Override
    public void routeTo(INavigationDestination destination)
    {
        waitUntilConnectionToWrapperIsAvailable();
        if (navigation != null)
        {
            try
            {
                // The destination is wrapped as a Parcelable so that it can cross the binder.
                ParcelableNavigationDestination savedDestination = new ParcelableNavigationDestination(destination);
                boolean routeStartSuccessful = navigation.routeLatLon(savedDestination);
                this.afterNavigationStarted(routeStartSuccessful);

            }
            catch (RemoteException e)
            {
                LogEx.e("Remote Exception", e);
            }
        }
        else
        {
            LogEx.e("INavigationWrapper is not init");
        }

    }

    /**
     * Called with the wrapper's result after a route or start call returns; a RemoteException
     * skips it. Empty by default.
     */
    protected void afterNavigationStarted(boolean routeStartSuccessful)
    {
    }

    /**
     * Blocks the calling thread, polling navigation every 200 ms, and returns at once if a proxy
     * is set. Every fifth poll (about 1 s) rebinds. When count reaches 101 (about 20 s), it
     * reports NavigationWrapperNotInstalled and returns with navigation still null. Counts 5, 10,
     * …, 100 give 20 rebinds.
     */
    public void waitUntilConnectionToWrapperIsAvailable()
    {
        int count = 0;
        while (navigation == null)
        {
            count++;
            LogEx.v("Connection zu NaviWrapper steht nocht nicht " + count);
            try
            {
                Thread.sleep(200);
            }
            catch (InterruptedException e)
            {
                // An interrupt is logged and the loop keeps polling.
                e.printStackTrace();
            }
            if (navigation == null && count % 5 == 0)
            {
                // Unbinding clears conn and lets bindService issue a fresh bind. A connection that
                // arrived during the sleep is kept.
                unbindService();
                bindService(getNavigationWrapperPackageName());
            }
            // Checked after the rebind step, so the rebind at count 100 still happens before the
            // error at 101.
            if (count > 100)
            {
                navigationInfoPublisher.notifyErrorListeners(NavigationError.NavigationWrapperNotInstalled);
                break;
            }
        }
    }

    /**
     * Asks the wrapper to start the navigation app and passes its result to the hook.
     */
    @Override
    public void show()
    {
        waitUntilConnectionToWrapperIsAvailable();
        if (navigation != null)
        {
            try
            {
                boolean routeStartSuccessful = this.navigation.start();
                this.afterNavigationStarted(routeStartSuccessful);
            }
            catch (RemoteException e)
            {
                LogEx.e("Remote Exception", e);
            }
        }
        else
        {
            LogEx.e("INavigationWrapper is not init");
        }
    }

    /**
     * Sends a route file to the wrapper. If a FileProvider is available, the wrapper receives a
     * content URI instead of a plain file path.
     */
    @Override
    public void routeTo(FileBasedNavigationDestination destination)
    {
        waitUntilConnectionToWrapperIsAvailable();
        if (navigation != null)
        {
            try
            {
                String filePath = destination.getFilePath();
                // Without a FileProvider, the raw file path is sent and no read permission is
                // granted.
                if (FileHelper.isFileProviderAvailable())
                {
                    // getUriForFile throws IllegalArgumentException when the file is outside the
                    // provider's configured paths; only RemoteException is caught, so that
                    // exception reaches the caller.
                    Uri uriToRouteFile = FileProvider.getUriForFile(context, "de.obvitix.mobile.android.spedionapp.fileprovider", new File(destination.getFilePath()));
                    String uriString = uriToRouteFile.toString();
                    context.grantUriPermission(getNavigationWrapperPackageName(), uriToRouteFile, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The navigation app may read the file itself, so it gets the same read grant;
                    // a null package name skips this second grant.
                    String packageNameToGrantNavigationAcess = getNaviPackageName();
                    if(packageNameToGrantNavigationAcess != null)
                    {
                        context.grantUriPermission(packageNameToGrantNavigationAcess, uriToRouteFile, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }

                    LogEx.v("Convert file path to file provider: " + filePath + " -> " + uriString);
                    filePath = uriString;
                }

                // filePath now holds the URI string when a provider was used, otherwise the
                // original path.
                boolean routeStartSuccessful = navigation.routeFile(filePath);
                this.afterNavigationStarted(routeStartSuccessful);
            }
            catch (RemoteException e)
            {
                LogEx.e("Remote Exception", e);
            }
        }
        else
        {
            LogEx.e("INavigationWrapper is not init");
        }
    }

    /**
     * Same flow as the coordinate route, but the wrapper resolves the address through
     * routeAddress.
     */
    @Override
    public void routeTo(INavigationDestinationWithAdress destination)
    {
        waitUntilConnectionToWrapperIsAvailable();
        if (navigation != null)
        {
            try
            {
                ParcelableNavigationDestination savedDestination = new ParcelableNavigationDestination(destination);
                boolean routeStartSuccessful = navigation.routeAddress(savedDestination);
                this.afterNavigationStarted(routeStartSuccessful);
            }
            catch (RemoteException e)
            {
                LogEx.e("Remote Exception", e);
            }
        }
        else
        {
            LogEx.e("INavigationWrapper is not init");
        }
    }

    /**
     * Returns the URI string from the wrapper, or null when no proxy is set or the remote call
     * fails.
     */
    @Override
    public String requestLogFileUri(String packageName)
    {

        waitUntilConnectionToWrapperIsAvailable();
        if (navigation != null)
        {
            try
            {
                String uri = navigation.requestLogFileUri(context.getPackageName());
                return uri;
            }
            catch (RemoteException e)
            {
                LogEx.e("Remote Exception", e);
            }
        }
        else
        {
            LogEx.e("INavigationWrapper is not init");
        }
        return null;
    }

    /**
     * Package of the navigation app that receives read access to route file URIs; it may be null.
     */
    protected abstract String getNaviPackageName();
}
