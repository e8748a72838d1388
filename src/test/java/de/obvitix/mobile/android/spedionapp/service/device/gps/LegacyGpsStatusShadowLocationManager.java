/*
 * Replaces LocationManager's GpsStatus listener methods for Robolectric. Listeners the app adds
 * are kept in one static list, and tests call fire to deliver a status event to each listener
 * synchronously on the calling thread.
 */
package de.obvitix.mobile.android.spedionapp.service.device.gps;

import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test shadow: a location manager that still takes GpsStatus listeners, as on devices where the app's
 * target SDK allows that API (Robolectric refuses it above API 30 whatever the target). The test fires
 * the status events the GPS chip would send.
 */
@Implements(LocationManager.class)
public class LegacyGpsStatusShadowLocationManager extends ShadowLocationManager {

	/**
	 * CopyOnWriteArrayList lets a listener unregister while fire is iterating, without a
	 * ConcurrentModificationException. The list is static, so tests clear it before each run.
	 */
	static final List<GpsStatus.Listener> statusListeners = new CopyOnWriteArrayList<>();

	@Implementation
	protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
		statusListeners.add(listener);
		return true;
	}

	@Implementation
	protected void removeGpsStatusListener(GpsStatus.Listener listener) {
		statusListeners.remove(listener);
	}

	@Implementation
	protected GpsStatus getGpsStatus(GpsStatus status) {
		// Returns the passed object unchanged, so a null argument yields null.
		return status;
	}

	static void fire(int event) {
		for (GpsStatus.Listener listener : statusListeners) {
			listener.onGpsStatusChanged(event);
		}
	}
}
