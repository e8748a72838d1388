/*
 * Holds the sunrise and sunset instants computed for one day.
 */
package de.obvitix.mobile.android.spedionapp.util.date;

import java.util.Date;

public class SunriseAndSunsetTimes {
	public Date sunrise;
	public Date sunset;
}
