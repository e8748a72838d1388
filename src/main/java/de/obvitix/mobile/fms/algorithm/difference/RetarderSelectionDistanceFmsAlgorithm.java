/*
 * Accumulates total-distance differences while the driver has the retarder selected, reusing the
 * static retarder test of the time algorithm, and stores the formatted sum as a Double in the eco
 * cluster.
 */
package de.obvitix.mobile.fms.algorithm.difference;

import de.obvitix.mobile.fms.algorithm.time.RetarderSelectionTimeFmsAlgorithm;
import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

public class RetarderSelectionDistanceFmsAlgorithm extends	AbstractDifferenceFmsAlgorithm {

    @Override
    protected double getValue(IFmsData data) {
    	return data.getTotalDistance();
    }

    @Override
    public boolean isActive(IFmsData data) {
        return RetarderSelectionTimeFmsAlgorithm.IsRetarderActiveByDriver(data, -Double.MAX_VALUE,  Double.MAX_VALUE);
    }

    @Override
    public String getResult() {
        return getResult("0.000");
    }

    @Override
    public void setResult(IEcoCluster result) {
        result.setDistanceRetarderActivatedByDriver(new Double(getResult()));
    }

}
