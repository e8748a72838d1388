package de.obvitix.mobile.fms.processing;

import de.obvitix.mobile.fms.aggregation.IEcoFmsAggregator;
import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;

/**
 * Logik der Eco-Verarbeitung von FMS Daten zu Clustern.
 */
public interface IEcoProcessingLogic {

	/**
	 * Setzt das aktuelle FMS Datum.
	 * 
	 * @param data
	 */
	void setData(IFmsData data);

	/**
	 * Beendet einen Cluster mit einem Status.
	 * 
	 * @param state
	 */
	void finishCurrentCluster(Integer state);

	/**
	 * Setzt die Verarbeitung zurück.
	 */
	void reset();

	/**
	 * Informiert alle Cluster Listener über einen neuen Cluster.
	 * 
	 * @param cluster
	 */
	void notifyListeners(IEcoCluster cluster);

	/**
	 * Registriert einen Listener für Cluster.
	 * 
	 * @param listener
	 */
	void register(IEcoClusterListener listener);

	/**
	 * Deregistiert einen Listener für Cluster.
	 * 
	 * @param listener
	 */
	void unRegister(IEcoClusterListener listener);

	/**
	 * Registriert einen Aggregator.
	 * 
	 * @param listener
	 */
	void registerAggregator(IEcoFmsAggregator listener);

	/**
	 * Deregistiert einen Aggregator.
	 * 
	 * @param aggregator
	 */
	void unRegisterAggregator(IEcoFmsAggregator aggregator);
}
