/*
 * Names the two card slots, driver and co-driver, that an activity can come from.
 */
package de.obvitix.mobile.dtco.analysis.data.activity;

public enum CardSlot {
	Driver, CoDriver
}
