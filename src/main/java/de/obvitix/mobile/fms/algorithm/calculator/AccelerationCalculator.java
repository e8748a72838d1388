/*
 * Derives acceleration from two FMS records as the scaled speed change divided by the timestamp
 * difference in seconds. It works either for a given pair of records or against the record kept
 * from the previous call, and reset clears the kept record and the cached delayed result.
 */
package de.obvitix.mobile.fms.algorithm.calculator;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.fms.model.IFmsData;

public class AccelerationCalculator {
	private IFmsData lastFmsData;
	private Double lastAcceleration;

	private double getSpeedDeltaInMeterPerSecondes(IFmsData oldFmsData, IFmsData newFmsData) {
		double speedOld = speedToMeterPerSecond(oldFmsData.getVehicleSpeed());
		double speedNew = speedToMeterPerSecond(newFmsData.getVehicleSpeed());
		return (speedNew - speedOld);
	}

	/**
	 * Gibt die Zeitspanne zw. den beiden Zeitstempel in Sekunden zurück
	 */
	private double getTimeSpanInSeconds(IFmsData oldFmsData, IFmsData newFmsData) {
		long differenceInMilliseconds = newFmsData.getTimestampOfFmsData().getTime() - oldFmsData.getTimestampOfFmsData().getTime();
		double differenceInSeconds = differenceInMilliseconds / 1000.0;
		return differenceInSeconds;
	}

	public Double calcAcceleration(IFmsData oldFmsData, IFmsData newFmsData) {
		try {
			double speedDeltaInMeterPerSecondes = getSpeedDeltaInMeterPerSecondes(oldFmsData, newFmsData);
			double timeSpanInSeconds = getTimeSpanInSeconds(oldFmsData, newFmsData);
			// This is double division, so a zero time span gives an infinite or NaN value rather
			// than an exception; any exception raised while reading the two records is printed and
			// returned as null.
			double acceleration = speedDeltaInMeterPerSecondes / timeSpanInSeconds;
			return acceleration;
		} catch (Exception e) {
			System.err.println("Fehler bei Berechung der Beschleunigung" + e.getMessage());
			return null;
		}
	}

	/**
	 * The first call after construction or reset only stores the record and returns null.
	 */
	public Double calcAccelerationBetweenLastCall(IFmsData fmsData) {
		Double result = null;
		if (lastFmsData != null) {
			result = calcAcceleration(lastFmsData, fmsData);
		}
		lastFmsData = fmsData;
		return result;
	}

	public Double calcAccelerationBetweenLastCallWithDelay(IFmsData fmsData, int delayInSeconds) {
		if (lastFmsData == null) {
			lastFmsData = fmsData;
		}
		Double result;
		// lastFmsData advances only when this branch runs, so each computed value spans at least
		// the delay; until then the cached lastAcceleration is returned, which is null before the
		// first computation.
		if (DateUtilities.getDuration(lastFmsData.getTimestampOfFmsData(), fmsData.getTimestampOfFmsData()) >= delayInSeconds) {
			result = calcAccelerationBetweenLastCall(fmsData);
			lastAcceleration = result;
		} else {
			result = lastAcceleration;
		}
		return result;
	}

	private double speedToMeterPerSecond(double v) {
		return v * 0.278;
	}

	public void reset() {
		lastAcceleration = null;
		lastFmsData = null;
	}

}
