/*
 * Decides, from an Android context, whether the MQTT broker is reachable.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.mqtt;

import android.content.ContextWrapper;

public interface IMqttNetworkConnectionTester {
	boolean isNetworkConnectionToMqttBrokerAvailable(ContextWrapper context);
}
