/*
 * The ways a driver got logged in; Driver defaults to Manually.
 */
package de.obvitix.mobile.android.spedionapp.model.data;

public enum DriverLoginType {
	Manually,
	AutomaticallyByDriverCard,
	AutomaticallyByTag
}
