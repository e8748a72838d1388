/*
 * Tracks each speed-down between its highest and lowest sample and counts brake-pressed samples
 * inside it as active. When a speed-down ends by a speed rise or a timeout, the evaluation is
 * flagged and runs on the next isActive call. It adds braking time and start-to-lowest time only
 * if the speed drop reached the minimum delta. setResult also evaluates a speed-down still in
 * progress. It records what it reported so that the later final evaluation adds only the
 * remainder.
 */
package de.obvitix.mobile.fms.algorithm.time;

import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

/**
 * Detect preventive driving: braking time within a speed-down while driving
 * 
 * 
 */
public class ImprovedPreventiveDrivingTimeFmsAlgorithm extends AbstractTimeFmsAlgorithm {

	/**
	 * The speed-down ends when a sample is more than this above the lowest speed. With a lowest
	 * speed of 50, a sample at 51 continues the speed-down and 51.5 ends it.
	 */
	private static final int SPEED_DELTA_JUMPING = 1;
	/**
	 * A driving sample that arrives more than this long after the lowest sample ends the current
	 * speed-down.
	 */
	private static final Duration SPEED_DOWN_TIMEOUT = new Duration(0, 0, 30);
	
	private IFmsData startPreventiveDrivingFmsData = null;
	private IFmsData lastFmsData = null;
	private IFmsData lowestSpeedInCurrentSpeedDown = null;
	private Duration allOverTime = new Duration(0L);
	private Duration breakingTime = new Duration(0L);
	private boolean checkPreventiveDrivingNextTime = false;
	/**
	 * These two fields hold the parts of the current speed-down already sent by setResult. They
	 * are subtracted at the next evaluation so no time is counted twice.
	 */
	private Duration alreadyReportedTotalTime = new Duration(0L);
	private Duration alreadyReportedBrakingTime = new Duration(0L);

	/**
	 * timeout true means the speed-down is finished: the result is fully reset and all tracking is
	 * cleared. timeout false is the mid-speed-down report from setResult and keeps the tracking.
	 */
	private void checkPreventiveDriving(boolean timeout) {
		if (startPreventiveDrivingFmsData != null
				&& lowestSpeedInCurrentSpeedDown != null
				&& (startPreventiveDrivingFmsData.getVehicleSpeed() - lowestSpeedInCurrentSpeedDown.getVehicleSpeed()) >= getDrivingMinDeltaSpeed()) {
			Duration activeBreakingDuration = (timeout ? getResultAsDurationAndReset() : getResultAsDurationAndResetButKeepCurrentlyActiveFrame());
			Duration overAllDuration = new Duration(startPreventiveDrivingFmsData.getTimestampOfFmsData(),
					lowestSpeedInCurrentSpeedDown.getTimestampOfFmsData());
			breakingTime.addDuration(activeBreakingDuration);
			allOverTime.addDuration(overAllDuration);
			// Example: setResult finds 20 units from start to lowest, adds 20 and remembers 20.
			// The final evaluation later finds 25 and adds 25 minus 20, which is 5.
			breakingTime.subtractDuration(alreadyReportedBrakingTime);
			allOverTime.subtractDuration(alreadyReportedTotalTime);
			if (timeout) {
				alreadyReportedBrakingTime = new Duration();
				alreadyReportedTotalTime = new Duration();
			} else {
				alreadyReportedTotalTime = overAllDuration;
				alreadyReportedBrakingTime = getDurationOfCurrentlyActiveTimeFrame();
			}
		} else if (timeout) {
			// A finished speed-down whose drop was too small contributes nothing, so its
			// accumulated braking result is discarded.
			reset();
		}
		checkPreventiveDrivingNextTime = false;
		if (timeout) {
			startPreventiveDrivingFmsData = null;
			lowestSpeedInCurrentSpeedDown = null;
			alreadyReportedTotalTime = new Duration();
			alreadyReportedBrakingTime = new Duration();
		}
	}

	private boolean isDriving(IFmsData fmsData) {
		return fmsData.getVehicleSpeed() >= Math.max(
				getPersistencer().loadDouble("ECO_DRIVING_MIN_DRIVING_SPEED"),
				getPersistencer().loadDouble("ECO_DRIVING_PREVENTIVE_DRIVING_MIN_DRIVING_SPEED"));
	}

	protected Double getDrivingMinDeltaSpeed(){
		return getPersistencer().loadDouble("ECO_DRIVING_PREVENTIVE_DRIVING_MIN_DELTA_SPEED");
	}
	
	@Override
	public boolean isActive(IFmsData fmsData) {
		
		try {
			if (lastFmsData == null) {
				// The first sample only reports the brake state. It starts no speed-down tracking.
				return fmsData.isBrakePressed();
			}

			if (checkPreventiveDrivingNextTime) {
				// Evaluates the speed-down that ended on the previous call before this sample
				// starts a new one.
				checkPreventiveDriving(true);
			}

			if (!isDriving(fmsData)) {
				return false;
			}
	
			if (lowestSpeedInCurrentSpeedDown != null){
				Duration singleSpeedDownDuration = new Duration(lowestSpeedInCurrentSpeedDown.getTimestampOfFmsData(),
						fmsData.getTimestampOfFmsData());
				// The lowest sample is left unchanged here, so the evaluation still measures up to
				// it.
				if (singleSpeedDownDuration.isLargerThan(SPEED_DOWN_TIMEOUT)) {
					checkPreventiveDrivingNextTime = true;
					return fmsData.isBrakePressed();
				}
			}

			// Track the lowest speed of the current speed-down
			if (lowestSpeedInCurrentSpeedDown == null
					|| lowestSpeedInCurrentSpeedDown.getVehicleSpeed() > fmsData.getVehicleSpeed()) {
				lowestSpeedInCurrentSpeedDown = fmsData;
			}

			// If the vehicle is driving faster end the current algorithm
			// and check if the last one fulfills the PreventiveDriving
			// criteria.
			if (fmsData.getVehicleSpeed() > lowestSpeedInCurrentSpeedDown.getVehicleSpeed() + SPEED_DELTA_JUMPING) {
				checkPreventiveDrivingNextTime = true;
				return false;
			}
	
			// Track the highest speed as start of the speed-down
			if (startPreventiveDrivingFmsData == null) {
				startPreventiveDrivingFmsData = fmsData;
			} else {
				// The comparison uses >=, so among equal highest speeds the latest sample becomes
				// the start, which shortens the measured span.
				if (fmsData.getVehicleSpeed() >= startPreventiveDrivingFmsData.getVehicleSpeed()) {
					startPreventiveDrivingFmsData = fmsData;
				}
			}
			if (fmsData.isBrakePressed()) {
				return true;
			}
		} finally {
			lastFmsData = fmsData;
		}
		return false;

	}

	@Override
	public void setResult(IEcoCluster ecoCluster) {
		checkPreventiveDriving(false);
		ecoCluster.setImprovedPreventiveDrivingTotalTime(allOverTime);
		ecoCluster.setImprovedPreventiveDrivingBreakingTime(breakingTime);
		// The fields are replaced rather than zeroed in place, so the objects handed to the
		// cluster are not changed afterwards by this instance.
		allOverTime = new Duration(0L);
		breakingTime = new Duration(0L);
	}

}
