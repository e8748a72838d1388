/*
 * Static helpers convert between Date values, formatted strings and millisecond durations; the
 * single instance method returns the current time for the ITime contract. Formatting goes through
 * the toString overloads, which build a new SimpleDateFormat on each call with a German locale
 * unless a locale is passed. Parsing goes through the private toDate, which sets the zone first
 * and returns null on a ParseException. Durations are written as "d.hh:mm:ss" by
 * durationToDefaultString and read back by durationStringToInt. Day, week and month boundaries
 * come from Calendar, some in the default zone and some in UTC.
 */
package de.obvitix.mobile.base.utils.datetime;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtilities implements ITime {

	/**
	 * Defines the default date format that is used in our application. This format looks
	 * like this: 26.05.2012 12:21:56
	 */
	public static final String DEFAULTDATEFORMAT = "dd.MM.yyyy HH:mm:ss";
	/**
	 * The trailing Z pattern letter appends the numeric offset from UTC, for example +0200.
	 */
	public static final String DEFAULT_DATE_FORMAT_WITH_TIME_ZONE_DIFFERENCE_TO_UTC_TIME_ZONE = "dd.MM.yyyy HH:mm:ss Z";
	
	/**
	 * Defines a special date format that can be used if date is needed in some file. <br>
	 * This format looks like this: 2012_05_26_12_21_56
	 */
	public static final String FILEDATEFORMAT    = "yyyy_MM_dd_HH_mm_ss";

	/** Defines JSON date format. */
	public static final String JSONDATEFORMAT    = "yyyy-MM-dd'T'HH:mm:ssZ";

	/** Defines JSON date format. */
	public static final String JSONDATEFORMAT2    = "yyyy-MM-dd'T'HH:mm:ss'Z'";

	/** Defines JSON date format. */
	public static final String JSONDATEFORMAT3    = "yyyy-MM-dd'T'HH:mm:ss.SSS";

	/**
	 * Defines the long date format that is used in our application. This format looks
	 * like this: 26.05.2012 12:21:56.000
	 */
	public static final String LONGDATEFORMAT = "dd.MM.yyyy HH:mm:ss.SSS";

	/**
	 * Defines the nice day date format looks like this: "Sa, 23.7."
	 */
	public static final String NICE_DAY_DATE_FORMAT = "cc',' d.M.";

	/**
	 * Defines the nice day and time date format looks like this: "Sa, 23.7. 13:26"
	 */
	public static final String NICE_DAY_WITH_TIME_DATE_FORMAT = "cc',' d.M. HH:mm";

	/**
	 * Defines a date format without seconds.
	 * <br>This format looks like this: 26.05.2012 12:21
	 */
	public static final String SHORTDATEFORMAT = "dd.MM.yyyy HH:mm";

	/**
	 * Defines a date format with short time that only is used in very small space e.g. a grid need more space or workflow logging files.
	 * <br>This format looks like this: 12:21
	 */
	public static final String SHORT_TIME_DATE_FORMAT = "HH:mm";

	/**
	 * Defines a date format that only is used in very small space e.g. a grid need more space or workflow logging files.
	 * <br>This format looks like this: 26.05.12 12:21
	 */
	public static final String SUPERSHORTDATEFORMAT = "dd.MM.yy HH:mm";

	/**
	 * The product is computed in int arithmetic and then widened; 86,400,000 fits in an int.
	 */
	public static final long ONE_DAY = 24 * 60 * 60 * 1000; 									// milliseconds
	/**
	 * 604,800,000 milliseconds.
	 */
	public static final long ONE_WEEK = ONE_DAY * 7;
	
	/**
	 * Millisecond constants kept as int: 3,600,000, 60,000 and 600,000.
	 */
	public static final int ONE_HOUR = 1*60*60*1000;
	public static final int ONE_MIN  = 1*60*1000;
	public static final int TEN_MIN  = 10*60*1000;
	
	/**
	 * 1,440 minutes.
	 */
	public static final int ONE_DAY_MINUTES = 24 * 60; 									// minutes
	public static final int ONE_HOUR_MINUTES = 60; 											// minutes

	/**
	 * Locale.US symbols keep the digits ASCII whatever the default locale is; "00" pads to two
	 * digits, so 5 becomes "05".
	 */
	private static DecimalFormat decimalFormat_00 = new DecimalFormat("00", new DecimalFormatSymbols(Locale.US));
	/**
	 * "0" prints at least one digit with no padding, so 5 stays "5".
	 */
	private static DecimalFormat decimalFormat_0 = new DecimalFormat("0", new DecimalFormatSymbols(Locale.US));

	/**
	 * A public constructor lets the class be used as an ITime instance.
	 */
	public DateUtilities() {

	}

	public static Date add(Date date, Duration duration) {
		return DateUtilities.add(date, duration.getDuration());
	}

	/**
	 * This is plain millisecond arithmetic, so adding ONE_DAY across a change of zone offset
	 * shifts the wall-clock time by the size of that change. addDays instead moves the calendar
	 * date in the default zone.
	 */
	public static Date add(Date date, long millisecond) {
		return new Date(date.getTime() + millisecond);
	}

	public static Date addDays(Date date, int days) {		
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.getTimeInMillis();
		cal.add(Calendar.DATE, days);
		return cal.getTime();		
	}

	/**
	 * Counts from the current time in the default zone, not from a given date; negative values go
	 * back in time.
	 */
	public static Date addHours(int hour) {		
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.HOUR, hour);
		return cal.getTime();
	}

	/**
	 * Parses "[days.]h:m:s" into milliseconds, the reverse of durationToDefaultString. Example:
	 * "1.02:30:00" gives day "1" and time "02:30:00", so (86,400 + 7,200 + 1,800) × 1000 =
	 * 95,400,000. Null or empty input returns 0, and so does a time part without exactly three
	 * colon-separated fields. A non-numeric field throws NumberFormatException.
	 */
	public static long durationStringToInt(String duration) {
		String day = null;
		long ret_val = 0;

		if ((duration != null) && (duration.length() != 0)) {
			// The first dot separates days from the time, and only the first two dot-separated
			// pieces are read.
			if (duration.contains(".")) {
				String[] durationArray = duration.split("\\.");
				day = durationArray[0];
				duration = durationArray[1];
			}

			String[] timeArray = duration.split(":");
			if (timeArray.length != 3) {
				return 0;
			}
			long hour = new Integer(timeArray[0]).intValue();
			long min = new Integer(timeArray[1]).intValue();
			long sec = new Integer(timeArray[2]).intValue();

			long millis = 0;
			if (day != null) {
				millis = Integer.parseInt(day);
			}
			// The arithmetic is done in long because hour, min and sec are long, so large day
			// counts do not overflow int.
			millis = ((millis * 24 * 3600) + (((hour * 3600) + (min * 60) + sec))) * 1000;
			ret_val = millis;
		}

		return ret_val;
	}

	/**
	 * Rounds up to whole minutes and writes "Xd Yh Zmin", leaving out zero units. Example:
	 * 90,061,000 ms is 90,061 s, which rounds up to 1,502 min; that gives 25 h, so 1 d, 1 h and 2
	 * min, written as "1d 1h 2min". A result that ends in days or hours keeps its trailing space.
	 * Negative input gets a "-" prefix.
	 */
	public static String durationToDayHourAndMinuteString(long milliSeconds) {
		String durationString = "";
		if (milliSeconds < 0) {
			milliSeconds *= -1;
			durationString += "-";
		}

		int seconds = (int) (milliSeconds / 1000);
		int minutes = (int) Math.ceil(seconds / 60.); // Aufrunden
		int hours = minutes / 60;
		int days = hours / 24;
		minutes %= 60;
		hours %= 24;

		if (days > 0) {
			durationString += decimalFormat_0.format(days) + "d ";
		}
		if (hours > 0) {
			durationString += decimalFormat_0.format(hours) + "h ";
		}
		if (minutes > 0) {
			durationString += decimalFormat_0.format(minutes) + "min";
		}

		// Anything under one second, such as -500 ms, rounds to zero minutes and returns "0min"
		// with no sign.
		if (days == 0 && hours == 0 && minutes == 0) {
			return "0min";
		}
		return durationString;
	}

	/**
	 * Truncates to whole seconds and writes "hh:mm:ss", with a "d." prefix from one day up.
	 * Example: 95,400,000 ms is 95,400 s, so 1,590 min and 26 h, which gives 1 day, 02 h, 30 min
	 * and 00 s, written as "1.02:30:00".
	 */
	public static String durationToDefaultString(long milliSeconds) {
		int seconds = (int) (milliSeconds / 1000);
		int minutes = seconds / 60;
		int hours = minutes / 60;
		int days = hours / 24;

		seconds %= 60;
		minutes %= 60;
		hours %= 24;

		String durationString = decimalFormat_00.format(hours) + ":" + decimalFormat_00.format(minutes) + ":"
				+ decimalFormat_00.format(seconds);

		if (days > 0) {
			durationString = decimalFormat_0.format(days) + "." + durationString;
		}

		return durationString;
	}

	/**
	 * Truncates to whole seconds and then rounds to the nearest minute: 89,999 ms becomes 89 s, so
	 * 1.48 min rounds to 1 and gives "00:01". Hours do not wrap at 24, so 25 hours gives "25:00",
	 * and anything over 99 hours prints more digits.
	 */
	public static String durationToHHmmString(long milliSeconds) {
		String durationString = "";
		if (milliSeconds < 0) {
			milliSeconds *= -1;
			durationString += "-";
		}

		int minutes = (int) Math.round((int) (milliSeconds / 1000) / 60.);
		durationString += decimalFormat_00.format(minutes / 60);
		durationString += ":";
		durationString += decimalFormat_00.format(minutes % 60);

		return durationString;
	}
	
	/**
	 * Rounds to the nearest minute like durationToHHmmString and writes "Xh Ymin" with no day
	 * unit, leaving out zero parts. trim removes the space left after hours, so 7,200,000 ms gives
	 * "2h". Under half a minute, such as 20,000 ms, gives "0min", which also replaces any "-"
	 * prefix.
	 */
	public static String durationToHourAndMinuteString(long milliSeconds) {
		String durationString = "";
		if (milliSeconds < 0) {
			milliSeconds *= -1;
			durationString += "-";
		}

		int minutes = (int) Math.round((int) (milliSeconds / 1000) / 60.);
		int hours = minutes / 60;
		minutes %= 60;
		
		if (hours > 0) {
			durationString += decimalFormat_0.format(hours) + "h ";
		}
		if (minutes > 0) {
			durationString += decimalFormat_0.format(minutes) + "min";
		}
		
		if (hours == 0 && minutes == 0) {
			durationString = "0min";
		}
		
		return durationString.trim();
	}

	/**
	 * Most methods here read "now" from this method.
	 */
	public static Date getActDateTime() {
		return new Date(System.currentTimeMillis());
	}

	public static String getActDateTimeString() {
		return DateUtilities.toString(new Date(System.currentTimeMillis()));
	}

	/**
	 * The week number depends on the default locale's first day of the week and its minimum days
	 * in the first week.
	 */
	public static int getCalendarWeek(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.WEEK_OF_YEAR);
	}

	public static int getCurrentQuarter() {		
		Calendar cal = Calendar.getInstance();
		cal.setTime(DateUtilities.getActDateTime());
		// zero based month, integer division gives the zero based quarter
		int month = cal.get(Calendar.MONTH);
	    // Example: May is MONTH 4, integer division gives 4 / 3 = 1, so the result is quarter 2.
	    return (int) (Math.floor(month / 3) + 1.0);
	}

	public static int getCurrentYear() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(DateUtilities.getActDateTime());
		return cal.get(Calendar.YEAR);
	}
	
	public static int getDaysOfMonth(Date date){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Example: a date in February 2024 gives 29.
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public static long getDuration(Date date1, Date date2) {
		// The absolute value makes the argument order irrelevant.
		long diff = Math.abs(date2.getTime() - date1.getTime());
		return diff;
	}

	/**
	 * Dates in the past give a positive duration; a null date gives an empty string.
	 */
	public static String getDurationFromNow2(Date date)
	{
		if (date == null) { return ""; }
		Date now = DateUtilities.getActDateTime();

		long millis = now.getTime() - date.getTime();
		return durationToDefaultString(millis);
	}

	/**
	 * Positive for past dates and negative for future ones. Unlike getDurationFromNow2, a null
	 * date is not checked and throws NullPointerException.
	 */
	public static long getDurationFromNowAsLong(Date date) {
		Date now = DateUtilities.getActDateTime();
		return now.getTime() - date.getTime();
	}

	public static String getDurationFromNowInDayHourAndMinuteString(Date date)
	{
		if (date == null) { return ""; }
		Date now = DateUtilities.getActDateTime();

		// The result is rounded up to whole minutes.
		return durationToDayHourAndMinuteString(now.getTime() - date.getTime());
	}

	/**
	 * @return milliseconds since midnight of the day.
	 */
	public static long getMilliSecondsSinceMidnight(Date dateTime) {
		// Works in the default zone and counts milliseconds actually elapsed, not clock hours, so
		// the result differs from the clock time on days when the zone changes its offset.
		Calendar cal = Calendar.getInstance();
		cal.setTime(dateTime);

		// The timestamp is read before the fields are cleared, because each set call changes the
		// calendar.
		long millis = cal.getTimeInMillis();

		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return millis - cal.getTimeInMillis();
	}

	public static int getWeekDay(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar numbers days from SUNDAY = 1 to SATURDAY = 7, whatever the locale.
		return cal.get(Calendar.DAY_OF_WEEK);
	}

	public static boolean isNewerThan(Date date, long millis) {
		// Future dates give a negative duration and so always count as newer. At exactly millis
		// both isNewerThan and isOlderThan return true.
		long duration = DateUtilities.getDurationFromNowAsLong(date);
		return duration <= millis;
	}
	
	@Override
	public Date getCurrentTime() {
		return DateUtilities.getActDateTime();
	}
	
	public static boolean isOlderThan(Date date, long millis) {
		long duration = DateUtilities.getDurationFromNowAsLong(date);
		return duration >= millis;
	}
	
	public static Date sub(Date date, Duration duration) {
		return DateUtilities.sub(date, duration.getDuration());
	}

	public static Date sub(Date date, long millisecond) {
		return new Date(date.getTime() - millisecond);
	}

	/**
	 * Compares the "dd.MM.yyyy" strings in the default zone. A date on today's date is shown as
	 * "HH:mm:ss"; any other date uses the full default format.
	 */
	public static String toCurrentDateString(Date d)
	{
		if (DateUtilities.toDateString(d).equals(DateUtilities.toDateString(DateUtilities.getActDateTime()))) {
			return DateUtilities.toTimeString(d);
		} else {
			return DateUtilities.toString(d);
		}
	}
	
	/**
	 * Same test, but gives "HH:mm" for today and "dd.MM. HH:mm" otherwise.
	 */
	public static String toCurrentDateStringShort(Date d)
	{
		if (DateUtilities.toDateString(d).equals(DateUtilities.toDateString(DateUtilities.getActDateTime()))) {
			return DateUtilities.toTimeShortString(d);
		} else {
			return DateUtilities.toShortDayTimeString(d);
		}
	}

	/**
	 * Parses with the default pattern in the default zone; unparseable text gives null.
	 */
	public static Date toDate(String dateString) {
		return toDate(dateString, DEFAULTDATEFORMAT, TimeZone.getDefault());
	}

	public static Date toDate(String dateString, String pattern, TimeZone location) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return toDate(dateString, location, format);
	}

	public static Date toDate(String dateString, String pattern, TimeZone location, Locale locale) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return toDate(dateString, location, format);
	}

	/**
	 * newCal starts from the current time, and set leaves its millisecond field untouched.
	 * Dividing and multiplying by 1000 clears it, so the result is exactly 23:59:59.000 in the
	 * default zone.
	 */
	public static Date toDateAt235959(Date d) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		Calendar newCal = Calendar.getInstance();
		newCal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 23, 59, 59);

		return new Date((newCal.getTime().getTime() / 1000) * 1000);
	}
	/**
	 * The same millisecond clearing gives exactly 00:00:00.000 local time.
	 */
	public static Date toDateAtMidnight(Date d) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		Calendar newCal = Calendar.getInstance();
		newCal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

		return new Date((newCal.getTime().getTime() / 1000) * 1000);
	}
	public static String toDateString(Date d) {
		return toString(d, "dd.MM.yyyy");
	}

	public static String toDateStringNoYear(Date d) {
		return toString(d, "dd.MM.");
	}

	/**
	 * Example: in a zone two hours ahead of UTC the result looks like "26.05.2012 12:21:56 +0200".
	 */
	public static String toDateStringWithTimeZoneDifferenceToUTCTimeZone(Date d){
		return toString(d, DEFAULT_DATE_FORMAT_WITH_TIME_ZONE_DIFFERENCE_TO_UTC_TIME_ZONE, TimeZone.getDefault());
	}

	/**
	 * The date part is formatted in the default zone, then parsed with the time as
	 * Europe/Amsterdam time. time must match "HH:mm:ss", for example "08:30:00"; otherwise a
	 * ParseException is thrown.
	 */
	public static Date toDateWithDateAndTimeString(Date d, String time) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(DEFAULTDATEFORMAT, Locale.GERMANY);
		format.setTimeZone(TimeZone.getTimeZone("Europe/Amsterdam"));
		return  format.parse(toDateString(d) + " " + time);
	}

	/**
	 * The stand-alone day-of-week pattern "cc" is rendered in German, because the two-argument
	 * toString uses Locale.GERMAN.
	 */
	public static String toDayString(Date d) {
		return toString(d, NICE_DAY_DATE_FORMAT);
	}

	/**
	 * Reads the default pattern as Europe/Berlin wall-clock time.
	 */
	public static Date toGermanDate(String dateString) {
		return toDate(dateString, DEFAULTDATEFORMAT, TimeZone.getTimeZone("Europe/Berlin"), Locale.GERMAN);
	}

	public static String toGermanString(Date d) {
		return toString(d, DEFAULTDATEFORMAT, TimeZone.getTimeZone("Europe/Berlin"), Locale.GERMAN);
	}

	public static String toShortDayTimeString(Date d) {
		return toString(d, "dd.MM. HH:mm");
	}

	/**
	 * @param d
	 * @return Date on 01.mm.yyyy 00:00:00:000
	 */
	public static Date toStartOfMonth(Date d) {
		// Truncates in UTC, not in the default zone. Example: 00:30 on 1 June in a zone two hours
		// ahead of UTC is 22:30 on 31 May in UTC, so the result is 1 May 00:00 UTC.
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("UTC"));
		cal.setTime(d);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		return cal.getTime();
	}

	/**
	 * @param d
	 * @return Date on 01.mm.yyyy 00:00:00:000
 	*/
	public static Date toStartOfNextMonth(Date d) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("UTC"));
		cal.setTime(d);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		// The month is added after truncation, so the result is the first of the following month;
		// December rolls over to January of the next year.
		cal.add(Calendar.MONTH,1);
		
		return cal.getTime();
	}

	/**
	 * Starts from Monday 00:00 UTC of the week that contains d and adds seven days.
	 */
	public static Date toStartOfNextWeek(Date d) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("UTC"));
		cal.setFirstDayOfWeek(Calendar.MONDAY);
		cal.setTime(toStartOfWeek(d));

		cal.add(Calendar.WEEK_OF_YEAR, 1);
		
		return cal.getTime();
	}

	/**
	 * The Monday-first week has to be set before DAY_OF_WEEK is changed. With it, a Sunday maps
	 * back to the Monday before it, not to the following Monday.
	 */
	public static Date toStartOfWeek(Date d) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("UTC"));
		cal.setFirstDayOfWeek(Calendar.MONDAY);
		cal.setTime(d);
		cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		return cal.getTime();
	}

	/**
	 * Uses the default pattern, German locale and default zone; null gives null.
	 */
	public static String toString(Date d) {
		return toString(d, DEFAULTDATEFORMAT);
	}

	/**
	 * @return Date as custum format
	 */

	public static String toString(Date d, String format) {
		if (d != null) {
			DateFormat formatter = new SimpleDateFormat(format, Locale.GERMAN);
			return formatter.format(d);
		} else {
			return null;
		}
	}

	/**
	 * d must not be null, because unlike the two-argument overload this one has no null check.
	 */
	public static String toString(Date d, String format, TimeZone timeZone) {
		DateFormat formatter = new SimpleDateFormat(format, Locale.GERMAN);
		formatter.setTimeZone(timeZone);
		return formatter.format(d);
	}

	public static String toString(Date d, String format, TimeZone timeZone, Locale locale) {
		if (d != null) {
			DateFormat formatter = new SimpleDateFormat(format, locale);
			formatter.setTimeZone(timeZone);
			return formatter.format(d);
		} else {
			return null;
		}
	}

	public static String toStringWithMillis(Date d) {
		return toString(d, LONGDATEFORMAT);
	}

	/**
	 * Gives "HH:mm:ss" for a date on today's date and "dd.MM.yyyy" for any other.
	 */
	public static String toTimeOrDateString(Date d) {
		if (DateUtilities.toDateString(d).equals(DateUtilities.toDateString(DateUtilities.getActDateTime()))) {
			return DateUtilities.toTimeString(d);
		} else {
			return DateUtilities.toDateString(d);
		}
	}

	public static String toTimeShortString(Date d) {
		return toString(d, SHORT_TIME_DATE_FORMAT);
	}

	public static String toTimeString(Date d) {
		return toString(d, "HH:mm:ss");
	}

	// UTC methods
	
	public static Date toUTCDate(String dateString) {
		// Reads the default pattern as UTC wall-clock time.
		return toDate(dateString, DEFAULTDATEFORMAT, TimeZone.getTimeZone("UTC"));
	}

	/**
	 * Formats the date in UTC and parses the result in the default time zone.
	 */
	public static Date toUTCDate(Date d) {
		// In a zone two hours ahead of UTC, 12:00 local is formatted as 10:00 and read back as
		// 10:00 local, so the result is two hours earlier. Milliseconds are dropped because the
		// pattern has no fraction of a second.
		return toDate(toUTCString(d));
	}

	public static Date toUTCDateWithGermanNumberFormat(String dateString) {
		return toDate(dateString, DEFAULTDATEFORMAT, TimeZone.getTimeZone("UTC"), Locale.GERMAN);
	}

	public static String toUTCShortDayTimeString(Date d) {
		// GMT has the same zero offset as UTC.
		return toString(d, "dd.MM. HH:mm", TimeZone.getTimeZone("GMT"));
	}

	public static String toUTCString(Date d) {
		return toString(d, DEFAULTDATEFORMAT, TimeZone.getTimeZone("UTC"));
	}

	public static String toUTCStringWithGermanNumberFormat(Date d) {
		return toString(d, DEFAULTDATEFORMAT, TimeZone.getTimeZone("UTC"), Locale.GERMAN);
	}

	/**
	 * The Z is a literal, so only text with a letter Z in that position parses. Text with a
	 * numeric offset such as +0200 fails and gives null.
	 */
	public static Date toUTCZDate(String dateString) {
		return toDate(dateString, "yyyy-MM-dd'T'HH:mm:ss'Z'", TimeZone.getTimeZone("UTC"));
	}

	public static String toUTCZString(Date d) {
		// Example: "2012-05-26T10:21:56Z".
		return toString(d, "yyyy-MM-dd'T'HH:mm:ss'Z'", TimeZone.getTimeZone("UTC"));
	}

	/**
	 * The zone is set on the given format before parsing. Only ParseException is caught: it is
	 * printed and null is returned, so callers must check for null.
	 */
	private static Date toDate(String dateString, TimeZone location, SimpleDateFormat format) {
		try {
			format.setTimeZone(location);
			return format.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
