/*
 * Watches the server link reported by MainProcessingLogic, the GPS fix from GpsPositionCache and
 * the truck link from the FMS manager, and shows or removes a matching notification only when a
 * state flips. start() posts a check runnable that re-posts itself every 2500 ms while the screen
 * is on. A screen broadcast receiver stops that loop on SCREEN_OFF and restarts it on SCREEN_ON.
 * The last seen states are exposed through getCurrentState. stop() must follow start(), because it
 * unregisters the receiver that start registered, and unregistering an unknown receiver throws.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.PowerManager;

import de.obvitix.mobile.android.spedionapp.model.bundle.get.ConnectionStateBundle;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.MainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.device.gps.GpsPositionCache;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FMSManagerType;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.gpsbased.GpsBasedFmsManager;
import de.obvitix.mobile.android.spedionapp.ui.info.NoD8ConnectionInfoResourcesProvider;
import de.obvitix.mobile.android.spedionapp.ui.info.NoFmsConnectionResourcesProvider;
import de.obvitix.mobile.android.spedionapp.ui.info.NoGpsConnectionResourcesProvider;
import de.obvitix.mobile.android.spedionapp.ui.info.NoObvitixConnectionResourcesProvider;
import de.obvitix.mobile.android.spedionapp.ui.info.NoTruckConnectionResourcesProvider;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class ConnectionNotificationService implements IServiceWorker {

	private final ConnectionState lastGPSState = new ConnectionState();
	private final ConnectionState lastOBVITIXConnectionState = new ConnectionState();

	private ConnectionStateBundle.TruckConnectionType truckConnectionType;

	/**
	 * Three-valued state: null means not yet checked, which lets the first reading always count as
	 * a change.
	 */
	private class ConnectionState {
		public Boolean isConnected;

		public boolean isConnected() {
			return isConnected != null && isConnected.booleanValue();
		}
	}

	private final ConnectionState lastFMSState = new ConnectionState();

	/**
	 * Gates re-posting of the check loop; it is seeded by start() and then updated by the screen
	 * receiver.
	 */
	private boolean isScreenOn = true;

	/**
	 * Created without a looper argument, so it uses the looper of the thread that constructs this
	 * object, and the checks run there.
	 */
	private final Handler handler = new Handler();

	private final ContextWrapper context;

	private final IFmsManager fmsManager;
	private final MainProcessingLogic mainProcessingLogic;

	private final NoTruckConnectionResourcesProvider noTruckConnectionInfoNotificationManager;

	private final NoGpsConnectionResourcesProvider noGpsConnectionInfoNotificationManager;

	private final NoObvitixConnectionResourcesProvider noObvitixConnectionInfoNotificationManager;

	/**
	 * fmsManager must be non-null here, since getType is called on it. GpsBased and
	 * Cangine2-with-GPS get the FMS provider with type No. The two D8 variants get the D8 provider
	 * with type D8. Any other type gets the FMS provider with type Fms.
	 */
	public ConnectionNotificationService(ContextWrapper context, IFmsManager fmsManager, MainProcessingLogic mainProcessingLogic) {
		LogEx.v("start");
		this.context = context;
		this.fmsManager = fmsManager;
		this.mainProcessingLogic = mainProcessingLogic;
		if (fmsManager.getType() == FMSManagerType.GpsBasedFmsManager) {
			noTruckConnectionInfoNotificationManager = new NoFmsConnectionResourcesProvider(context);
			truckConnectionType = ConnectionStateBundle.TruckConnectionType.No;
		}
		else if (fmsManager.getType() == FMSManagerType.Cangine2FmsManagerUseD8) {
			noTruckConnectionInfoNotificationManager = new NoD8ConnectionInfoResourcesProvider(context);
			truckConnectionType = ConnectionStateBundle.TruckConnectionType.D8;
		}
		else if (fmsManager.getType() == FMSManagerType.Cangine2FmsManagerUseGps) {
			noTruckConnectionInfoNotificationManager = new NoFmsConnectionResourcesProvider(context);
			truckConnectionType = ConnectionStateBundle.TruckConnectionType.No;
		}
		else if (fmsManager.getType() == FMSManagerType.PritaliaFmsManagerUseD8) {
			noTruckConnectionInfoNotificationManager = new NoD8ConnectionInfoResourcesProvider(context);
			truckConnectionType = ConnectionStateBundle.TruckConnectionType.D8;
		}
		else {
			noTruckConnectionInfoNotificationManager = new NoFmsConnectionResourcesProvider(context);
			truckConnectionType = ConnectionStateBundle.TruckConnectionType.Fms;
		}
		noGpsConnectionInfoNotificationManager = new NoGpsConnectionResourcesProvider(context);
		noObvitixConnectionInfoNotificationManager = new NoObvitixConnectionResourcesProvider(context);

	}

	/**
	 * Runs the checks in the order server, GPS, truck, then schedules itself again only if the
	 * screen is still on.
	 */
	private final Runnable connectionCheckRunnable = new Runnable() {

		@Override
		public void run() {
			checkObvitixConnection();
			checkGPSConnection();
			checkTruckConnection();

			if (isScreenOn) {
				// Only when the screen is on we want to check for changes
				handler.postDelayed(connectionCheckRunnable, 2500);
			}
		}

	};

	private void checkGPSConnection() {
		boolean currentStateIsConnected = GpsPositionCache.getInstance().hasFix();
		// The notification is shown or removed only on a flip, so repeated lost-fix checks do not
		// re-show it every 2500 ms.
		if (hasStateChange(lastGPSState, currentStateIsConnected)) {
			if (currentStateIsConnected) {
				noGpsConnectionInfoNotificationManager.removeNotification();
			}
			else {
				noGpsConnectionInfoNotificationManager.showErrorNotification();
			}
		}
	}

	private void checkObvitixConnection() {
		// Without a MainProcessingLogic the server state stays null, and getCurrentState reports
		// serverOk as false.
		if (mainProcessingLogic != null) {
			boolean currentStateIsConnected = !mainProcessingLogic.isConnectionDown();
			if (hasStateChange(lastOBVITIXConnectionState, currentStateIsConnected)) {
				if (currentStateIsConnected) {
					noObvitixConnectionInfoNotificationManager.removeNotification();
				}
				else {
					noObvitixConnectionInfoNotificationManager.showErrorNotification();
				}
			}
		}
	}

	private void checkTruckConnection() {
		// GPS-based managers are skipped entirely, so lastFMSState stays null and fmsOk always
		// reads false for them.
		if (fmsManager != null && !(fmsManager instanceof GpsBasedFmsManager)) {
			FmsData fmsData = fmsManager.getFmsData();
			if (fmsData != null) {
				final boolean currentStateIsConnected = fmsData.isConnected();
				if (hasStateChange(lastFMSState, currentStateIsConnected)) {
					if (currentStateIsConnected) {
						noTruckConnectionInfoNotificationManager.removeNotification();
					}
					else {
						noTruckConnectionInfoNotificationManager.showErrorNotification();
					}
				}
			}
			else {
				// Missing FMS data counts as disconnected. The error is shown on every pass, and
				// the state is set to false so that a later connected reading registers as a
				// change and removes it.
				noTruckConnectionInfoNotificationManager.showErrorNotification();
				lastFMSState.isConnected = false;
			}
		}
	}

	/**
	 * Runs on the main thread by default. SCREEN_OFF cancels pending checks, and SCREEN_ON posts a
	 * fresh check that restarts the 2500 ms loop.
	 */
	private final BroadcastReceiver ScreenStateBroadCastReciever = new BroadcastReceiver() {
		@Override
		public void onReceive(Context receiverContext, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				isScreenOn = false;
				handler.removeCallbacks(connectionCheckRunnable);
				LogEx.v("Screen Event :  OFF");
			}
			else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				isScreenOn = true;
				handler.post(connectionCheckRunnable);
				LogEx.v("Screen Event :  ON");
			}
		}
	};

	/**
	 * Returns true and stores the value on the first reading or when it differs. For example, null
	 * then false gives true, false again gives false, and true next gives true.
	 */
	private boolean hasStateChange(ConnectionState state, boolean currentStateIsConnected) {
		if (state.isConnected != null && state.isConnected.booleanValue() == currentStateIsConnected) {
			return false;
		}

		state.isConnected = currentStateIsConnected;
		return true;
	}

	/**
	 * Queries PowerManager directly and is used only by start() to seed the flag before any screen
	 * broadcast arrives.
	 */
	private boolean isScreenOn() {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		boolean isScreenOn = pm.isScreenOn();
		LogEx.v("IsScreenOn = " + isScreenOn);
		return isScreenOn;
	}

	private void registerScreenStateListener() {
		IntentFilter screenOnFilter = new IntentFilter("android.intent.action.SCREEN_ON");
		screenOnFilter.addAction("android.intent.action.SCREEN_OFF");
		context.registerReceiver(ScreenStateBroadCastReciever, screenOnFilter);
	}

	private void unregisterScreenStateListener() {
		context.unregisterReceiver(ScreenStateBroadCastReciever);
	}
	
	/**
	 * An unchecked (null) state reads as false, so every flag is false before the first check.
	 */
	public ConnectionStateBundle getCurrentState() {
		ConnectionStateBundle bundle = new ConnectionStateBundle();
		bundle.fmsOk = lastFMSState.isConnected();
		bundle.gpsOk = lastGPSState.isConnected();
		bundle.serverOk = lastOBVITIXConnectionState.isConnected();
		bundle.truckConnectionType = truckConnectionType;
		return bundle;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public void start() {
		// If the screen is already off, the posted runnable runs once and does not re-post until
		// SCREEN_ON arrives.
		isScreenOn = isScreenOn();
		// Kick off the repeating connection check
		handler.post(connectionCheckRunnable);
		registerScreenStateListener();
	}

	@Override
	public void stop() {
		// Cancels pending checks and clears all three notifications, so none stays visible after
		// the worker stops.
		unregisterScreenStateListener();
		handler.removeCallbacks(connectionCheckRunnable);
		noTruckConnectionInfoNotificationManager.removeNotification();
		noGpsConnectionInfoNotificationManager.removeNotification();
		noObvitixConnectionInfoNotificationManager.removeNotification();
	}

	@Override
	public void dispose() {
		// no ressources to dispose here
	}
}
