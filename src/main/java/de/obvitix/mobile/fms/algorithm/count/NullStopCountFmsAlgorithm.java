/*
 * Counts short stops that follow a drive which reached a configured speed and whose recent inputs
 * looked unusual. While moving, each record feeds three sliding history windows and the speed
 * check. Entering the standing state records the stop time, and leaving it records the roll-off
 * time, judges the stop once, then clears the histories and the speed flag. isActive returns true
 * only on that leaving record, so the base class counts each qualifying stop once.
 */
package de.obvitix.mobile.fms.algorithm.count;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.fms.model.FMSVersion;
import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

import java.util.Date;
import java.util.LinkedList;

public class NullStopCountFmsAlgorithm extends AbstractCountFmsAlgorithm {

	private Date currentStopTime = null;
	private Date rollingStartTime = null;

	private boolean currentlyStanding = false;
	private boolean minRequiredDrivingSpeedReached = false;

	/**
	 * Only moving records before a stop are stored here; records taken while standing leave these
	 * windows unchanged.
	 */
	private final LinkedList<Integer> acceleratorPositionHistory = new LinkedList<Integer>();
	private final LinkedList<Double> fuelRateHistory = new LinkedList<Double>();
	private final LinkedList<Integer> brakeHistory = new LinkedList<Integer>();

	/**
	 * Window length, read from configuration on first use and reused while it is nonzero.
	 */
	private int historyListSize = 0;

	public NullStopCountFmsAlgorithm() {
	}

	@Override
	public void counterHappend() {

	}

	private void checkMinRequiredDrivingSpeed(IFmsData data) {
		if (data.getVehicleSpeed() > getPersistencer().loadDouble("ECO_DRIVING_STANDING_NULL_STOP_MIN_REQUIRED_DRIVING_SPEED")) {
			minRequiredDrivingSpeedReached = true;
		}
	}

	private void clearHistoryValues() {
		acceleratorPositionHistory.clear();
		brakeHistory.clear();
		fuelRateHistory.clear();
	}

	private void fillHistoryValues(IFmsData data) {
		if (historyListSize == 0) {
			historyListSize = getPersistencer().loadInteger("ECO_DRIVING_STANDING_NULL_STOP_HISTORY_LIST_SIZE");
		}

		if (acceleratorPositionHistory.size() >= historyListSize) {
			acceleratorPositionHistory.removeFirst();
		}
		// The cast drops any fraction, so 12.9 is stored as 12.
		acceleratorPositionHistory.addLast((int) data.getAcceleratorPosition());

		if (brakeHistory.size() >= historyListSize) {
			brakeHistory.removeFirst();
		}
		brakeHistory.addLast(data.isBrakePressed() ? 1 : 0);

		// Fuel rate is recorded only for FMS2 or later with a non-null rate, so this window may
		// stay empty, and its criterion then yields false.
		if (data.getFMSVersion() != null) {
			if (data.getFMSVersion().isAtLeastVersion(FMSVersion.FMS2) && data.getFuelRate() != null) {
				if (fuelRateHistory.size() >= historyListSize) {
					fuelRateHistory.removeFirst();
				}
				fuelRateHistory.addLast(data.getFuelRate());
			}
		}
	}

	private boolean getAcceleratorPositionHistoryValue() {
		boolean isNullStopped = false;

		int scoreCount = 0;
		for (int value : acceleratorPositionHistory) {
			scoreCount = scoreCount + value;
		}

		float averageValue = 0;
		if (acceleratorPositionHistory.size() > 0) {
			// For example, the history 10, 20, 35 sums to 65 and averages about 21.67, which
			// rounds to 22 before the comparison with the configured maximum.
			averageValue = (float) scoreCount / (float) acceleratorPositionHistory.size();
			isNullStopped = Math.round(averageValue) > getPersistencer().loadLong("ECO_DRIVING_STANDING_NULL_STOP_HISTORY_ACCELATOR_POSITION_MAX_VALUE");
		}

		return isNullStopped;
	}

	private boolean getBrakeHistoryValue() {
		boolean isNullStopped = false;

		int scoreCount = 0;
		for (int value : brakeHistory) {
			scoreCount = scoreCount + value;
		}

		double historyPercent = 0;
		if (brakeHistory.size() > 0) {
			// Anteil der Datensätze mit betätigter Bremse in Prozent
			historyPercent = scoreCount * 100.0;
			// For example, the brake flags 1, 0, 1, 1 give 300 / 4 = 75 percent.
			historyPercent = historyPercent / brakeHistory.size();
			isNullStopped = historyPercent > getPersistencer().loadLong("ECO_DRIVING_STANDING_NULL_STOP_HISTORY_BRAKE_PERCENTAGE_THRESHOLD");
		}

		return isNullStopped;
	}

	private boolean getFuelRateHistoryValue() {
		boolean isNullStopped = false;

		double scoreCount = 0;
		for (double value : fuelRateHistory) {
			scoreCount = scoreCount + value;
		}

		double averageValue = 0;
		if (fuelRateHistory.size() > 0) {
			averageValue = scoreCount / (double) fuelRateHistory.size();
			isNullStopped = averageValue > getPersistencer().loadDouble("ECO_DRIVING_STANDING_NULL_STOP_HISTORY_FUEL_ECONOMY_MAX_VALUE");
		}

		return isNullStopped;
	}

	private boolean isCurrentlyStanding(IFmsData data) {
		return data.getVehicleSpeed() < getPersistencer().loadDouble("ECO_DRIVING_MIN_DRIVING_SPEED")
				&& data.getEngineSpeed() > getPersistencer().loadDouble("ECO_DRIVING_MAX_ENGINE_SPEED_AT_STANDING");
	}

	// Kurzer Stopp nach ausreichender Fahrt, bei dem vorher Gas, Bremse oder Verbrauch auffällig waren
	private boolean isNullStop() {
		// The null checks come before isShortStop so the duration is only measured with both times
		// set; any one of the three history criteria is enough.
		return currentStopTime != null && rollingStartTime != null && isShortStop() && isMinRequiredDrivingSpeedReached()
				&& (getAcceleratorPositionHistoryValue() || getBrakeHistoryValue() || getFuelRateHistoryValue());
	}

	@Override
	public boolean isActive(IFmsData data) {
		if (currentlyStanding) {
			if (!isCurrentlyStanding(data)) {
				// The roll-off time is stored before isNullStop so that isShortStop measures the
				// length of this stop.
				rollingStartTime = data.getTimestampOfFmsData();
				if (isNullStop()) {
					// Both branches reset the same state, so the next drive must again reach the
					// minimum speed and rebuild the histories from empty.
					currentlyStanding = false;
					minRequiredDrivingSpeedReached = false;
					clearHistoryValues();
					return true;
				} else {
					currentlyStanding = false;
					minRequiredDrivingSpeedReached = false;
					clearHistoryValues();
					return false;
				}
			}
		} else {
			if (isCurrentlyStanding(data)) {
				currentlyStanding = true;
				currentStopTime = data.getTimestampOfFmsData();
			} else {
				fillHistoryValues(data);
				checkMinRequiredDrivingSpeed(data);
			}
		}
		return false;
	}

	protected boolean isShortStop() {
		// The comparison is strict, so a stop lasting exactly the threshold does not count as
		// short.
		return DateUtilities.getDuration(currentStopTime, rollingStartTime) < getPersistencer().loadLong("ECO_DRIVING_STANDING_NULL_STOP_TIME_THRESHOLD");
	}

	@Override
	public void setResult(IEcoCluster ecoCluster) {
		ecoCluster.setNullStopCount(Integer.valueOf(getResult()));
	}

	private boolean isMinRequiredDrivingSpeedReached() {
		return minRequiredDrivingSpeedReached;
	}

}
