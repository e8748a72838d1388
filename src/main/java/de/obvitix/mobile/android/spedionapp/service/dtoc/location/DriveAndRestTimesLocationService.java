package de.obvitix.mobile.android.spedionapp.service.dtoc.location;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.geocode.ResolveCountryResult;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.RestfulSimpexClient;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.service.device.gps.GpsPositionCache;
import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.dtco.model.location.ILocation;
import de.obvitix.mobile.dtco.model.location.ILocationService;

/**
 * ILocationService implementation returning the country of the current
 * position which is used in the drive and rest time analysis.
 * 
 * The country of a position with GPS fix is resolved and cached. Without a GPS
 * fix the cached country is returned as long as it is not older than the
 * configured timeout, otherwise null is returned.
 */
public class DriveAndRestTimesLocationService implements ILocationService {

	private ContextWrapper context;

	private DriveAndRestTimesLocationServiceConfig config;

	/**
	 * Cached country of the last resolve, held only in memory by this instance. A failed resolve
	 * stores null here, so the next position with a fix tries again.
	 */
	private ResolveCountryResult lastCountryResult;

	/**
	 * LocationService implementation using the last GPS position for getting the current country,
	 * which is resolved via the REST client.
	 *
	 * @param context - Context to be used (Context.getApplicationContext() or "this" in an activity)
	 */
	public DriveAndRestTimesLocationService(ContextWrapper context) {
		this.context = context;
		// The config is read once, so preference changes made later are not seen by this instance.
		this.config = loadConfig();
	}

	/**
	 * Loads the DriveAndRestTimesLocationServiceConfig from the xml preference stored on the device.
	 *
	 * @return DriveAndRestTimesLocationServiceConfig
	 */
	private DriveAndRestTimesLocationServiceConfig loadConfig() {
		DriveAndRestTimesLocationServiceConfig cfg = PrefsHelper.loadXmlPref(context,
				"DRIVE_AND_REST_TIMES_LOCATION_SERVICE_CONFIG",
				DriveAndRestTimesLocationServiceConfig.class);
		// A missing preference falls back to the defaults: GPS, 15 min refresh, 2000 m radius and
		// 6 h timeout.
		if (cfg == null) {
			cfg = new DriveAndRestTimesLocationServiceConfig();
		}
		return cfg;
	}

	/**
	 * Resolve the given position to a country.
	 * 
	 * @param currentLocation given position
	 * @return ResolveCountryResult containing the country for the given position
	 */
	private ResolveCountryResult resolveCountry(SerializableLocation currentLocation) {
		final RestfulSimpexClient client = RestfulSimpexClient.createClient(context);
		ResolveCountryResult result = null;
		try {
			// On a RestfulSimpexException the error is only logged and null is returned to the
			// caller.
			result = client.resolveCountry(currentLocation.latitude, currentLocation.longitude);
		} catch (RestfulSimpexException e) {
			LogEx.e(e);
		}
		return result;
	}

	@Override
	public ILocation getCurrentLocation() {
		// Any exception, including one from the position cache or the distance calculation, is
		// logged and leads to null.
		try {
			final DriveAndRestTimesLocationServiceConfig dtrtCfg = this.config;

			if (dtrtCfg != null && dtrtCfg.provider == DTCOLocationProviderType.GPS) {
				// 1. get the last known GPS position
				final SerializableLocation currentLocation = GpsPositionCache.getInstance().getLastPosition();

				// 2. if we have a position with a GPS fix, we will return the country of the current
				//    position and cache the country for subsequent requests
				if (currentLocation != null && currentLocation.isLocationWithGpsFix()) {
					// Resolve again when nothing is cached. Also resolve again when the refresh
					// interval has passed and the position moved beyond the radius, or when the
					// timeout has passed at any distance. Example: after 20 min and 500 m the
					// cache is kept. After 6 h it is refreshed even when standing still.
					if (this.lastCountryResult == null ||
							(DateUtilities.isOlderThan(this.lastCountryResult.timeStamp, dtrtCfg.refreshIntervalInMS) &&
									lastCountryResult.calcAirDistanceToLocationInMeter(currentLocation) > dtrtCfg.refreshRadiusInMeter) ||
									DateUtilities.isOlderThan(this.lastCountryResult.timeStamp, dtrtCfg.timeoutIntervalInMS)) {
										// Not in cache => calculate it
										this.lastCountryResult = resolveCountry(currentLocation);
									}
					// This can be null when the resolve just failed.
					return this.lastCountryResult;
				}

				// 3. if we do not have a position with GPS fix, we will return the last known
				//    position from cache if it is not older than the configured timeout
				if (this.lastCountryResult != null &&
					DateUtilities.isNewerThan(this.lastCountryResult.timeStamp, dtrtCfg.timeoutIntervalInMS)) {
					// Return last cached value
					return this.lastCountryResult;
				}
			}
		} catch (Exception e) {
			LogEx.e(e);
		}

		// Null means the country is unknown: another provider, no fix with a missing or expired
		// cache, or an exception.
		return null;
	}
}
