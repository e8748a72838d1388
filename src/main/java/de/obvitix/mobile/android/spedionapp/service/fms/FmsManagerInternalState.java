/*
 * Six internal states, held in FmsManagerState's fmsManagerState field.
 */
package de.obvitix.mobile.android.spedionapp.service.fms;

public enum FmsManagerInternalState {
	THREAD_RUNNING, THREAD_STOPPED, DISABLED, GPS_BASED, NO_BLUETOOTH_MAC_DEFINED, WIFI_BASED
}
