/*
 * Collects the data of one speeding stretch: the road limit, the first and last FMS samples, and a
 * running sum, count and maximum of the speeds. It then turns them into an Action built from the
 * static navigation speed warning definition, adding the limit, the maximum and average speeds and
 * the start and end times.
 */
package de.obvitix.mobile.android.spedionapp.util.navigation.speedLimit;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.navigation.base.destination.SpeedLimit;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class SpeedLimitWarning {

	private SpeedLimit speedLimit;
	private FmsData startFmsData;
	private FmsData endFmsData;
	/**
	 * Number of setSpeed calls; it is the divisor for the average.
	 */
	private int speedValues;
	private double drivenSpeedSum;
	/**
	 * Starts at 0.0 and only grows, through Math.max.
	 */
	private double maxDrivenSpeed;

	public SpeedLimitWarning() {
		super();
	}

	public Action getActionMsg(ContextWrapper context) {
		Action action= ActionDefinitionBuilder.getInstance(context).getStaticActionDefinition(StaticActionDefinitionTypes.NavigationSpeedWarning)
				.getAction(context);
		// Locale.US fixes a dot as the decimal separator with two places, so 87.456 becomes
		// "87.46" on any device locale.
		NumberFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		action.additionalValues.put("RoadSpeedLimit", decimalFormat.format(getSpeedLimit().getSpeedLimitInKmH()));
		action.additionalValues.put("MaxDrivenSpeed", decimalFormat.format(getMaxDrivingSpeed()));
		action.additionalValues.put("AvgDrivenSpeed", decimalFormat.format(getAverageDrivingSpeed()));
		action.additionalValues.put("SpeedExceedingStart", DateUtilities.toGermanString(getStartFmsData().getDeviceTimeOfDataReceiving()));
		action.additionalValues.put("SpeedExceedingEnd", DateUtilities.toGermanString(getEndFmsData().getDeviceTimeOfDataReceiving()));
		return action;
	}

	public Duration getDuration() {
		// Milliseconds between the device receive times of the first and last sample; with one
		// sample, start and end times match and the result is 0.
		return new Duration(endFmsData.getDeviceTimeOfDataReceiving().getTime() - startFmsData.getDeviceTimeOfDataReceiving().getTime());
	}

	public void setSpeed(double speed) {
		drivenSpeedSum+=speed;
		speedValues++;
		maxDrivenSpeed = Math.max(maxDrivenSpeed, speed);
	}

	public double getAverageDrivingSpeed() {
		// Example: speeds 86, 90 and 94 give 270 / 3 = 90.0.
		return drivenSpeedSum / speedValues;
	}

	public FmsData getEndFmsData() {
		return endFmsData;
	}

	public double getMaxDrivingSpeed() {
		return maxDrivenSpeed;
	}

	public SpeedLimit getSpeedLimit() {
		return speedLimit;
	}

	public FmsData getStartFmsData() {
		return startFmsData;
	}

	public void setEndFmsData(FmsData endFmsData) {
		this.endFmsData = endFmsData;
	}

	public void setSpeedLimit(SpeedLimit speedLimit) {
		this.speedLimit = speedLimit;
	}

	public void setStartFmsData(FmsData startFmsData) {
		this.startFmsData = startFmsData;
	}
}
