/*
 * Totals distance driven above the limit from getHighSpeedLimit. The total is stored at three
 * decimals as distance in speed limit.
 */
package de.obvitix.mobile.fms.algorithm.difference;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class HighVehicleSpeedDistanceFmsAlgorithm extends AbstractDifferenceFmsAlgorithm {

	@Override
	public String getResult() {
		return getResult("0.000");
	}

	@Override
	protected double getValue(IFmsData fmsData) {
		return fmsData.getTotalDistance();
	}

	@Override
	public boolean isActive(IFmsData fmsData) {
	    // With the coasting flag set, every sample over the limit counts. Otherwise the FMS1
	    // detector must also report not coasting, so coasting closes the span.
	    return     getPersistencer().loadBoolean("ECO_DRIVING_SPEED_AND_ENGINE_SPEED_LIMIT_IN_COASTING_MODE_ACTIVE") 
				 ? 
			 
				   ( fmsData.getVehicleSpeed() > getHighSpeedLimit() )
				 
				 :
				 
 				   ( fmsData.getVehicleSpeed() > getHighSpeedLimit() && this.getCoastingModeFMS1DetectionAlgo().isNotCoastingMode(fmsData) )
	           ;
	}

	@Override
	public void setResult(IEcoCluster ecoDriving) {
	    ecoDriving.setDistanceInSpeedLimit( new Double( getResult() ));
	}
	
}
