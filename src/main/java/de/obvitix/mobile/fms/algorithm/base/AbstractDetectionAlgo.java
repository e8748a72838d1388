/*
 * Holds the persistencer that detectors read their thresholds from. It must be set through
 * setPersistencer before any threshold check; the detector factories in AbstractFmsAlgorithm do
 * this.
 */
package de.obvitix.mobile.fms.algorithm.base;

import de.obvitix.mobile.fms.model.IExtendedPersistencer;

public class AbstractDetectionAlgo implements IDetectionAlgo {
	private IExtendedPersistencer persistencer;


	/**
	 * @return the persistencer
	 */
	protected IExtendedPersistencer getPersistencer() {
		return persistencer;
	}

	/**
	 * @param pnPersistencer the persistencer to set
	 */
	public void setPersistencer(IExtendedPersistencer pnPersistencer) {
		this.persistencer = pnPersistencer;
	}	
}
