/*
 * An algorithm that also reports whether it is active for a given FMS sample.
 */
package de.obvitix.mobile.fms.algorithm;

import de.obvitix.mobile.fms.model.IFmsData;

public interface IStatefulFmsAlgorithm extends IFmsAlgorithm {
	
	
	public boolean isActive(IFmsData pnData);
}
