/*
 * Listens for GPS fixes and raises or finishes events depending on whether the position lies
 * inside the geofences of the configured groups. Each fix is first filtered by accuracy, then
 * tested against geofences taken from the GeofenceLoader singleton's definition. For the Outside
 * trigger, one group-wide event fires only when no geofence contains the point. Other triggers
 * give each geofence its own event, decided by GeofenceStateLogic from the current match and the
 * state recorded on the previous fix. start and stop register and unregister this listener with
 * the position cache.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.geofence;

import android.content.ContextWrapper;
import android.text.TextUtils;

import de.obvitix.mobile.android.spedionapp.model.geofence.GeoPoint;
import de.obvitix.mobile.android.spedionapp.model.geofence.GeofenceDefintion;
import de.obvitix.mobile.android.spedionapp.model.geofence.GeofenceTrigger;
import de.obvitix.mobile.android.spedionapp.model.geofence.IGeofence;
import de.obvitix.mobile.android.spedionapp.service.device.gps.GpsPositionCache;
import de.obvitix.mobile.android.spedionapp.service.device.gps.ILocationListener;
import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.info.DefaultEventInfo;
import de.obvitix.mobile.android.spedionapp.service.event.info.IEventInfo;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.HashMap;
import java.util.List;

public class GeofenceEventGenerator extends
		AbstractEventGenerator<GeofenceEventGeneratorConfig> implements
		ILocationListener {

	private final ContextWrapper context;
	private final GpsPositionCache gpsPositionCache;

	/**
	 * One event info per geofence name, so repeated fixes pass the same instance to onEvent and
	 * onEventFinished. Geofences that share a name also share an entry.
	 */
	private final HashMap<String, IEventInfo> eventInfoCache = new HashMap<String, IEventInfo>();
	/**
	 * Filled on the first fix with a non-null definition and reused afterwards, so later changes
	 * to the loaded definition do not alter it. If the group lookup returns null, it is retried on
	 * the next fix.
	 */
	private List<IGeofence> monitoredGeofences;

	private final GeofenceStateLogic geofenceStateLogic;

	public GeofenceEventGenerator(GeofenceEventGeneratorConfig config,
			ContextWrapper context, GpsPositionCache gpsPositionCache) {
		super(config);
		this.context = context;
		this.gpsPositionCache = gpsPositionCache;

		geofenceStateLogic = new GeofenceStateLogic(
				config.getGeofenceTrigger());
	}

	private IEventInfo getEventInfo(IGeofence geofence) {
		if (eventInfoCache.containsKey(geofence.getName())) {
			return eventInfoCache.get(geofence.getName());
		}

		// The id is the config id, an underscore and the geofence name, so a geofence named Depot
		// gets "<config id>_Depot".
		IEventInfo eventInfo = new DefaultEventInfo(getConfig().getId() + "_"
				+ geofence.getName(), getConfig().getTimeout());
		eventInfo.addAdditionalValue("GeofenceName", geofence.getName());
		eventInfoCache.put(geofence.getName(), eventInfo);
		return eventInfo;
	}

	private String getGeofenceGroupNames() {
		return TextUtils.join("|", getConfig().getGoefenceGroupNames());
	}

	private List<IGeofence> getMonitoredGeofences(
			GeofenceDefintion geofenceDefintion) {
		if (monitoredGeofences == null) {
			monitoredGeofences = geofenceDefintion.getGeofenceByGroupNames(
					getConfig().getGoefenceGroupNames());
		}
		return monitoredGeofences;
	}

	private boolean isLocationValid(SerializableLocation location) {
		// A fix is rejected only when its accuracy value exceeds the threshold. With a threshold
		// of 50, accuracy 80 is dropped and 50 passes; a null threshold accepts every fix.
		return getConfig().getMinGPSAccurency() == null
				|| !(location.accuracy > getConfig().getMinGPSAccurency());
	}

	protected GeofenceDefintion getGeofenceDefinition() {
		return GeofenceLoader.getInstance(context).getGeofenceDefintion();
	}

	@Override
	public void onLocationChange(SerializableLocation location) {
		if (!isLocationValid(location)) {
			return;
		}

		GeofenceDefintion geofenceDefintion = getGeofenceDefinition();

		GeoPoint geoPoint = new GeoPoint(location);

		if (geofenceDefintion != null) {
			List<IGeofence> monitoredGeofences = getMonitoredGeofences(geofenceDefintion);

			if (monitoredGeofences != null) {

				GeofenceTrigger trigger = getConfig().getGeofenceTrigger();

				boolean onMatchForAllGeofencesTrigger = trigger == GeofenceTrigger.Outside;

				boolean eventActiveForAllGeofenceForOutsideTriggerState = true;

				for (IGeofence geofence : monitoredGeofences) {
					IEventInfo eventInfo = getEventInfo(geofence);

					boolean match = geofence.isPointInGeofence(geoPoint);

					// if outside trigger then only when we are on no map
					if (onMatchForAllGeofencesTrigger) {

						// One containing geofence is enough to cancel the Outside event, so the
						// loop stops there without recording state for that geofence.
						if (match) {
							eventActiveForAllGeofenceForOutsideTriggerState = false;
							break;
						}
					} else if (geofenceStateLogic.isGeofenceEventActive(match,
							geofence.getName())) {
						onEvent(eventInfo);
					} else {
						onEventFinished(eventInfo);
					}

					// Recorded after the decision, so the OnMoving triggers compare this fix with
					// the previous one rather than with itself.
					if (match) {
						geofenceStateLogic.setWasInsideMap(geofence.getName(),
								true);
					} else {
						geofenceStateLogic.setWasInsideMap(geofence.getName(),
								false);
					}
				}

				// if outside trigger then only when we are on no map
				if (onMatchForAllGeofencesTrigger) {
					// A new info on each fix, using the bare config id, unlike the per-geofence
					// ids; it lists the watched groups joined with "|".
					IEventInfo eventInfo = new DefaultEventInfo(getConfig()
							.getId(), getConfig().getTimeout());
					eventInfo.addAdditionalValue("GeofenceGroupNames",
							getGeofenceGroupNames());

					if (eventActiveForAllGeofenceForOutsideTriggerState) {
						onEvent(eventInfo);
					} else {
						onEventFinished(eventInfo);
					}
				}
			} else {
				LogEx.w("No Geofences to monitor");
			}
		} else {
			LogEx.w("Geofence Definition is null");
		}
	}

	@Override
	public void start() {
		gpsPositionCache.registerLocationListener(this);
		super.start();
	}

	@Override
	public void stop() {
		gpsPositionCache.unregisterLocationListener(this);
		super.stop();
	}

}
