/*
 * Rejects a new record when the change in speed since the previous record implies an acceleration
 * above 10 m/s² in either direction, and returns the previous record instead. Speed is converted
 * from km/h with a factor of 0.278. The time span comes from the two Time_Parsing stamps.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.filter;

import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEventPubisher;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.Date;

public class AccelerationFmsDataFilter extends AbstractFmsDataFilter {

	private static final double maxAllowedAcceleration = 10.0;


	public AccelerationFmsDataFilter(IFmsEventPubisher errorEventPubisher) {
		super(errorEventPubisher);
	}

	private double speedToMeterPerSecond(double speedInKilometerPerHour) {
		// 0.278 approximates 1000/3600; for example, 36 km/h gives about 10.01 m/s.
		return speedInKilometerPerHour * 0.278;
	}

	private double getSpeedDeltaInMeterPerSecondes(FmsData oldFmsData, FmsData newFmsData) {
		double oldSpeed = speedToMeterPerSecond(oldFmsData.getVehicleSpeed());
		double newSpeed = speedToMeterPerSecond(newFmsData.getVehicleSpeed());
		return (newSpeed - oldSpeed);
	}


	private double getTimeSpanInSeconds(FmsData oldFmsData, FmsData newFmsData) {
		Date newTime = newFmsData.Time_Parsing;
		if (newTime != null && oldFmsData.Time_Parsing != null) {
			return (((newTime.getTime()) - (oldFmsData.Time_Parsing.getTime())) / 1000.0);
		}
		// A missing timestamp yields 0, which calcAcceleration treats as no acceleration.
		return 0;
	}

	public double calcAcceleration(FmsData oldFmsData, FmsData newFmsData) {
		double timeSpan = getTimeSpanInSeconds(oldFmsData, newFmsData);
		// A zero or negative span, meaning an equal or earlier timestamp, skips the division,
		// counts as no acceleration, and lets the record pass.
		if (timeSpan > 0) {
			return Math.abs(getSpeedDeltaInMeterPerSecondes(oldFmsData, newFmsData) / timeSpan);
		}
		return 0;
	}

	public FmsData filter(FmsData oldFmsData, FmsData newFmsData) {
		if (newFmsData == null) {
			LogEx.e("newFmsData is null");
			return oldFmsData;
		}
		if (oldFmsData == null || oldFmsData.Time_Parsing == null) {
			return newFmsData;
		}

		// Example: 0 to 72 km/h within 1 s is about 20 m/s² and is discarded; over 5 s it is about
		// 4 m/s² and passes.
		if (calcAcceleration(oldFmsData, newFmsData) <= maxAllowedAcceleration) {
			return newFmsData;	
		}

		logFilterdEntry(newFmsData);
		return oldFmsData;
	}

	public FmsDataFilterType getType() {
		return FmsDataFilterType.AccelerationFmsDataFilter;
	}
}
