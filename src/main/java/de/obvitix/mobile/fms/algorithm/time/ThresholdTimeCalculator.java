/*
 * Records when the latest phase of valid samples began and answers duration questions about it.
 * Feed every sample to checkThresholds in order before calling the query methods. A single invalid
 * sample keeps the start time, and a second invalid sample in a row clears it. Times are compared
 * as Date millisecond values.
 */
package de.obvitix.mobile.fms.algorithm.time;

import de.obvitix.mobile.fms.model.IFmsData;

import java.util.Date;

public class ThresholdTimeCalculator {
	private final long threshold;
	private boolean isInActivePhaseOrCurrentlyFinishingPhase = false;
	private Date startOfLastActivePhase = null;
	
	public ThresholdTimeCalculator(long threshold) {
		this.threshold = threshold;
	}

	public void checkThresholds(IFmsData data, boolean thresholdValid) {
		if (thresholdValid) {
			// A valid sample sets the start only when no phase is running. If the previous sample
			// was invalid, this restarts the phase at this sample.
			if (!isInActivePhaseOrCurrentlyFinishingPhase) {
				isInActivePhaseOrCurrentlyFinishingPhase = true;
				startOfLastActivePhase = data.getTimestampOfFmsData(); 
			}
		} else {
			// Example: valid at t0, then invalid at t1 keeps t0 as the start. Another invalid
			// sample at t2 clears it.
			if (!isInActivePhaseOrCurrentlyFinishingPhase) {
				startOfLastActivePhase = null;
			}
			isInActivePhaseOrCurrentlyFinishingPhase = false;
		}
	}

	public Long getDurationSinceLastActivePhase(Date intervationPointInTimeOfVerifiedCondition, Date cycleEnd) {
		if (startOfLastActivePhase != null) {
	        // Counts from the later of phase start and intervention. Start 1000, intervention 3000
	        // and cycle end 5000 give 2000. Without a start, the method returns null.
	        long referencePoint = Math.max(startOfLastActivePhase.getTime(), intervationPointInTimeOfVerifiedCondition.getTime());
			return cycleEnd.getTime() - referencePoint;
		} else {
			return null;
		}
	}

	public boolean wasActiveLongEnough(Date eventTime) {
		// threshold is compared to a millisecond difference. Start 1000, threshold 500: an event
		// at 1500 qualifies.
		return startOfLastActivePhase != null && eventTime.getTime() - startOfLastActivePhase.getTime() >= threshold;
	}
}
