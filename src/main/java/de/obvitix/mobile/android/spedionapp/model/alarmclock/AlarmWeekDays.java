/*
 * Maps each alarm week day to its Calendar.DAY_OF_WEEK constant, and fromCalendarWeekDay maps back
 * by a linear search over values().
 */
package de.obvitix.mobile.android.spedionapp.model.alarmclock;

import java.util.Calendar;

/**
 * Week days on which a repeating alarm rings. The mixed-case names (Monday, ...) are the same
 * constants under the names the alarm clock screen uses.
 */
public enum AlarmWeekDays {
	MONDAY(Calendar.MONDAY),
	TUESDAY(Calendar.TUESDAY),
	WEDNESDAY(Calendar.WEDNESDAY),
	THURSDAY(Calendar.THURSDAY),
	FRIDAY(Calendar.FRIDAY),
	SATURDAY(Calendar.SATURDAY),
	SUNDAY(Calendar.SUNDAY);

	/**
	 * These aliases are the very same instances, so == and equals match between MONDAY and Monday.
	 */
	public static final AlarmWeekDays Monday = MONDAY;
	public static final AlarmWeekDays Tuesday = TUESDAY;
	public static final AlarmWeekDays Wednesday = WEDNESDAY;
	public static final AlarmWeekDays Thursday = THURSDAY;
	public static final AlarmWeekDays Friday = FRIDAY;
	public static final AlarmWeekDays Saturday = SATURDAY;
	public static final AlarmWeekDays Sunday = SUNDAY;

	private final int calendarWeekDay;

	AlarmWeekDays(int calendarWeekDay) {
		this.calendarWeekDay = calendarWeekDay;
	}

	/**
	 * @param calendarWeekDay Calendar.DAY_OF_WEEK value (Calendar.SUNDAY = 1 ... SATURDAY = 7)
	 * @return the week day, null for a value outside 1..7
	 */
	public static AlarmWeekDays fromCalendarWeekDay(int calendarWeekDay) {
		// Example: Calendar.SUNDAY (1) returns SUNDAY after six misses; 0 or 8 matches nothing and
		// gives null, which callers must handle.
		for (AlarmWeekDays day : values()) {
			if (day.calendarWeekDay == calendarWeekDay) {
				return day;
			}
		}
		return null;
	}
}
