package de.obvitix.mobile.android.spedionapp.service.dataprocessing.mqtt;

/**
 * Three connection states, with NotUsed distinct from Disconnected.
 */
public enum MqttConnectionState {
	Connected, Disconnected, NotUsed
}
