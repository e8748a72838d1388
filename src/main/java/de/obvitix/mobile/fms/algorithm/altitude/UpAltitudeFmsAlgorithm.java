/*
 * Counts climbs only. calcDiff returns how far the altitude rose between two fixes, and 0 for a
 * descent or level ground. setResult stores the rounded total as the up-altitude difference.
 */
package de.obvitix.mobile.fms.algorithm.altitude;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IGPSData;

public class UpAltitudeFmsAlgorithm extends AbstractAltitudeFmsAlgorithm {

	/* (non-Javadoc)
	 * @see de.obvitix.mobile.fms.algorithm.altitude.AbstractAltitudeFmsAlgorithm#calcDiff(de.obvitix.mobile.fms.model.IGPSData, de.obvitix.mobile.fms.model.IGPSData)
	 */
	@Override
	protected double calcDiff(IGPSData pnValue, IGPSData pnValue2) {
		if (pnValue.getAltitude() < pnValue2.getAltitude()) {
			return pnValue2.getAltitude() - pnValue.getAltitude();
		}
		return 0D;
	}

	/* (non-Javadoc)
	 * @see de.obvitix.mobile.fms.algorithm.IFmsAlgorithm#setResult(de.obvitix.mobile.fms.model.IEcoCluster)
	 */
	@Override
	public void setResult(IEcoCluster pnCluster) {
		// getResult resets the collected total, so each result can be stored only once.
		String result = getResult();
		pnCluster.setUpAltitudeDifference(new Double(result));
	}
}
