/*
 * Immutable per-axle summary built by TireInfoForProcessing.getAxleInfo: axle number, tire-pair
 * count, agreed target pressure, temperature-adjusted target pressure and trailer flag, all set
 * once in the constructor.
 */
package de.obvitix.mobile.android.spedionapp.model.tire;

public class AxleInfoForProcessing {

	private final int axleNumber;
	private final int pairsOfTires;
	private final boolean isTireOfTrailer;
	/**
	 * Boxed so null can mean no usable value; getAxleInfo passes null when the axle has no target
	 * pressure or its tires disagree by more than 0.1 bar.
	 */
	private final Double targetPressure;
	private final Double targetPressureForCurrentAverageTireTemperatureInBar;


	public int getAxleNumber() {

		return axleNumber;
	}


	public int getPairsOfTires() {

		return pairsOfTires;
	}


	public Double getTargetPressure() {

		return targetPressure;
	}


	public Double getTargetPressureForCurrentAverageTireTemperatureInBar() {

		return targetPressureForCurrentAverageTireTemperatureInBar;
	}


	/**
	 * The trailer flag comes last here, after both pressures, unlike the field order.
	 */
	public AxleInfoForProcessing(int axleNumber, int pairsOfTires, Double targetPressure, Double targetPressureForCurrentAverageTireTemperatureInBar, boolean isTireOfTrailer) {

		this.axleNumber = axleNumber;
		this.pairsOfTires = pairsOfTires;
		this.targetPressure = targetPressure;
		this.isTireOfTrailer = isTireOfTrailer;
		this.targetPressureForCurrentAverageTireTemperatureInBar = targetPressureForCurrentAverageTireTemperatureInBar;
	}


	public boolean isTireOfTrailer() {

		return isTireOfTrailer;
	}
}
