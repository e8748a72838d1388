package com.pritalia.app.spedionintegration.mqttmodel;

/**
 * Common contract for payloads. Every shown implementation delegates to ObvitixGsonBuilder's
 * shared Gson.
 */
public interface Publishable {

	/**
	 * Converts the data object to a Json format string.
	 *
	 * @return the string
	 */
	public String toJson();
}
