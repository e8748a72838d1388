/*
 * Loads the trailer-management definitions, deserialized from an XML preference string, and a
 * minimum-age long preference, caching each in a static field shared across the process. Later
 * calls return the cached values until reset clears them, and the next call then reads preferences
 * again.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.trailermanagement.TrailerManagementDefinitions;
import de.obvitix.mobile.android.spedionapp.util.log.CrashHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

public class TrailerManagementDefinitionsPrefLoader {
	/**
	 * Stays null while the preference is missing, so the getter returns null and tries to load
	 * again on every call.
	 */
	static private TrailerManagementDefinitions def;
	static private Long minAgeToOverrideManuallyAddedTrailersAutomatically;

	public static long getMinAgeToOverrideManuallyAddedTrailersAutomatically(ContextWrapper context) {
		if (minAgeToOverrideManuallyAddedTrailersAutomatically == null) {
			// Falls back to -1 when the preference is absent; that value is then cached like any
			// other.
			minAgeToOverrideManuallyAddedTrailersAutomatically = PrefsHelper.loadLongPref(context, "TRAILER_MANAGEMENT_MINIMAL_AGE_TO_OVERRIDE_MANUALLY_ADDED_TRAILERS_AUTOMATICALLY", -1L);
		}
		return minAgeToOverrideManuallyAddedTrailersAutomatically;
	}

	static public TrailerManagementDefinitions getTrailerManagementDefinitions(ContextWrapper context) {
		if (def == null) {
			try {
				final String xmlCache = PrefsHelper.loadPref(context, "TRAILER_MANAGEMENT_DEFINITIONS");
				if (xmlCache != null) {
					def = (TrailerManagementDefinitions) SimpleXMLSerializer.deserializeFromString(TrailerManagementDefinitions.class, xmlCache);
				}
			} catch (Exception e) {
				CrashHandler.getInstance().logException(e);
				LogEx.e(e);
				def = new TrailerManagementDefinitions();
			}
		}
		return def;
	}

	/**
	 * Clears both caches so that the next getter calls re-read the preferences, for example after
	 * they have changed.
	 */
	public static void reset() {
		def = null;
		minAgeToOverrideManuallyAddedTrailersAutomatically = null;
	}

}
