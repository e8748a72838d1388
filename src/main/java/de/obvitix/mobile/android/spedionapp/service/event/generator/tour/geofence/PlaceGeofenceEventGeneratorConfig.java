/*
 * XML configuration for the geofence place event generator: it names the place attribute that
 * holds a geofence name and sets the GeofenceTrigger passed to GeofenceStateLogic. Both attributes
 * are optional, so the field initializers apply when the XML leaves them out.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.tour.geofence;

import de.obvitix.mobile.android.spedionapp.model.geofence.GeofenceTrigger;
import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.generator.tour.AbstractPlaceTimerBasedEventGeneratorConfig;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "PlaceGeofenceEventGeneratorConfig", strict = false)
public class PlaceGeofenceEventGeneratorConfig extends AbstractPlaceTimerBasedEventGeneratorConfig {

	/**
	 * Name of the place XML attribute whose value is looked up as a geofence name, not the
	 * geofence name itself.
	 */
	@Attribute(required = false)
	private String geofenceNameAttribute = "GeofenceName";
	/**
	 * Default Inside is kept when the XML has no geofenceTrigger attribute.
	 */
	@Attribute(required = false, name = "geofenceTrigger")
	private GeofenceTrigger geofenceTrigger = GeofenceTrigger.Inside;

	@Override
	public IEventGenerator create(EventEngineServiceWorker eventEngineServiceWorker) {
		// Uses the worker's shared GPS position cache, so the generator reads the same last
		// position as the rest of the service.
		return new PlaceGeofenceEventGenerator(this,
				eventEngineServiceWorker.getContext(),
				eventEngineServiceWorker.getGpsPositionCache());
	}

	public String getGeofenceNameAttribute() {
		return geofenceNameAttribute;
	}

	public GeofenceTrigger getGeofenceTrigger() {
		return geofenceTrigger;
	}
}
