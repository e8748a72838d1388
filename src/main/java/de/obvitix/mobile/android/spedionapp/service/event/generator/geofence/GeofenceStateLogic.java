/*
 * Decides per geofence whether an event is active for a fix. It uses the configured trigger and
 * each geofence's inside state from the previous fix, which the caller records through
 * setWasInsideMap after asking.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.geofence;

import de.obvitix.mobile.android.spedionapp.model.geofence.GeofenceTrigger;

import java.util.HashMap;

public class GeofenceStateLogic {
	private final HashMap<String, Boolean> wasInsideMap = new HashMap<String, Boolean>();
	private final GeofenceTrigger geofenceTrigger;

	public GeofenceStateLogic(GeofenceTrigger geofenceTrigger) {
		this.geofenceTrigger = geofenceTrigger;
	}

	public boolean isGeofenceEventActive(boolean match, String geofenceName) {
		if (getTrigger() == GeofenceTrigger.Inside) {
			return match;
		} else if (getTrigger() == GeofenceTrigger.Outside) {
			return !match;
		} else if (getTrigger() == GeofenceTrigger.OnMovingInside) {
			// A transition needs a recorded earlier state, so the first fix never fires. For
			// OnMovingInside, a stored false followed by a match gives true.
			return match && wasInsideMap.containsKey(geofenceName)
					&& !wasInsideMap.get(geofenceName);
		} else if (getTrigger() == GeofenceTrigger.OnMovingOutside) {
			return !match && wasInsideMap.containsKey(geofenceName)
					&& wasInsideMap.get(geofenceName);
		} else {
			// Any other trigger, including null, behaves like Inside.
			return match;
		}
	}

	public void setWasInsideMap(String geofenceName, boolean isInside) {
		wasInsideMap.put(geofenceName, isInside);
	}

	public GeofenceTrigger getTrigger() {
		return geofenceTrigger;
	}
}
