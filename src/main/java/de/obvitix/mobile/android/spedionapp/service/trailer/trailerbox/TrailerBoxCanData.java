/*
 * Holds the CAN bus values of a trailer box: axle load sum, vehicle speed, red warning signal and
 * odometer. Each value stays null until it is set. It writes all four values into the event engine
 * map under fixed keys.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox;

import java.util.HashMap;

public class TrailerBoxCanData extends AbstractTrailerBoxData {
	private static final String AXLE_LOAD_SUM = "AXLE_LOAD_SUM";
	private static final String VEHICLE_SPEED = "VEHICLE_SPEED";
	private static final String RED_WARNING_SIGNAL = "RED_WARNING_SIGNAL";
	private static final String ODOMETER = "ODOMETER";

	private static final long serialVersionUID = -7660476855726921734L;
	
	private Long axleLoadSum;
	private Double vehicleSpeed;
	private Boolean redWarningSignal;
	private Long odometer;
	
	/**
	 * String concatenation turns an unset value into the text "null". The keys overwrite any entry
	 * of the same name already in the shared map.
	 */
	@Override
	protected void addImportantValuesForEventEngine(HashMap<String, String> values) {
		values.put(AXLE_LOAD_SUM, getAxleLoadSum() + "");
		values.put(VEHICLE_SPEED, getVehicleSpeed() + "");
		values.put(RED_WARNING_SIGNAL, getRedWarningSignal() + "");
		values.put(ODOMETER, getOdometer() + "");
	}
	
	public Long getAxleLoadSum() {
		return axleLoadSum;
	}
	
	public Long getOdometer() {
		return odometer;
	}
	
	public Boolean getRedWarningSignal() {
		return redWarningSignal;
	}
	
	public Double getVehicleSpeed() {
		return vehicleSpeed;
	}

	@Override
	public boolean hasData() {
		// True when at least one of the four values is set, so a CAN object with all nulls does
		// not replace older CAN data in TrailerBoxData.mergeNewest.
		return !(axleLoadSum == null &&
				vehicleSpeed == null &&
				redWarningSignal == null &&
				odometer == null);
	}
	
	public void setAxleLoadSum(Long axleLoadSum) {
		this.axleLoadSum = axleLoadSum;
	}
	
	public void setOdometer(Long odometer) {
		this.odometer = odometer;
	}
	
	public void setRedWarningSignal(Boolean redWarningSignal) {
		this.redWarningSignal = redWarningSignal;
	}

	public void setVehicleSpeed(Double vehicleSpeed) {
		this.vehicleSpeed = vehicleSpeed;
	}

}
