package de.obvitix.mobile.base.utils.datetime;

import java.io.Serializable;
import java.util.Date;

/**
 * A signed length of time in milliseconds. Equality, hashing and ordering all use that single
 * value.
 */
public class Duration implements Serializable, Cloneable, Comparable<Duration> {

	/** Serial version. */
	private static final long serialVersionUID = -927879117169928136L;

	/** Milliseconds of one day. */
	private final static long milliSecondsOfDay = 24 * 1000 * 60 * 60;

	/** The duration. */
	private Long duration = 0L;

	/** Creates an instance. */
	public Duration() {

	}

	/** Add an duration */
	public void addDuration(Duration dur) {
		// The boxed Long is unboxed for the arithmetic, so a null argument duration throws
		// NullPointerException.
		duration += dur.getDuration();
	}

	/** @return duration added by the given duration. */
	public Duration addDurationToNewInstance(Duration dur) {
		return new Duration(getDuration() + dur.getDuration());
	}

	/** Divides the duration by mul. */
	public void divide(int mul) {
		// Integer division truncates toward zero, and a divisor of 0 throws ArithmeticException.
		duration /= mul;
	}

	/** @return A new instance representing the divided duration. */
	public Duration divideToNewInstance(int mul) {
		return new Duration(getDuration() / mul);
	}

	/**
	 * Determines whether the specified object represents the same duration as the instance of <code>Duration</code>.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Duration == false) {
			return false;
		}
		Duration theOtherDuration = (Duration) obj;

		return getDuration().equals(theOtherDuration.getDuration());
	}

	public DurationFragments getFragments() {
		return new DurationFragments(this);
	}

	/**
	 * @return the total amount of days in the duration.
	 */
	public double getTotalDays() {
		return ((duration / 1000.0) / 60.0) / 60.0 / 24.0;
	}

	/**
	 * @return the total amount of hours in the duration.
	 */
	public double getTotalHours() {
		return ((duration / 1000.0) / 60.0) / 60.0;
	}

	/**
	 * @return the total amount of minutes in the duration.
	 */
	public double getTotalMinutes() {
		return (duration / 1000.0) / 60.0;
	}

	/**
	 * @return the total amount of seconds in the duration.
	 */
	public double getTotalSeconds() {
		return duration / 1000.0;
	}

	/** @return hashcode of the duration */
	@Override
	public int hashCode() {
		return getDuration().hashCode();
	}

	/**
	 * Determines whether the duration is greater than the one represented by the specified Duration.
	 */
	public boolean isLargerThan(Duration dur) {
		return compareTo(dur) > 0;
	}

	/**
	 * Determines whether the instance of Duration is less than the duration represented by the specified Duration .
	 */
	public boolean isSmallerThan(Duration dur) {
		return compareTo(dur) < 0;
	}

	/**
	 * Set the duration to the difference of the given durations (startDate minus endDate).
	 * 
	 * @param startDate
	 * @param endDate
	 */
	public void setDuration(Duration startDate, Duration endDate) {
		// Start minus end here, while the Date constructor computes end minus start.
		duration = startDate.getDuration() - endDate.getDuration();
	}

	/** Subtract an duration */
	public void subtractDuration(Duration dur) {
		duration -= dur.getDuration();
	}

	/** @return duration substracted by the given duration. */
	public Duration subtractDurationToNewInstance(Duration dur) {
		return new Duration(getDuration() - dur.getDuration());
	}

	/**
	 * @return String representation of the duration in hours and minutes e.g. 10:17 .
	 */
	public String toHHmmString() {
		return DateUtilities.durationToHHmmString(duration);
	}

	/**
	 * @return String representation of the duration without seconds e.g. 4h 30m.
	 */
	public String toHourAndMinuteShortString() {
		// "4h 30min" becomes "4h 30m", and "0min" becomes "0m".
		return DateUtilities.durationToHourAndMinuteString(duration).replace("min", "m");
	}

	/**
	 * @return String representation of the duration without seconds e.g. 4h 30min.
	 */
	public String toHourAndMinuteString() {
		return DateUtilities.durationToHourAndMinuteString(duration);
	}
	
	/**
	 * @return String representation of the duration in format days.hh:mm:ss
	 */
	@Override
	public String toString() {
		return DateUtilities.durationToDefaultString(duration);
	}

	@Override
	public int compareTo(Duration dur) {
		return getDuration().compareTo(dur.getDuration());
	}

	/**
	 * Creates a copy of the given duration.
	 * 
	 * @param duration
	 *            the duration.
	 */
	public Duration(Duration duration) {
		setDuration(duration.getDuration());
	}

	/**
	 * @param hour
	 *            - int value (0..23)
	 * @param min
	 *            - int value (0..60)
	 * @param second
	 *            - int value (0..60)
	 */
	public void setDuration(long hour, long min, long second) {
		// For example (1, 30, 0) gives 5,400,000 ms. Values outside the documented ranges are
		// simply added up.
		this.duration = ((hour * 3600) + (min * 60) + second) * 1000;
	}

	/**
	 * @param duration
	 *            the duration in milliseconds.
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}

	/**
	 * Creates an instance with the given duration.
	 * 
	 * @param duration
	 *            the duration in milliseconds.
	 */
	public Duration(long duration) {
		setDuration(duration);
	}

	public void setDuration(String duration) {
		// A string that does not match "[d.]HH:mm:ss" leaves the duration at 0.
		this.duration = DateUtilities.durationStringToInt(duration);
	}

	public Duration(String duration) {
		setDuration(duration);
	}

	public Duration(Date startDate, Date endDate) {
		setDuration(endDate.getTime() - startDate.getTime());
	}

	/** Creates an instance from a duration given in days. */
	public Duration(double jobDuration) {
		// The value is in days: 1.5 gives 129,600,000 ms. Fractions of a millisecond are cut off.
		setDuration((long) (jobDuration * milliSecondsOfDay));
	}

	/**
	 * @param hour
	 *            - int value (0..23)
	 * @param min
	 *            - int value (0..60)
	 * @param second
	 *            - int value (0..60)
	 */
	public Duration(int hour, int min, int second) {
		setDuration(hour, min, second);
	}

	/**
	 * Set the duration to the difference of the given durations (startDate minus endDate).
	 * 
	 * @param startDate
	 * @param endDate
	 */
	public Duration(Duration startDate, Duration endDate) {
		setDuration(startDate, endDate);
	}

	/** Gets the duration. */
	public Long getDuration() {
		return duration;
	}

}
