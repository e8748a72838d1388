/*
 * Sums the GPS altitude change while the vehicle is driving, and subclasses decide which direction
 * counts. Each setData call compares the current fix against the last accepted fix. Falling to or
 * below the minimum driving speed clears that reference, so no change is measured across a stop.
 * getResult rounds the total to whole units and resets.
 */
package de.obvitix.mobile.fms.algorithm.altitude;

import de.obvitix.mobile.fms.algorithm.AbstractFmsAlgorithm;
import de.obvitix.mobile.fms.model.IFmsData;
import de.obvitix.mobile.fms.model.IGPSData;

public abstract class AbstractAltitudeFmsAlgorithm extends AbstractFmsAlgorithm {
	private IGPSData lastData = null;
	private double diff = 0D;
	private double currentDiff = 0D;
	
	abstract protected double calcDiff(IGPSData pnValue, IGPSData pnValue2);
	
	
	private boolean isDriving(IFmsData pnData) {
		return pnData.getVehicleSpeed() > getPersistencer().loadDouble("ECO_DRIVING_MIN_DRIVING_SPEED");
	}
	private boolean isGPSValidData(IFmsData pnData) {
		return pnData.getGpsData() != null && pnData.getGpsData().getAccuracy() <= 20; 
	}
	
	/**
	 * Rejects fixes whose timestamp gap, divided by 1000, is 0.5 or less, and rejects rates of 5
	 * or more per unit; for example, 3 over 1 gives a rate of 3 and passes, while 12 over 2 gives
	 * 6 and is rejected.
	 */
	private boolean isValidAltitudeChange(IGPSData pnData) {
		double altitude = Math.abs(lastData.getAltitude() - pnData.getAltitude());
		double t = (pnData.getTime().getTime() - lastData.getTime().getTime()) / 1000D;
		return t > 0.5 && (altitude / t) < 5; 
	}


	@Override
	public String getResult() {	
		return getResult("0");	
	}
	
	@Override
	public void setData(IFmsData pnData) {
		// currentDiff holds only this sample's contribution, so it starts at 0 on every call.
		currentDiff = 0D;
		if (isDriving(pnData)) {
			if (isGPSValidData(pnData)) {
				if (lastData == null) {
					lastData = pnData.getGpsData();
				} else {
					if (isValidAltitudeChange(pnData.getGpsData())) {
						currentDiff = calcDiff(lastData, pnData.getGpsData());
						diff += currentDiff;
						// The reference fix advances only when the altitude changes, so on flat
						// stretches the time gap is measured from the older fix.
						if (lastData.getAltitude() != pnData.getGpsData().getAltitude()) {
							lastData = pnData.getGpsData();
						}
					}
				}
			}
		} else {
			lastData = null;
		}
	}

	/**
	 * @return the currentDiff
	 */
	public double getCurrentDiff() {
		return currentDiff;
	}

	/* (non-Javadoc)
	 * @see de.obvitix.mobile.fms.algorithm.AbstractFmsAlgorithm#getResultValue()
	 */
	@Override
	protected double getResultValue() {
		return diff;
	}

	/* (non-Javadoc)
	 * @see de.obvitix.mobile.fms.algorithm.IFmsAlgorithm#reset()
	 */
	@Override
	public void reset() {
		lastData = null;
		diff = 0D;
		currentDiff = 0D;
	}

}
