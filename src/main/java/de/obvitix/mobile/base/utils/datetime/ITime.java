/*
 * Supplies the current time; DateUtilities implements it from the system clock.
 */
package de.obvitix.mobile.base.utils.datetime;

import java.util.Date;

public interface ITime {
	Date getCurrentTime();
}
