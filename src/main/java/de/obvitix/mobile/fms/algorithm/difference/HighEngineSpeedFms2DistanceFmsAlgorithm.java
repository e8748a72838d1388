/*
 * Totals distance driven with engine speed strictly above the stored high engine-speed limit and
 * vehicle speed at least the minimum driving speed. The total is stored at three decimals as the
 * FMS2 engine-speed-limit distance.
 */
package de.obvitix.mobile.fms.algorithm.difference;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class HighEngineSpeedFms2DistanceFmsAlgorithm extends AbstractDifferenceFmsAlgorithm {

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
	    // When the stored coasting flag is true, coasting samples count as well. When it is false,
	    // a sample also needs the FMS2 detector to report not coasting, so coasting ends the span.
	    // The flag is reloaded on every sample.
	    return     getPersistencer().loadBoolean("ECO_DRIVING_SPEED_AND_ENGINE_SPEED_LIMIT_IN_COASTING_MODE_ACTIVE") 
				 ? 
				 
				   ( fmsData.getEngineSpeed() > getPersistencer().loadDouble("ECO_DRIVING_MAX_HIGH_ENGINE_SPEED_LIMIT") && fmsData.getVehicleSpeed() >= getPersistencer().loadDouble("ECO_DRIVING_MIN_DRIVING_SPEED") )
				 
				 :
				 
				   ( fmsData.getEngineSpeed() > getPersistencer().loadDouble("ECO_DRIVING_MAX_HIGH_ENGINE_SPEED_LIMIT") && fmsData.getVehicleSpeed() >= getPersistencer().loadDouble("ECO_DRIVING_MIN_DRIVING_SPEED") && this.getCoastingModeFMS2DetectionAlgo().isNotCoastingMode(fmsData) )
				 
		         ;
				
	}
	
	@Override
	public void setResult(IEcoCluster ecoDriving) {
	    ecoDriving.setDistanceInEngineSpeedLimitFms2( new Double( getResult() ) );
	}
	
}
