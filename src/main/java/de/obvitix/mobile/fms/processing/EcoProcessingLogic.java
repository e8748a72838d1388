package de.obvitix.mobile.fms.processing;

import de.obvitix.mobile.fms.aggregation.IEcoFmsAggregator;
import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;
import de.obvitix.mobile.fms.model.IPersistencer;
import de.obvitix.mobile.fms.model.IRequiredEcoFmsInfos;

import java.util.ArrayList;
import java.util.List;

/**
 * The general implementation of {@link IEcoProcessingLogic} which is
 * responsible for the generation of IEcoCluster instances.
 */
public class EcoProcessingLogic implements IEcoProcessingLogic {

	List<IEcoClusterListener> listeners = null;
	EcoClusterGenerator ecoClusterGenerator = null;

	/**
	 * Constructor to set all required objects.
	 * 
	 * @param ecoFmsInfos
	 *            Additional info about customer, vehicle, driver, gps position
	 *            and cluster handling
	 * @param persistencer
	 *            The {@link IPersistencer} that manages stayed data
	 * @param maxClusterDuration
	 *            The max duration time in m seconds of clusters (example: cluster
	 *            gets closed every hour)
	 */
	public EcoProcessingLogic(IRequiredEcoFmsInfos ecoFmsInfos, IPersistencer persistencer, long maxClusterDuration) {
		this.listeners = new ArrayList<IEcoClusterListener>();
		// The listener list must exist before the generator is built, because the generator calls
		// back into notifyListeners through this.
		this.ecoClusterGenerator = new EcoClusterGenerator(ecoFmsInfos, this, persistencer, maxClusterDuration);
	}

	public void finishCurrentCluster(Integer vehicleVersionId) {
		this.ecoClusterGenerator.finishCurrentCluster(vehicleVersionId);
	}

	/**
	 * Each listener gets the result of its own getClonedCluster() call, not the generator's
	 * instance. A null cluster is passed on as null.
	 */
	public void notifyListeners(IEcoCluster ecoCluster) {
		System.out.println("new IEcoCluster generated");

		for (IEcoClusterListener ecoClusterListener : this.listeners) {
			if (ecoCluster != null) {
				ecoClusterListener.process(ecoCluster.getClonedCluster());
			}
			else {
				ecoClusterListener.process(null);
			}
		}
	}

	/**
	 * Registering the same listener again is ignored. Duplicates are detected with contains, which
	 * uses equals.
	 */
	public void register(IEcoClusterListener ecoClusterListener) {
		if (!this.listeners.contains(ecoClusterListener))
			this.listeners.add(ecoClusterListener);
	}

	/**
	 * Aggregators are stored in the same list as plain listeners, so unRegister also removes them.
	 */
	public void registerAggregator(IEcoFmsAggregator ecoFmsAggregator) {
		this.register(ecoFmsAggregator);
	}

	public void reset() {
		this.ecoClusterGenerator.reset();
	}

	public void setData(IFmsData fmsData) {
		this.ecoClusterGenerator.setData(fmsData);
	}

	public void unRegister(IEcoClusterListener ecoClusterListener) {
		if (this.listeners.contains(ecoClusterListener))
			this.listeners.remove(ecoClusterListener);
	}

	public void unRegisterAggregator(IEcoFmsAggregator ecoFmsAggregator) {
		this.unRegister(ecoFmsAggregator);
	}
}
