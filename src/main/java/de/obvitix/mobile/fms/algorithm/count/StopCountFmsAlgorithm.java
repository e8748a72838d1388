/*
 * Counts each change into a state where speed is below the minimum driving speed and engine speed
 * is above the configured standing limit. It prints the updated count to standard output each
 * time, and the total goes to the cluster's stop count.
 */
package de.obvitix.mobile.fms.algorithm.count;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class StopCountFmsAlgorithm extends AbstractCountFmsAlgorithm {

	@Override
	public void counterHappend() {
		System.out.println("StopCountFmsAlgorithm ->  Stop Happend " + getResultValue());
	}

	@Override
	public boolean isActive(IFmsData data) {
		// Stillstand bei laufendem Motor
		return data.getVehicleSpeed() < getPersistencer().loadDouble("ECO_DRIVING_MIN_DRIVING_SPEED")
				&& data.getEngineSpeed() > getPersistencer().loadDouble("ECO_DRIVING_MAX_ENGINE_SPEED_AT_STANDING");
	}

	@Override
	public void setResult(IEcoCluster ecoCluster) {
		ecoCluster.setStopCount(new Integer(getResult()));
	}
}
