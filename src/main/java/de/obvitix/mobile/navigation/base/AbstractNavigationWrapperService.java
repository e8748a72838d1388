/*
 * Base class for an Android bound service that relays navigation events to remote listeners.
 * onCreate creates the RemoteCallbackList, onBind returns the stub the subclass supplies, and that
 * stub registers client callbacks into the same list. Each post method wraps one callback call in
 * a visitor and hands it to post, which runs it on every registered callback under a shared static
 * lock. onDestroy runs the subclass cleanup first and then drops the list, so any later post does
 * nothing. Log text goes both to a log file and to logcat.
 */
package de.obvitix.mobile.navigation.base;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.base.utils.log.LogHelper;
import de.obvitix.mobile.navigation.base.destination.DestinationNotFoundType;
import de.obvitix.mobile.navigation.base.destination.ETAInfo;
import de.obvitix.mobile.navigation.base.destination.GeocoodingResult;
import de.obvitix.mobile.navigation.base.destination.NavigationError;
import de.obvitix.mobile.navigation.base.destination.ParcelableNavigationDestination;
import de.obvitix.mobile.navigation.base.destination.PlannedRouteInfo;
import de.obvitix.mobile.navigation.base.destination.SpeedLimit;
import de.obvitix.mobile.navigation.base.mapupdate.MapUpdateInfo;
import de.obvitix.mobile.navigation.base.spedionnavigation.ObvitixNavigationEvent;

abstract public class AbstractNavigationWrapperService extends Service {

	private final String LOG_TAG = "NavigationWrapper";

	protected static final String LOG_DIRECTORY = "/Logs/";

	protected static final String LOGFILE_NAME = "NaviLog.txt";

	/**
	 * Null before onCreate and after onDestroy; post checks for null, so events sent outside that
	 * window are dropped without error.
	 */
	protected RemoteCallbackList<INavigationWrapperCallback> callbacks = null;

	/**
	 * Three states: null means not yet known, so the preference is asked for again on the next
	 * call; true or false is cached for the rest of the service's life.
	 */
	private Boolean isNavigationPlanedRouteProcessingEnabled = null;

	/**
	 * If writing the file throws, the logcat line with the prefix is skipped and only the original
	 * exception's message is logged in the catch.
	 */
	protected void addExceptionLog(Exception e) {
		try {
			LogFileWriter.writeLargeLog(toString() + " - Exception" + LogHelper.getStackTrace(e),
					 LOG_DIRECTORY, LOGFILE_NAME);
			Log.e(LOG_TAG, toString() + " - Exception", e);
		} catch (Exception ex) {
			Log.e(LOG_TAG, e.getMessage(), e);
		}
	}

	/**
	 * The file entry is written without the toString() prefix that the logcat line carries;
	 * logging failures are swallowed, so callers never see them.
	 */
	protected void addLog(String log) {
		try {
			LogFileWriter.writeLargeLog(log,  LOG_DIRECTORY, LOGFILE_NAME);
			Log.v(LOG_TAG, toString() + " - " + log);
		} catch (Exception e) {
			Log.e(LOG_TAG, toString() + " - Exception", e);
		}
	}
	
	/**
	 * Logcat only; nothing is written to the log file.
	 */
	protected void addLogVerbose(String log) {
			Log.v(LOG_TAG, toString() + " - " + log);
	}

	/**
	 * Called from onDestroy while the callback list still exists, so an implementation can still
	 * post final events here.
	 */
	public abstract void onDestroyActions();

	public RemoteCallbackList<INavigationWrapperCallback> getRemoteCallbackList() {
		return callbacks;
	}

	/**
	 * ComponentName(this, clazz) takes the package of this service's context, so the version
	 * returned is that package's, whatever class is passed; "0.0" is returned when the package is
	 * not found.
	 */
	public String getAppVersion(Class<?> clazz) {
		String strAppVersion = "0.0";

		try {
			PackageManager pm = getPackageManager();
			ComponentName nn = new ComponentName(this, clazz);
			PackageInfo pi = pm.getPackageInfo(nn.getPackageName(), PackageManager.GET_ACTIVITIES);
			strAppVersion = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			addExceptionLog(e);
		}

		return strAppVersion;
	}

	/**
	 * post runs the visitor synchronously on this thread, so the field is set before the return
	 * below. With several callbacks, each non-empty answer overwrites the last, and index 0 is
	 * visited last. parseBoolean gives true only for "true" in any case. An empty or null answer,
	 * or no callbacks at all, yields false but leaves the field null, so the next call asks again.
	 * The outer catch pins false for good.
	 */
	protected boolean isNavigationPlanedRouteProcessingEnabled() {

		if (isNavigationPlanedRouteProcessingEnabled == null) {
			try {
				post(new INavigationWrapperCallbackVistor() {
					@Override
					public void doCallback(INavigationWrapperCallback callback) {
						try {
							String isNavigationPlanedRouteEnabledString = callback
									.getPref("NAVIGATION_PLANNED_ROUTE_PROCESSING_ENABLED");
							if (isNavigationPlanedRouteEnabledString != null && isNavigationPlanedRouteEnabledString.equals("") == false)
								isNavigationPlanedRouteProcessingEnabled = Boolean.parseBoolean(isNavigationPlanedRouteEnabledString);
						} catch (Exception e) {
							addExceptionLog(e);
						}

					}
				});

			} catch (Exception e) {
				isNavigationPlanedRouteProcessingEnabled = false;
				addExceptionLog(e);

			}
		}

		return isNavigationPlanedRouteProcessingEnabled != null ? isNavigationPlanedRouteProcessingEnabled : false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.v(LOG_TAG, "onbind ");
		return getINavigationWrapperStub();

	}

	/**
	 * Liefert eine Implementierung des INavigationWrappers.
	 * 
	 * @return
	 */
	protected abstract AbstractNavigationWrapperStub getINavigationWrapperStub();

	/**
	 * The list is created here, so clients can register only after onCreate has run.
	 */
	@Override
	public void onCreate() {
		addLog("NaviWrapper neustart - AbstractNavigationWrapperService onCreate");
		callbacks = new RemoteCallbackList<INavigationWrapperCallback>();
		super.onCreate();
	}

	/**
	 * Order matters: onDestroyActions can still post before the list is set to null, and posts
	 * after that point return early.
	 */
	@Override
	public void onDestroy() {

		onDestroyActions();
		callbacks = null;
		super.onDestroy();
		addLog("NaviWrapper wird beendet - AbstractNavigationWrapperService onDestroy" + "\n");
	}

	/**
	 * Only one broadcast may be open on a RemoteCallbackList at a time, so the static lock
	 * serialises all posts. Items are visited from the highest index down to 0. An exception from
	 * one callback, for example a RemoteException from a dead client, is logged and the loop moves
	 * on to the rest.
	 */
	protected void post(INavigationWrapperCallbackVistor v) {

		synchronized (RemoteCallbackListLock) {

			if (callbacks == null) {
				return;
			}

			int i = callbacks.beginBroadcast();
			if (i == 0) {
				addLog("NaviWrapper no callback listener registered");
			}

			while (i > 0) {
				i--;
				try {
					INavigationWrapperCallback callback = callbacks.getBroadcastItem(i);
					v.doCallback(callbacks.getBroadcastItem(i));
				} catch (Exception e) {
					addExceptionLog(e);
				}
			}
			callbacks.finishBroadcast();
		}
	}

	protected void postDestinationGeocoded(final GeocoodingResult geocoodingResult) {
		post(new INavigationWrapperCallbackVistor() {
			public void doCallback(INavigationWrapperCallback callback) throws RemoteException {
				callback.destinationGeocoded(geocoodingResult);
			}
		});

	}

	/**
	 * The reason is written into dest again before each callback; it is the same value every time.
	 */
	protected void postDestinationNotFound(final ParcelableNavigationDestination dest, final DestinationNotFoundType reason) {

		post(new INavigationWrapperCallbackVistor() {
			public void doCallback(INavigationWrapperCallback callback) throws RemoteException {
				dest.setDestinationNotFoundType(reason);
				callback.destinationNotFound(dest);
			}
		});
	}

	protected void postDestinationReached(final ParcelableNavigationDestination dest) {

		post(new INavigationWrapperCallbackVistor() {
			public void doCallback(INavigationWrapperCallback callback) throws RemoteException {
				callback.destinationReached(dest);
			}
		});
	}

	/**
	 * Exceptions raised by a callback are already handled inside post; this catch only covers
	 * failures of post itself.
	 */
	protected void postEtaUpdate(final ETAInfo etaInfo) {

		try {
			post(new INavigationWrapperCallbackVistor() {
				@Override
				public void doCallback(INavigationWrapperCallback callback) throws RemoteException {
					callback.etaUpdate(etaInfo);
				}
			});
		} catch (Exception e) {
			addExceptionLog(e);
		}
	}

	protected void postMapUpdateInfo(final MapUpdateInfo mapUpdateInfo) {

		post(new INavigationWrapperCallbackVistor() {

			public void doCallback(INavigationWrapperCallback callback) throws RemoteException {
				callback.onMapUpdateInfo(mapUpdateInfo);
			}
		});
	}

	/**
	 * A named visitor holding the route info; postPlannedRoute passes one instance, which is
	 * reused for every registered callback.
	 */
	private static class MyINavigationWrapperCallbackVistor implements INavigationWrapperCallbackVistor {
		final private PlannedRouteInfo plannedRouteInfo;

		public MyINavigationWrapperCallbackVistor(final PlannedRouteInfo plannedRouteInfo) {
			this.plannedRouteInfo = plannedRouteInfo;
		}

		@Override
		public void doCallback(INavigationWrapperCallback callback) throws RemoteException {
			callback.plannedRouteUpdate(plannedRouteInfo);
		}
	}

	protected void postNaviNotInstalled() {
		post(new INavigationWrapperCallbackVistor() {

			@Override
			public void doCallback(INavigationWrapperCallback callback) throws RemoteException {
				callback.naviNotInstalled();
			}
		});

	}

	protected void postNaviStopped() {

		post(new INavigationWrapperCallbackVistor() {

			@Override
			public void doCallback(INavigationWrapperCallback callback) throws RemoteException {
				callback.naviStopped();
			}
		});
	}

	protected void postNavigationErrorHappened(final NavigationError error) {

		post(new INavigationWrapperCallbackVistor() {

			@Override
			public void doCallback(INavigationWrapperCallback callback) throws RemoteException {
				callback.navigationErrorHappened(error);
			}
		});

	}

	protected void postPlannedRoute(final PlannedRouteInfo plannedRouteInfo) {
		post(new MyINavigationWrapperCallbackVistor(plannedRouteInfo));

	}

	protected void postObvitixNavigationEvent(final ObvitixNavigationEvent obvitixNavigationEvent) {
		try {

			this.post(new INavigationWrapperCallbackVistor() {
				@Override
				public void doCallback(INavigationWrapperCallback callback) throws RemoteException {
					callback.sendObvitixNavigationEvent(obvitixNavigationEvent);
				}
			});
		} catch (Exception e) {
			addExceptionLog(e);
		}
	}

	protected void postSpeedLimit(final SpeedLimit speedLimit) {

		post(new INavigationWrapperCallbackVistor() {

			@Override
			public void doCallback(INavigationWrapperCallback callback) throws RemoteException {
				callback.currentSpeedLimit(speedLimit);
			}
		});
	}

	/**
	 * Static and public, so it is shared by every instance of this service and by any other code
	 * that synchronises on it.
	 */
	public static final Object RemoteCallbackListLock = new Object();
}
