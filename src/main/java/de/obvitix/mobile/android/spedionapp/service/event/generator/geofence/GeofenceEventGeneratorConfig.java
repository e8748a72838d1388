/*
 * Simple XML configuration for the geofence generator: the geofence groups to watch, the trigger
 * that decides event activity and an optional accuracy threshold for GPS fixes. create passes this
 * config, together with the service worker's context and GPS position cache, to a new
 * GeofenceEventGenerator. That generator reads the values through the getters.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.geofence;

import de.obvitix.mobile.android.spedionapp.model.geofence.GeofenceTrigger;
import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "GeofenceEventGeneratorConfig", strict = false)
public class GeofenceEventGeneratorConfig extends
		AbstractEventGeneratorConfig {

	/**
	 * Read from a GeofenceGroups element with one GoefenceGroupName entry per group. Stays null
	 * when the element is missing.
	 */
	@ElementList(entry = "GoefenceGroupName", name = "GeofenceGroups", required = false)
	private ArrayList<String> GoefenceGroupNames;

	/**
	 * Defaults to Inside when the attribute is absent.
	 */
	@Attribute(name = "geofenceTrigger", required = false)
	private GeofenceTrigger geofenceTrigger = GeofenceTrigger.Inside;

	/**
	 * Null turns off the accuracy filter in the generator. Otherwise, fixes whose accuracy exceeds
	 * this value are ignored.
	 */
	@Attribute(name = "minGPSAccurency", required = false)
	private Double minGPSAccurency = null;

	@Override
	public IEventGenerator create(EventEngineServiceWorker serviceWorker) {
		return new GeofenceEventGenerator(this, serviceWorker.getContext(),
				serviceWorker.getGpsPositionCache());
	}

	public GeofenceTrigger getGeofenceTrigger() {
		return geofenceTrigger;
	}

	public ArrayList<String> getGoefenceGroupNames() {
		return GoefenceGroupNames;
	}

	public Double getMinGPSAccurency() {
		return minGPSAccurency;
	}

	public void setGeofenceTrigger(GeofenceTrigger geofenceTrigger) {
		this.geofenceTrigger = geofenceTrigger;
	}

	public void setGoefenceGroupNames(ArrayList<String> goefenceGroupNames) {
		GoefenceGroupNames = goefenceGroupNames;
	}

	public void setMinGPSAccurency(Double minGPSAccurency) {
		this.minGPSAccurency = minGPSAccurency;
	}

}
