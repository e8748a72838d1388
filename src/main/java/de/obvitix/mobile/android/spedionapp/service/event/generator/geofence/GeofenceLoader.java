/*
 * Lazily created singleton that parses the geofence definition stored as XML in the app
 * preferences and keeps it in memory for callers such as the geofence generator. The first
 * getInstance call loads it with the context it is given. Later calls return the same instance,
 * and reload re-reads the preference.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.geofence;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.geofence.GeofenceDefintion;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

public class GeofenceLoader {

	private static GeofenceLoader instance;

	private GeofenceDefintion geofenceDefintion;

	private GeofenceLoader(ContextWrapper context) {
		try {
			build(context);

		} catch (Exception e) {
			LogEx.e("ActionDefinitionBuilder Exception:", e);
		}
	}

	private void build(ContextWrapper context) {
		String content = PrefsHelper.loadPref(context,
				"GEOFENCE_DEFINITION");

		try {
			// A missing or empty preference clears the definition. A parse failure is logged and
			// leaves the previous value in place.
			if (content != null && !content.equals("")) {
				geofenceDefintion = (GeofenceDefintion) SimpleXMLSerializer.deserializeFromString(
						GeofenceDefintion.class, content);
			} else {
				geofenceDefintion = null;
			}

		} catch (Exception e) {
			LogEx.e("Failed to load GeofenceDefintion", e);
		}
	}

	public synchronized static GeofenceLoader getInstance(ContextWrapper context) {
		if (instance == null) {
			instance = new GeofenceLoader(context);
		}
		return instance;
	}

	public void reload(ContextWrapper context) {
		try {
			build(context);
		} catch (Exception e) {
			LogEx.e(" Exception:", e);
		}
	}

	public GeofenceDefintion getGeofenceDefintion() {
		return geofenceDefintion;
	}
}
