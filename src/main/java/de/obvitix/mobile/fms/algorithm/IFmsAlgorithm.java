package de.obvitix.mobile.fms.algorithm;

import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IExtendedPersistencer;
import de.obvitix.mobile.fms.model.IFmsData;

/**
 * An algorithm takes samples through setData and writes its summary into an IEcoCluster through
 * setResult.
 */
public interface IFmsAlgorithm {
	
	public void setPersistencer(IExtendedPersistencer pnPersistencer);	
	
	/**
	 * reset all variables to start position
	 */
	public void reset();
	
	/**
	 * handle fms data
	 * @param pnData
	 */
	public void setData(IFmsData pnData);	
	public void setDataIsNotValid(IFmsData pnData);	
	
	/**
	 * How much (double)
	 * @return
	 */
	public String getResult();
	public void setResult(IEcoCluster pnCluster);
}
