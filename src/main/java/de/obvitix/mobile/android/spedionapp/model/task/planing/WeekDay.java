/*
 * Seven weekdays starting on Monday, with mapping to and from the Calendar day-of-week constants,
 * the following day, and day names in the default locale.
 */
package de.obvitix.mobile.android.spedionapp.model.task.planing;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public enum WeekDay {
	Mo, Tu, We, Th, Fr, Sa, Su;
	
	/**
	 * The weekday arrays of DateFormatSymbols are indexed by the Calendar constants, so
	 * toCalendarDayOfWeek picks the entry directly.
	 */
	public String getFullName() {
		DateFormatSymbols symbols = new DateFormatSymbols();
		String[] weekDays = symbols.getWeekdays();

		return weekDays[this.toCalendarDayOfWeek()];
	}

	/**
	 * Wraps from Su back to Mo.
	 */
	public WeekDay getNext() {
		switch (this) {
		case Mo:
			return WeekDay.Tu;
		case Tu:
			return WeekDay.We;
		case We:
			return WeekDay.Th;
		case Th:
			return WeekDay.Fr;
		case Fr:
			return WeekDay.Sa;
		case Sa:
			return WeekDay.Su;
		case Su:
			return WeekDay.Mo;
		default:
			return WeekDay.Mo;
		}
	}

	/**
	 * Same lookup as getFullName, in the abbreviated names.
	 */
	public String getShortName() {
		final DateFormatSymbols symbols = new DateFormatSymbols();
		final String[] shortWeekdays = symbols.getShortWeekdays();

		return shortWeekdays[this.toCalendarDayOfWeek()];
	}

	public int toCalendarDayOfWeek() {
		switch (this) {
		case Mo:
			return Calendar.MONDAY;
		case Tu:
			return Calendar.TUESDAY;
		case We:
			return Calendar.WEDNESDAY;
		case Th:
			return Calendar.THURSDAY;
		case Fr:
			return Calendar.FRIDAY;
		case Sa:
			return Calendar.SATURDAY;
		case Su:
			return Calendar.SUNDAY;
		default:
			return Calendar.MONDAY;
		}
	}

	/**
	 * Any number other than the seven Calendar constants maps to Mo.
	 */
	public static WeekDay fromCalendarDayOfWeek(int day) {
		switch (day) {
		case Calendar.MONDAY:
			return WeekDay.Mo;
		case Calendar.TUESDAY:
			return WeekDay.Tu;
		case Calendar.WEDNESDAY:
			return WeekDay.We;
		case Calendar.THURSDAY:
			return WeekDay.Th;
		case Calendar.FRIDAY:
			return WeekDay.Fr;
		case Calendar.SATURDAY:
			return WeekDay.Sa;
		case Calendar.SUNDAY:
			return WeekDay.Su;
		default:
			return WeekDay.Mo;
		}
	}
}
