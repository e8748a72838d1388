/*
 * Callback pair for MQTT connect and disconnect notifications.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.mqtt;

public interface IMqttConnectionListener {
	public void isConnected();
	public void isDisconnected();
}
