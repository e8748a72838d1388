package de.obvitix.mobile.fms.processing;

import de.obvitix.mobile.fms.model.IEcoCluster;

/**
 * To get notified about finished {@link IEcoCluster}s, any class wishing to
 * receive those notifications must implement this interface and register to an
 * {@link IEcoProcessingLogic} instance.
 * 
 * @see IEcoProcessingLogic#register(IEcoClusterListener)
 * @see IEcoProcessingLogic#notifyListeners(IEcoCluster)
 */
public interface IEcoClusterListener {

	/**
	 * Is called whenever an {@link IEcoCluster} instance has finished processing
	 * and it's value calculation.<br>
	 * Note that the given cluster is not an instance already processed
	 * anymore.
	 * 
	 * @param ecoCluster
	 *            The finished {@link IEcoCluster} instance.
	 */
	public void process(IEcoCluster ecoCluster);
}
