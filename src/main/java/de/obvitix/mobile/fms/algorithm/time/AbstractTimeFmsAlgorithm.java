package de.obvitix.mobile.fms.algorithm.time;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.fms.algorithm.AbstractFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.IStatefulFmsAlgorithm;
import de.obvitix.mobile.fms.model.IFmsData;

import java.util.Date;

/**
 * Abstract FMS implementation for time values for instance the number of
 * milliseconds the engine was running.
 */
public abstract class AbstractTimeFmsAlgorithm extends AbstractFmsAlgorithm implements IStatefulFmsAlgorithm {
	
	/**
	 * Start of the current time frame.
	 */
	private Date startTime;
	
	/**
	 * End of the current time frame.
	 */
	private Date endTime;
	
	/**
	 * Complete duration without current time frame.
	 */
	private long duration = 0;
	
	/**
	 * If the current time frame is valid it will be added to the complete
	 * duration.
	 */
	private void calcDurationAndReset() {
		// only valid if start and end exists
		if (getStartTime() != null && getEndTime() != null) {
			// Closing a frame adds it to the total and clears both times, so the next active
			// record opens a new frame.
			duration += getTimeDifference();
			setStartTime(null);
			setEndTime(null);
		}
	}
	
	public Duration getDurationOfCurrentlyActiveTimeFrame() {
		// A frame is open only when both times are set; otherwise its length is zero.
		if (getStartTime() == null || getEndTime() == null) {
			return new Duration();
		} else {
			return new Duration(getTimeDifference());
		}
	}
	
	/**
	 * Return the final result.
	 */
	@Override
	public String getResult() {
		calcDurationAndReset();
		
		// get duration and reset
		long seconds = duration;
		// The total is read before reset clears it. It holds whatever getTimeDifference returns,
		// milliseconds in the base version.
		reset();
		
		// format duration as string
		return DateUtilities.durationToDefaultString(seconds);
	}
	
	public Duration getResultAsDurationAndReset() {
		calcDurationAndReset();
		
		// get duration and reset
		long seconds = duration;
		reset();
		
		return new Duration(seconds);
	}

	/**
	 * The open frame keeps running here. Its length so far is added to the returned value but not
	 * to the zeroed total. The frame then continues from its current end time, so only the part
	 * after this call enters the total when it closes.
	 */
	public Duration getResultAsDurationAndResetButKeepCurrentlyActiveFrame() {
		Duration currentDuration = new Duration(duration);

		// start a new timer
		duration = 0;
		currentDuration.addDuration(getDurationOfCurrentlyActiveTimeFrame());
		if (getStartTime() != null) {
			setStartTime(getEndTime());
		}
		
		return currentDuration;
	}
	
	/**
	 * Protected method to calculated the time difference between start and end
	 * of a specific active time frame. It maybe overriden by other classes.
	 */
	protected long getTimeDifference() {
		return getEndTime().getTime() - getStartTime().getTime();
	}
	
	/**
	 * Reset all.
	 */
	@Override
	public void reset() {
		setStartTime(null);
		setEndTime(null);
		duration = 0;
	}
	
	/**
	 * Start a new time frame and name as start time or set end time if a time
	 * frame is already active.
	 */
	@Override
	public void setData(IFmsData fmsData) {
		// A frame runs from the first active timestamp to the first following inactive one.
		// Example: active at 0 s and 10 s, inactive at 15 s gives 15000 ms.
		if (isActive(fmsData)) {
			// setze Start auf aktueller Zeit, wenn nicht schon gesetzt
			if (getStartTime() == null) {
				setStartTime(fmsData.getTimestampOfFmsData());
			}
			
			// Endzeit ist aktuelle FMS Data Zeitstempel
			setEndTime(fmsData.getTimestampOfFmsData());
		} else {
			// With no open frame, only the end time is stored, and the next active record
			// overwrites it.
			setEndTime(fmsData.getTimestampOfFmsData());
			calcDurationAndReset();
		}
	}
	
	/**
	 * Handle invalid data.
	 */
	@Override
	public void setDataIsNotValid(IFmsData fmsData) {
		// Invalid data closes the frame the same way an inactive record does.
		setEndTime(fmsData.getTimestampOfFmsData());
		calcDurationAndReset();
	}
	
	/**
	 * Determine if the record gets accepted or not.
	 */
	@Override
	public abstract boolean isActive(IFmsData fmsData);
	
	private void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
	
	private void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
	
	protected long getDuration() {
		return duration;
	}
	
	protected Date getEndTime() {
		return endTime;
	}
	
	/**
	 * Interface implementation.
	 */
	@Override
	protected double getResultValue() {
		return 0d;
	}
	
	protected Date getStartTime() {
		return startTime;
	}
}
