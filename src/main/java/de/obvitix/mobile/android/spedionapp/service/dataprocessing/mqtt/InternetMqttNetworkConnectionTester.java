/*
 * Treats any internet connectivity reported by NetworkInfoHelper as enough to reach the MQTT
 * broker; the broker itself is not contacted.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.mqtt;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.util.info.NetworkInfoHelper;

public class InternetMqttNetworkConnectionTester implements
		IMqttNetworkConnectionTester {

	@Override
	public boolean isNetworkConnectionToMqttBrokerAvailable(
			ContextWrapper context) {
		return NetworkInfoHelper.isConnectedToInternet(context);
	}

}
