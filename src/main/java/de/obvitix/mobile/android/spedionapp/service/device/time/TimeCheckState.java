/*
 * Outcome of a clock check; the worker acts only on WRONG.
 */
package de.obvitix.mobile.android.spedionapp.service.device.time;

public enum TimeCheckState {
	OK, WRONG, UNKOWN
}
