/*
 * Reports whether the latest GPS position lies inside the geofence named by a tour place. For each
 * place, it reads a geofence name from the place attribute set in the config. It looks that name
 * up in the definition from GeofenceLoader and tests the cached position against it, but only when
 * that position has a GPS fix. GeofenceStateLogic combines the result with the configured trigger
 * and the remembered inside-state of that geofence, and decides between onEvent and
 * onEventFinished. Each missing piece (definition, geofence, fix) is written to the log file
 * instead, and no event is produced.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.tour.geofence;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.geofence.GeoPoint;
import de.obvitix.mobile.android.spedionapp.model.geofence.GeofenceDefintion;
import de.obvitix.mobile.android.spedionapp.model.geofence.IGeofence;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.service.device.gps.GpsPositionCache;
import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;
import de.obvitix.mobile.android.spedionapp.service.event.generator.geofence.GeofenceLoader;
import de.obvitix.mobile.android.spedionapp.service.event.generator.geofence.GeofenceStateLogic;
import de.obvitix.mobile.android.spedionapp.service.event.generator.tour.AbstractTourBasedEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.info.TourEventInfo;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class PlaceGeofenceEventGenerator extends
		AbstractTourBasedEventGenerator<PlaceGeofenceEventGeneratorConfig> {

	private final GpsPositionCache gpsPositionCache;
	/**
	 * Holds the per-geofence inside/outside memory, keyed by geofence name, so it persists across
	 * checkPlace calls for the life of this generator.
	 */
	private final GeofenceStateLogic geofenceStateLogic;

	public PlaceGeofenceEventGenerator(PlaceGeofenceEventGeneratorConfig config,
			ContextWrapper contextWrapper, GpsPositionCache gpsPositionCache) {
		super(config, contextWrapper);
		this.gpsPositionCache = gpsPositionCache;
		geofenceStateLogic = new GeofenceStateLogic(config.getGeofenceTrigger());
	}

	@Override
	protected void checkPlace(Place place, TourMessage tour) {
		// A place without the configured attribute yields null and is skipped silently, without a
		// log entry.
		Object geofenceNameObject = place.getValueByXmlAttributeName(getConfig()
				.getGeofenceNameAttribute(), context);
		if (geofenceNameObject != null) {
			String geofenceName = geofenceNameObject.toString();
			GeofenceDefintion geofenceDefintion = getGeofenceDefinition();

			if (geofenceDefintion != null) {
				IGeofence geofence = geofenceDefintion.getGeofenceByName(geofenceName);
				if (geofence != null) {
					SerializableLocation lastPosition = gpsPositionCache.getLastPosition();
					if (lastPosition != null && lastPosition.isLocationWithGpsFix()) {
						boolean isPointInGeofence = geofence.isPointInGeofence(new GeoPoint(
								lastPosition));

						TourEventInfo eventInfo = getTourEvenInfo(place, tour, geofenceName);
						LogEx.v("Tour:" + tour.getID() + "|Place:" + place.getID() + "|Geofence:"
								+ geofenceName + "|isPointInGeofence:" + isPointInGeofence);

						// The decision is taken before the inside-state is updated below, so
						// GeofenceStateLogic sees the previous position's state alongside the new
						// one. Swapping these two steps would lose that transition.
						if (geofenceStateLogic.isGeofenceEventActive(isPointInGeofence,
								geofence.getName()))
							onEvent(eventInfo);
						else
							onEventFinished(eventInfo);

						geofenceStateLogic
								.setWasInsideMap(geofence.getName(), isPointInGeofence);
					} else
						writeLog("No GPS Fix available!");
				} else
					writeLog("No geofence with name \"" + geofenceName + "\" found!");
			} else
				writeLog("No GeofenceDefintion found!");
		}
	}

	/**
	 * Fetched on every check rather than cached, so the generator picks up whatever definition
	 * GeofenceLoader holds at that moment.
	 */
	protected GeofenceDefintion getGeofenceDefinition() {
		GeofenceDefintion geofenceDefintion = GeofenceLoader.getInstance(context)
				.getGeofenceDefintion();
		return geofenceDefintion;
	}

	/**
	 * Besides the plain place event, it carries the geofence name, the place and tour info, and
	 * the fixed marker "ViaGeofence" for how the position was determined.
	 */
	protected TourEventInfo getTourEvenInfo(Place place, TourMessage tour, String geofenceName) {
		TourEventInfo eventInfo = getSimpleTourEventInfo(place, tour);
		eventInfo.addAdditionalValue("GeofenceName", geofenceName);
		addPlaceAndTourInfoToEvent(place, tour, eventInfo);
		eventInfo.addAdditionalValue("PlaceGeopositionType", "ViaGeofence");
		return eventInfo;
	}

	@Override
	protected String getLogFileName() {
		return "PlaceGeofenceEventGeneratorLog.txt";
	}
}
