/*
 * Driving states an activity can carry; the list turns Unknown entries into rest.
 */
package de.obvitix.mobile.dtco.analysis.data.activity;

public enum DrivingState {
	Unknown, Single /* Einzelfahrer */, Crew /* Teamfahrer */, Known }
