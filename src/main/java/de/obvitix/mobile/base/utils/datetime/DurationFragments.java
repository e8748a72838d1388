package de.obvitix.mobile.base.utils.datetime;

public class DurationFragments {

	/** The hours of a duration. */
	public int hours;

	/** The minutes of a duration. */
	public int minutes;

	/** The seconds of a duration. */
	public int seconds;

	/** Creates an instance. */
	public DurationFragments() {

	}

	/**
	 * Sets a duration by the splited values.
	 * 
	 * @param durationInMilliSeconds
	 *            the duration in milliseconds.
	 */
	public void setDuration(long durationInMilliSeconds) {
		// Hours are not wrapped at 24, so 93,784,000 ms gives 26 h 3 min 4 s. Negative input gives
		// negative fields.
		int seconds = (int) (durationInMilliSeconds / 1000);
		int minutes = seconds / 60;
		int hours = minutes / 60;
		seconds %= 60;
		minutes %= 60;

		this.hours = hours;
		this.minutes = minutes;
		this.seconds = seconds;
	}

	/**
	 * Creates an instance by the given duration
	 * 
	 * @param duration
	 *            the duration.
	 */
	public DurationFragments(Duration duration) {
		setDuration(duration);
	}

	/**
	 * Sets a duration by the splited values.
	 * 
	 * @param duration
	 *            the duration.
	 */
	public void setDuration(Duration duration) {
		setDuration(duration.getDuration());
	}

}
