/*
 * Connects the app to an external navigation app and turns what that app reports into actions and
 * listener calls. The constructor reads the navigation software preference, or detects an
 * installed app, and builds the matching connection; routeTo, showNavigation, start and stop go
 * through that connection. The connection reports back through the publisher callbacks here.
 * setETAInfo tracks the current destination's ETA and turns changes into start, reached and
 * already-reached actions sent via the main processing logic. Errors, stops and speed limits go
 * out to registered listeners, while planned routes, geocoding results and drive-and-rest-time
 * ETAs go to helper processors that hold a reference to this object.
 */
package de.obvitix.mobile.android.spedionapp.util.navigation;

import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Handler;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.TextAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.NavigationMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.dtoc.DtcoDriveAndRestTimesAnalysisService;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.navigation.ETAWithDriveAndRestTimes.ETAWithDriveAndRestTimesInfo;
import de.obvitix.mobile.android.spedionapp.util.navigation.ETAWithDriveAndRestTimes.NavigationETAWithDriveAndRestTimesProcessor;
import de.obvitix.mobile.android.spedionapp.util.navigation.destinationReachedDetection.ETAIncreaseDestinationReachedDetection;
import de.obvitix.mobile.android.spedionapp.util.navigation.destinationReachedDetection.IDestinationReachedDetection;
import de.obvitix.mobile.android.spedionapp.util.navigation.intent.GoogleIntentBasedNavigationConnection;
import de.obvitix.mobile.android.spedionapp.util.navigation.intent.MapTripIntentBasedNavigationConnection;
import de.obvitix.mobile.android.spedionapp.util.navigation.intent.NavigonIntentBasedNavigationConnection;
import de.obvitix.mobile.android.spedionapp.util.navigation.plannedRoute.NavigationPlannedRouteProcessor;
import de.obvitix.mobile.android.spedionapp.util.navigation.service.AlkServiceBasedNavigationConnection;
import de.obvitix.mobile.android.spedionapp.util.navigation.service.PTVServiceBasedNavigationConnection;
import de.obvitix.mobile.android.spedionapp.util.navigation.service.ObvitixTruckNavigationConnection;
import de.obvitix.mobile.android.spedionapp.util.navigation.service.TomTomBridgeServiceBasedNavigationConnection;
import de.obvitix.mobile.android.spedionapp.util.navigation.tour.PlaceGeocodingProcessor;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.navigation.base.alk.AlkInstallationHelper;
import de.obvitix.mobile.navigation.base.destination.ETAInfo;
import de.obvitix.mobile.navigation.base.destination.FileBasedNavigationDestination;
import de.obvitix.mobile.navigation.base.destination.GeocoodingResult;
import de.obvitix.mobile.navigation.base.destination.INavigationDestination;
import de.obvitix.mobile.navigation.base.destination.INavigationDestinationWithAdress;
import de.obvitix.mobile.navigation.base.destination.INavigationDestinationWithNotFoundReason;
import de.obvitix.mobile.navigation.base.destination.NavigationError;
import de.obvitix.mobile.navigation.base.destination.PlannedRouteInfo;
import de.obvitix.mobile.navigation.base.destination.SpeedLimit;
import de.obvitix.mobile.navigation.base.mapupdate.MapUpdateInfo;
import de.obvitix.mobile.navigation.base.ptv.PTVInstallationHelper;
import de.obvitix.mobile.navigation.base.spedionnavigation.ObvitixNavigationEvent;
import de.obvitix.mobile.navigation.base.spedionnavigation.ObvitixNavigationEventAdditional;
import de.obvitix.mobile.navigation.base.spedionnavigation.ObvitixNavigationEventAttachment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays two roles: the host starts and stops it as a service worker, and connections call back
 * into it as the info publisher. isEnabled always returns true.
 */
public class NavigationStarterService implements IServiceWorker, INavigationInfoPublisher {

	private final ContextWrapper context;
	private final IMainProcessingLogic mainProcessingLogic;

	/**
	 * The copy-on-write list lets notify loops iterate a snapshot while register or unRegister run
	 * at the same time, so no ConcurrentModificationException is thrown. register skips a listener
	 * that is already in the list.
	 */
	private final List<INavigationListener> listeners = new CopyOnWriteArrayList<INavigationListener>();

	/**
	 * ETA of the destination now being navigated; null means no active navigation. While it is
	 * null, the next accepted ETA counts as a new start. routeTo, destination reached, navi
	 * stopped and null updates all clear it.
	 */
	private ETAInfo currentETAInfo;
	private ETAWithDriveAndRestTimesInfo currentETAWithDriveAndRestTimesInfo;
	private MapUpdateInfo currentMapUpdateInfo;

	/**
	 * Assigned by setUpNavigationConnection and replaced when automatic detection later finds a
	 * different app.
	 */
	private INavigationConnection navigationConnection;


	private final NavigationVersionInfosSender navigationVersionInfosSender;
	private final Handler versionInfoHandler;

	/**
	 * Set only when the preference asked for automatic detection; it keeps the name detected at
	 * that time so checkNavigationConnection can notice that a different app is now installed.
	 */
	private String lastAutomaticDetectedNavi = null;

	private NavigationPlannedRouteProcessor plannedRouteProcessor;
	private PlaceGeocodingProcessor placeGeocodingProcessor;

	/**
	 * Null until the first read from preferences; after that the Boolean is kept, so later changes
	 * to the preference are not picked up by this instance.
	 */
	private Boolean isPlannedRouteProcessingEnabled;

	private NavigationETAWithDriveAndRestTimesProcessor navigationETAWithDriveAndRestTimesProcessor;

	private final IDestinationReachedDetection destinationReachedDetection;

	/**
	 * Erzeugt den Startserver für die Navigationsforwardings
	 * @param context
	 * @param mainProcessingLogic
	 */
	public NavigationStarterService(final ContextWrapper context, final DtcoDriveAndRestTimesAnalysisService dtcoDriveAndRestTimesAnalysisService,
									final IMainProcessingLogic mainProcessingLogic) {
		super();

		this.context = context;
		this.mainProcessingLogic = mainProcessingLogic;

		destinationReachedDetection = new ETAIncreaseDestinationReachedDetection();

		navigationVersionInfosSender=new NavigationVersionInfosSender(context, mainProcessingLogic);

		// The no-argument Handler binds to the looper of the constructing thread, so the
		// constructor must run on a thread that has a Looper, and the version check runs on that
		// thread.
		versionInfoHandler = new Handler();

		// Must be created before setUpNavigationConnection runs, because that method sets
		// comparison options on this processor.
		plannedRouteProcessor = new NavigationPlannedRouteProcessor(this, mainProcessingLogic, context);
		isPlannedRouteProcessingEnabled=null;
		placeGeocodingProcessor = new PlaceGeocodingProcessor();

		navigationETAWithDriveAndRestTimesProcessor = new NavigationETAWithDriveAndRestTimesProcessor(this, dtcoDriveAndRestTimesAnalysisService, mainProcessingLogic, context);

		setUpNavigationConnection();
	}

	/**
	 * Rebuilds the connection only when automatic detection is on and a fresh detection returns a
	 * different name than the last one. With a fixed preference it does nothing.
	 */
	private void checkNavigationConnection() {
		// Automatic detection active
		if (lastAutomaticDetectedNavi != null) {
			final String naviChk = detectInstalledNavigation();

			if (naviChk != null && !lastAutomaticDetectedNavi.equals(naviChk)) {
				setUpNavigationConnection();
			}
		}
	}

	/**
	 * Posted by checkVersion; hands the current navigation infos, including version and ETA, to
	 * the sender.
	 */
	private final Runnable versionCheckRunnable = new Runnable() {

		@Override
		public void run() {
			navigationVersionInfosSender.checkAndSend(getNavigationInfos());
			LogEx.v("Version Check Done");
		}
	};

	private void checkVersion() {
		// Delays the check by 60000 ms (one minute). Earlier posts are not removed, so two calls
		// within a minute produce two runs.
		versionInfoHandler.postDelayed(versionCheckRunnable, 60000);
	}

	/**
	 * Prefers the live version from the connection and stores any non-empty value in preferences.
	 * If there is no connection, or it returns null or "", the stored NAVI_VERSION_INFO value is
	 * used instead.
	 */
	private String getNaviVersionInfos() {
		String version = "";
		if (navigationConnection != null) {
			version = navigationConnection.getVersion();
			if (version != null && !version.equals("")) {
				PrefsHelper.savePref(context, "NAVI_VERSION_INFO", version);
			}
		}

		if (version == null || version.equals("")) {
			version = PrefsHelper.loadPref(context, "NAVI_VERSION_INFO");
		}
		return version;
	}

	private boolean isPlanedRouteProcessingEnabled() {
		if (isPlannedRouteProcessingEnabled == null) {
			isPlannedRouteProcessingEnabled = PrefsHelper.loadBooleanPref(context,
					"NAVIGATION_PLANNED_ROUTE_PROCESSING_ENABLED");
		}

		return isPlannedRouteProcessingEnabled;
	}

	/**
	 * The destination must be non-null. Both coordinates must be present, must not both lie within
	 * 0.01 of zero (which counts as unset) and must stay within ±90 latitude and ±180 longitude.
	 * Examples: (0.005, 0.009) is rejected, (91, 10) is rejected, (48.1, 11.5) is accepted.
	 */
	private boolean isValidDestination(final INavigationDestination name) {
		if (name.getLatitude() != null && name.getLongitude() != null) {
			final double latitude = name.getLatitude();
			final double longitude = name.getLongitude();

			if (Math.abs(latitude) < 0.01 && Math.abs(longitude) < 0.01) {
				return false;
			}

			if (longitude > 180 || longitude < -180 || latitude > 90 || latitude < -90) {
				return false;
			} else {
				return true;
			}
		}

		return false;
	}

	private void resetDestinationReachedDetection() {
		if (destinationReachedDetection != null) {
			destinationReachedDetection.reset();
		}
	}

	/**
	 * Each send method builds the predefined action of its static type, copies the destination's
	 * address and coordinates into it with setDestination, then sends it.
	 */
	private void sendDestinationAlreadyReachedEvent(final INavigationDestinationWithAdress destination) {
        final Action action = ActionDefinitionBuilder.getInstance(context).getStaticActionDefinition(StaticActionDefinitionTypes.NavigationStoppedDestinationAlreadyReached).getAction(context);
		setDestination(destination, action);

        mainProcessingLogic.send(action);
	}

	private void sendDestinationNotFoundEvent(final INavigationDestinationWithNotFoundReason destination) {
        final Action action = ActionDefinitionBuilder.getInstance(context).getStaticActionDefinition(StaticActionDefinitionTypes.NavigationDestinationNotFound).getAction(context);
		setDestination(destination, action);

        mainProcessingLogic.send(action);
	}



	private void sendDestinationReachedEvent(final INavigationDestinationWithAdress destination) {
        final Action action = ActionDefinitionBuilder.getInstance(context).getStaticActionDefinition(StaticActionDefinitionTypes.NavigationDestinationReached).getAction(context);
		setDestination(destination, action);

        mainProcessingLogic.send(action);
	}

	/**
	 * Besides the destination, the start action carries arrival time, distance and traffic delay.
	 * After sending, it triggers the drive-and-rest-time processor if that is enabled and tells
	 * the planned-route processor about the new destination.
	 */
	private void sendStartNaviEvent(final ETAInfo etaInfo) {
        final Action action = ActionDefinitionBuilder.getInstance(context).getStaticActionDefinition(StaticActionDefinitionTypes.NavigationStart).getAction(context);
		action.ETATime = etaInfo.getArrivalTime();
		action.ETADistance = etaInfo.getDistance();
		action.ETATrafficDelayInMs = etaInfo.getTrafficDelayInMs();
		setDestination(etaInfo.getDestination(), action);

        mainProcessingLogic.send(action);

		if (navigationETAWithDriveAndRestTimesProcessor != null && navigationETAWithDriveAndRestTimesProcessor.isEnabled()) {
			navigationETAWithDriveAndRestTimesProcessor.triggerManually();
		}

		plannedRouteProcessor.onNewEtaDestination();
	}

	/**
	 * The stored preference names the connection class. "AUTOMATIC_DETECTION" is replaced by the
	 * detected name, which is also remembered; unknown names fall back to the same intent-based
	 * connection as the final else. Two choices also turn on options in the planned-route
	 * processor, and nothing here turns them off again when another connection is chosen later.
	 */
	private void setUpNavigationConnection() {
		String connectionName = PrefsHelper.loadPref(context, "NAVIGATION_SOFTWARE");

		if (connectionName.equals("AUTOMATIC_DETECTION")) {
			connectionName = detectInstalledNavigation();
			lastAutomaticDetectedNavi = connectionName;
		}

		if (connectionName.equals("ALK")) {
			navigationConnection = new AlkServiceBasedNavigationConnection(context, this);

			plannedRouteProcessor.setUseExtendedPathCompareAlgo(true);
		} else if (connectionName.equals("PTV")) {
			navigationConnection = new PTVServiceBasedNavigationConnection(context, this);
		} else if (connectionName.equals("TomTom Bridge")) {
			navigationConnection = new TomTomBridgeServiceBasedNavigationConnection(context, this);
		} else if (connectionName.equals("GOOGLE")) {

			navigationConnection = new GoogleIntentBasedNavigationConnection(context, this);

		} else if (connectionName.equals("NAVIGON")) {

			navigationConnection = new NavigonIntentBasedNavigationConnection(context, this);

		} else if (connectionName.equals("MAPTRIP")) {

			navigationConnection = new MapTripIntentBasedNavigationConnection(context, this);

		} else if (connectionName.equals("OBVITIX Truck Navigation")) {

			navigationConnection = new ObvitixTruckNavigationConnection(context, this, mainProcessingLogic);

			plannedRouteProcessor.setCompareAlwaysWithLastRouteUpdate(true);
		} else if (connectionName.equals("NO")) {
			navigationConnection = new DummyNavigationConnection(this);
		} else {
			// Default: Google
			navigationConnection = new GoogleIntentBasedNavigationConnection(context, this);
		}
	}

	/**
	 * Checks in a fixed priority order: the first adapter with wrapper, app and storage files,
	 * then the second adapter likewise, then each app with its files but without its wrapper. If
	 * none matches, it returns the default intent-based name, so it never returns null.
	 */
	public String detectInstalledNavigation() {
		LogEx.v("Navigation: Automatic detection started");

		// Check for Alk
		if (AlkInstallationHelper.isALKWrapperInstalled(context) && AlkInstallationHelper.isALKNaviInstalled(context)
				&& AlkInstallationHelper.areAlkFilesInStorage(context)) {
			LogEx.v("Navigation found: ALK");

			return "ALK";
		}

		// Check for PTV
		if (PTVInstallationHelper.isPTVWrapperInstalled(context) && PTVInstallationHelper.isPTVNaviInstalled(context)
				&& PTVInstallationHelper.arePTVFilesInStorage(context)) {
			LogEx.v("Navigation found: PTV");

			return "PTV";
		}

		// Check for Alk without wrapper
		if (AlkInstallationHelper.isALKNaviInstalled(context) && AlkInstallationHelper.areAlkFilesInStorage(context)
				&& !AlkInstallationHelper.isALKWrapperInstalled(context)) {
			return "ALK";
		}

		// Check for PTV without wrapper
		if (PTVInstallationHelper.isPTVNaviInstalled(context) && PTVInstallationHelper.arePTVFilesInStorage(context)
				&& !PTVInstallationHelper.isPTVWrapperInstalled(context)) {
			return "PTV";
		}

		LogEx.v("Navigation found: None, using Google Navigation");

		return "GOOGLE";
	}
	
	/**
	 * Always returns an object. The adapter name is always filled in; ETA flag, version, ETA and
	 * map update info are filled only while a connection exists. Any exception is logged, and the
	 * partly filled info is still returned.
	 */
	public NavigationInfos getNavigationInfos() {
		NavigationInfos info = new NavigationInfos();

		try {
			info.naviAdapterNamename = PrefsHelper.loadPref(context, "NAVIGATION_SOFTWARE");

			if (navigationConnection != null) {
				info.isETAEnabled = isETAenabled();

				info.setVersionInfo(getNaviVersionInfos());

				info.etaInfo = getCurrentETAInfo();
				info.mapUpdateInfo = currentMapUpdateInfo;
			}
		} catch (Exception exp) {
			LogEx.e("Exception", exp);
		}

		return info;
	}

	public boolean isETAenabled() {
		return PrefsHelper.loadBooleanPref(context, "NAVIGATION_ETA_MODUL_ENABLED");
	}

	@Override
	public void notifyErrorListeners(final NavigationError error) {
		LogEx.v("Navigation Error" + error);

		for (final INavigationListener listener : listeners) {
			listener.onError(error);
		}
	}

	/**
	 * Sends the not-found action before calling the listeners, so listeners run after the action
	 * has been handed to the main processing logic.
	 */
	@Override
	public void notifyListenersDestinationNotFound(final INavigationDestinationWithNotFoundReason destination) {
		sendDestinationNotFoundEvent(destination);
		for (final INavigationListener listener : listeners) {
			listener.onDestinationNotFound(destination);
		}
	}

	/**
	 * Clears the current ETA and resets reached detection, then sends the reached action only for
	 * a non-null destination. Registered listeners are not called here.
	 */
	@Override
	public void notifyListenersDestinationReached(final INavigationDestinationWithAdress destination) {
		currentETAInfo = null;
		resetDestinationReachedDetection();

		if(destination!=null) {
			sendDestinationReachedEvent(destination);
		}
	}

	@Override
	public void notifyListenersNaviStopped() {
		currentETAInfo = null;
		for (final INavigationListener listener : listeners) {
			listener.onNaviStopped();
		}
	}

	@Override
	public void notifySpeedLimitChangeListeners(final SpeedLimit speedLimit) {
		LogEx.v("SpeedLimit update" + speedLimit.getSpeedLimitInKmH());
		for (final INavigationListener listener : listeners) {
			listener.onSpeedLimitChange(speedLimit);
		}
	}

	@Override
	public void onDestinationGeocoded(final GeocoodingResult geocoodingResult) {
		placeGeocodingProcessor.onDestinationGeocoded(geocoodingResult);
	}

	/**
	 * Maps the event onto a generic action: the form number becomes the event code, each
	 * additional becomes a key/value entry, and each attachment becomes a text attachment built
	 * with the app context.
	 */
	@Override
	public void onObvitixNavigationEvent(final ObvitixNavigationEvent obvitixNavigationEvent) {
		final Action action = new Action();

		action.eventcode = obvitixNavigationEvent.getFormNumber();

		if(obvitixNavigationEvent.getAdditionals()!=null) {
			for (final ObvitixNavigationEventAdditional additional : obvitixNavigationEvent.getAdditionals()) {
				action.additionalValues.put(additional.getKey(), additional.getValue());
			}
		}

		if(obvitixNavigationEvent.getAttachments()!=null) {
			for (final ObvitixNavigationEventAttachment attachment : obvitixNavigationEvent.getAttachments()) {
				action.addAttachmentToList(new TextAttachment(attachment.getName(), attachment.getData(), context));
			}
		}

		mainProcessingLogic.send(action);
	}

	/**
	 * Forwarded only when the cached preference flag is on.
	 */
	@Override
	public void plannedRouteUpdate(PlannedRouteInfo plannedRouteInfo) {
		if (isPlanedRouteProcessingEnabled()) {
			plannedRouteProcessor.plannedRouteUpdate(plannedRouteInfo);
		}
	}

	@Override
	public void register(final INavigationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Asks the connection for a content URI of its log and copies that content into
	 * NaviWrapperLog.txt in the temp folder. Returns null when no URI is given or an IOException
	 * occurs. A connection must already exist.
	 */
	public File requestNaviLogFileFromWrapper() {
		final String uri = navigationConnection.requestLogFileUri(context.getPackageName());

		if (uri != null) {
			try {
				final File tempFile = FileHelper.getFileInTempFolder("NaviWrapperLog.txt");

				final InputStream is = context.getContentResolver().openInputStream(Uri.parse(uri));

				FileHelper.copy(is, tempFile);

				return tempFile;
			} catch (final IOException e) {
				LogEx.e(e);
			}
		}

		return null;
	}

	/**
	 * Clears the current ETA first, so the next ETA update counts as a new start. Valid
	 * coordinates go to the general routeTo. Otherwise an address destination is routed by
	 * address, a file destination by file, and anything else raises GeoCoordinatesNotValid.
	 */
	public void routeTo(final INavigationDestination destination) {
		LogEx.v("NaviStarter Route To");
		currentETAInfo = null;

		checkNavigationConnection();

		if (navigationConnection != null) {
			if (isValidDestination(destination)) {
				resetDestinationReachedDetection();
				navigationConnection.routeTo(destination);
			} else {
				// The instanceof checks are ordered, so a destination with an address but bad
				// coordinates, such as (0, 0), is still routed by its address.
				if (destination instanceof INavigationDestinationWithAdress) {
					resetDestinationReachedDetection();
					navigationConnection.routeTo((INavigationDestinationWithAdress) destination);
				} else if (destination instanceof FileBasedNavigationDestination) {
					resetDestinationReachedDetection();
					navigationConnection.routeTo((FileBasedNavigationDestination) destination);
				} else {
					notifyErrorListeners(NavigationError.GeoCoordinatesNotValid);
				}
			}
		}

		// The version check is scheduled even when no connection exists.
		checkVersion();
	}

	public void sendNavigationMaintenanceCommand(final NavigationMaintenanceCommand navigationMaintenanceCommand) {

		if(navigationConnection!=null&& navigationMaintenanceCommand!=null){
			if(navigationMaintenanceCommand.command != null) {
				navigationConnection.runNavigationCommand(navigationMaintenanceCommand.command);
			}
		}

	}

	/**
	 * Copies the hash, address fields and coordinates from the destination into the action; both
	 * must be non-null.
	 */
	public void setDestination(final INavigationDestinationWithAdress destination, final Action action) {
		action.ETADestinationHash = destination.getMD5();

		action.DestinationCity = destination.getCity();
		action.DestinationHnr = destination.getHouseNr();
		action.DestinationNation = destination.getNation();
		action.DestinationStreet = destination.getStreet();
		action.DestinationZIP = destination.getZIP();

		action.DestinationLatitude = destination.getLatitude();
		action.DestinationLongitude = destination.getLongitude();
	}

	/**
	 * Synchronized so that concurrent ETA updates change currentETAInfo one at a time.
	 */
	@Override
	public synchronized void setETAInfo(final ETAInfo etaInfo) {

		if (etaInfo != null && etaInfo.getDestination() != null) {

			// With an active ETA for the same destination, the detector decides whether it has
			// been reached: if so, the ETA is cleared and an already-reached action is sent; if
			// not, the ETA is only updated. A different destination replaces the ETA and sends a
			// start action.
			if (currentETAInfo != null) {

                if (etaInfo.isDestinationEqual(currentETAInfo)) {
                    if (destinationReachedDetection != null) {
                        if (destinationReachedDetection.isDestinationReached(etaInfo)) {
                            currentETAInfo = null;
                            sendDestinationAlreadyReachedEvent(etaInfo.getDestination());
                        } else {
                            currentETAInfo = etaInfo;
                        }
                    } else {
                        currentETAInfo = etaInfo;
                    }
                } else {
                    currentETAInfo = etaInfo;
                    sendStartNaviEvent(etaInfo);
                }
            } else {
                // With no active ETA, an update starts navigation only if its distance exceeds 0.5
                // and the detector, when present, confirms a new destination. Example: distance
                // 0.3 is ignored and the ETA stays null; distance 2.0 with a new destination
                // stores the ETA and sends a start action.
                if (etaInfo.getDistance() > 0.5) {
                    if (destinationReachedDetection != null) {
                        if (destinationReachedDetection.isNewDestination(etaInfo)) {
                            currentETAInfo = etaInfo;
                            sendStartNaviEvent(etaInfo);
                        }
                    } else {
                        currentETAInfo = etaInfo;
                        sendStartNaviEvent(etaInfo);
                    }
                }
            }

		} else {
			LogEx.v("Update ETAInfo is null");
			currentETAInfo = null;
		}
	}

	public void showNavigation() {
		LogEx.v("NaviStarter Show Navi");
		if (navigationConnection != null) {
			navigationConnection.show();
		}

		checkVersion();
	}

	/**
	 * Repeats automatic detection before starting the connection, so an app installed since
	 * construction is used.
	 */
	@Override
	public void start() {
		checkNavigationConnection();

		if (navigationConnection != null) {
			navigationConnection.startConnection();
		}

		if (navigationETAWithDriveAndRestTimesProcessor != null && navigationETAWithDriveAndRestTimesProcessor.isEnabled()) {
			navigationETAWithDriveAndRestTimesProcessor.start();
		}
	}

	/**
	 * Cancels any pending version check, stops the connection, and stops the drive-and-rest-time
	 * processor whether or not it is enabled.
	 */
	@Override
	public void stop() {
		versionInfoHandler.removeCallbacks(versionCheckRunnable);

		if (navigationConnection != null) {
			navigationConnection.stopConnection();
		}

		if (navigationETAWithDriveAndRestTimesProcessor != null) {
			navigationETAWithDriveAndRestTimesProcessor.stop();
		}
	}

	@Override
	public void unRegister(final INavigationListener listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	/**
	 * Does nothing; all cleanup happens in stop.
	 */
	@Override
	public void dispose() {

	}

	/**
	 * Supplied by the drive-and-rest-time processor and only stored here for the getter.
	 */
	@Override
	public void setETAWithDriveAndRestTimesInfo(final ETAWithDriveAndRestTimesInfo etaWithDriveAndRestTimesInfo) {
		currentETAWithDriveAndRestTimesInfo = etaWithDriveAndRestTimesInfo;
	}

	@Override
	public ETAWithDriveAndRestTimesInfo getCurrentETAWithDriveAndRestTimesInfo() {
		return currentETAWithDriveAndRestTimesInfo;
	}


	@Override
	public ETAInfo getCurrentETAInfo() {
		return currentETAInfo;
	}

	/**
	 * Stored so that getNavigationInfos can report it.
	 */
	@Override
	public void onMapUpdateInfo(MapUpdateInfo mapUpdateInfo) {
		currentMapUpdateInfo = mapUpdateInfo;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

}
