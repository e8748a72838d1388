/*
 * Holds one process-wide map from URL definition string to fallback state, so choosers built for
 * the same string share one error counter and fallback setting.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.fallback;

import java.util.HashMap;

public class WebServiceUrlChooserStorage {

	private static WebServiceUrlChooserStorage instance;
	private HashMap<String, WebServiceUrlChooserStorageEntry> storage = new HashMap<String, WebServiceUrlChooserStorageEntry>();

	private WebServiceUrlChooserStorage() {

	}

	public static synchronized WebServiceUrlChooserStorage getInstance() {
		if (instance == null) {
			instance = new WebServiceUrlChooserStorage();
		}
		return instance;
	}

	/**
	 * Creates an entry on first request and returns that same object on every later call.
	 */
	public WebServiceUrlChooserStorageEntry getStorageEntry(String urlDefinitionString) {
		if (!storage.containsKey(urlDefinitionString)) {
			storage.put(urlDefinitionString, new WebServiceUrlChooserStorageEntry(urlDefinitionString));
		}
		return storage.get(urlDefinitionString);
	}

}
