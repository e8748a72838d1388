/*
 * Counts braking inside a speed-down while driving. A speed-down starts at the first driving
 * sample that is not more than 1 above the previous sample. It ends when a driving sample rises by
 * more than that. Samples below the driving speed return false but neither end nor reset the
 * speed-down. At each end, and in setResult, the speed drop from the start sample is checked. The
 * braking time and the start-to-end time are added only if the drop reached the minimum delta.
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
public class PreventiveDrivingTimeFmsAlgorithm extends AbstractTimeFmsAlgorithm {

	private static final int SPEED_DELTA_JUMPING = 1;
	private IFmsData startPreventiveDrivingFmsData = null;
	private IFmsData lastFmsData = null;
	private Duration allOverTime = new Duration(0L);
	private Duration breakingTime = new Duration(0L);

	/**
	 * The drop is measured to the sample passed in, which is the rising sample that ended the
	 * speed-down or the last sample in setResult, not the lowest. Example: start 60, ending sample
	 * 41.5, minimum delta 15: a drop of 18.5 counts.
	 */
	private void checkPreventiveDriving(IFmsData fmsData) {
		if (startPreventiveDrivingFmsData != null
				&& (startPreventiveDrivingFmsData.getVehicleSpeed() - fmsData.getVehicleSpeed()) >= getDrivingMinDeltaSpeed()) {
			Duration activeBreakingDuration = getResultAsDurationAndReset();
			Duration overAllDuration = new Duration(startPreventiveDrivingFmsData.getTimestampOfFmsData(),
					fmsData.getTimestampOfFmsData());
			breakingTime.addDuration(activeBreakingDuration);
			allOverTime.addDuration(overAllDuration);
		} else {
			reset();
		}
		startPreventiveDrivingFmsData = null;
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
	public boolean isActive(IFmsData gpsFmsData) {

		// The first sample only seeds the comparison and is never active, even with the brake
		// pressed.
		if (lastFmsData == null) {
			lastFmsData = gpsFmsData;
		} else {
			if (!isDriving(gpsFmsData)) {
				lastFmsData = gpsFmsData;
				return false;
			}

			// Compares against the previous sample, not the lowest one, so a slow climb of 1 or
			// less per sample never ends the speed-down.
			if (gpsFmsData.getVehicleSpeed() > lastFmsData.getVehicleSpeed() + SPEED_DELTA_JUMPING) {
				// End Vehicle speed and check if the last one fulfills the PreventiveDriving criteria.
				checkPreventiveDriving(gpsFmsData);
				lastFmsData = gpsFmsData;
				return false;
			}

			if (gpsFmsData.getVehicleSpeed() <= lastFmsData.getVehicleSpeed() + SPEED_DELTA_JUMPING) {
				if (startPreventiveDrivingFmsData == null) {
					// Start of the speed-down
					startPreventiveDrivingFmsData = gpsFmsData;
				}
				lastFmsData = gpsFmsData;
				if (gpsFmsData.isBrakePressed()) {
					return true;
				}
			}
		}
		return false;

	}

	@Override
	public void setResult(IEcoCluster ecoCluster) {
		// Before any sample, the start is null, so the condition short-circuits and the null last
		// sample is never read. Only reset() runs.
		checkPreventiveDriving(lastFmsData);
		ecoCluster.setPreventiveDrivingTotalTime(allOverTime);
		ecoCluster.setPreventiveDrivingBreakingTime(breakingTime);
		allOverTime = new Duration(0L);
		breakingTime = new Duration(0L);
	}

}
