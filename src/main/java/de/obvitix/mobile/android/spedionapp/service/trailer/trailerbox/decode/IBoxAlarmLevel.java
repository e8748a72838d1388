/*
 * create maps the raw number to a constant; any value outside 0 to 3, negatives included, gives
 * UNKNOWN.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.decode;

/**
 * Alarm level of a refrigerated zone as the box reports it in bits 0-4 of byte 7 of the zone
 * record: 0 no alarm, 1 log (note only), 2 check (needs attention), 3 shutdown (unit stopped); any
 * other value gives UNKNOWN. The name is sent as the compartment's AlarmLevel.
 */
public enum IBoxAlarmLevel {
	NO_ALARM, LOG, CHECK, SHUTDOWN, UNKNOWN;

	public static IBoxAlarmLevel create(final int i) {
		// The cases are mapped explicitly and do not depend on the declaration order.
		switch (i) {
		case 0: return NO_ALARM;
		case 1: return LOG;
		case 2: return CHECK;
		case 3: return SHUTDOWN;
		default: return UNKNOWN;
		}
	}
}
