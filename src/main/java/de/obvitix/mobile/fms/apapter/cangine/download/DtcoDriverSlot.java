/*
 * Names the two driver slots, Driver1 and Driver2, as an enum.
 */
package de.obvitix.mobile.fms.apapter.cangine.download;

public enum DtcoDriverSlot {
	Driver1,
	Driver2
}
