package de.obvitix.mobile.fms.algorithm.telltale;

import de.obvitix.mobile.fms.algorithm.AbstractFmsAlgorithm;
import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IEcoClusterFactory;
import de.obvitix.mobile.fms.model.IExtendedPersistencer;
import de.obvitix.mobile.fms.model.IFmsData;
import de.obvitix.mobile.fms.model.ITellTaleStateDurationsEntry;
import de.obvitix.mobile.fms.model.TellTaleState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Tracks, per monitored tell-tale ID, how long it stayed in each of five states, using one timer
 * per ID and state pair.
 */
public class TellTaleStateFmsAlgorithm extends AbstractFmsAlgorithm {
	
	// Alle Status fuer die die Zeit ausgewertet wird.
	private TellTaleState[] MonitoredTellTaleStates = new TellTaleState[] { //
	      TellTaleState.Off, //
	      TellTaleState.Info,  //
	      TellTaleState.Yellow,//
	      TellTaleState.Red, //
	      TellTaleState.NotAvailable //
	};
	
	// Alle Timer die benoetigt werden (Tell-Tale-ID + Tell-Tale-Status)
	private ArrayList<TellTaleStateTimeFmsAlgorithm> timers = new ArrayList<TellTaleStateTimeFmsAlgorithm>();
	
	// IDs der zu ueberwachenden Tell Tales
	private int[] monitoredTellTaleIds = null;
	
	// Factory zum erzeugen des Objekts, welche Durations pro Tell-Tale, gespeichert wird
	private IEcoClusterFactory factory;
	
	
	public TellTaleStateFmsAlgorithm(IEcoClusterFactory factory) {
		this.factory = factory;
	}
	
	private int[] getMonitoredTellTaleIDs() {
		// IDs are loaded once and cached. If loading or splitting fails, the field stays null and
		// the next call tries again. A parse failure inside the loop keeps the already assigned
		// array, with 0 in every unparsed slot.
		if (monitoredTellTaleIds == null) {
			try {
				// Aus Datenbankeintrag zu ueberwachende IDs laden
				   String monitoredTellTaleData = getPersistencer().loadString("ECO_DRIVING_MONITORED_TELL_TALE_IDS");
				   // String wird nach Semikolon geparst und danach in einem Integer-Array gespeichert
				   String[] monitoredTellTaleDataSplitted = monitoredTellTaleData.split(";");
				   monitoredTellTaleIds = new int[monitoredTellTaleDataSplitted.length];
				   for (int i = 0; i < monitoredTellTaleDataSplitted.length; i++) {
					   monitoredTellTaleIds[i] = Integer.parseInt(monitoredTellTaleDataSplitted[i]);
				   }
			} catch (Exception ex) {
				System.err.println("TellTaleStateFmsAlgorithm Data konnte nicht geparst werden");
			}
		}
		
		return monitoredTellTaleIds;
	}
	
	/**
	 *  Initialisieren
	 *   Pro Tell-Tale, je ein TellTaleTimeFmsAlgorithm pro Status
	 */
	private void init() {
		// With no IDs no timers exist, so setData and reset do nothing and setResult stores an
		// empty list.
		int[] tellTaleIds = getMonitoredTellTaleIDs();
		if (tellTaleIds != null) {
			for (int tellTaleId : tellTaleIds) {
				for (TellTaleState state : MonitoredTellTaleStates) {
					// Each ID gets five timers, one per state; setResult merges the five into one
					// entry per ID.
					timers.add(new TellTaleStateTimeFmsAlgorithm(tellTaleId, state));
				}
			}
		}
	}
	
	@Override
	public void reset() {
		// alle Timer zuruecksetzen
		for (TellTaleStateTimeFmsAlgorithm timer : timers) {
			timer.reset();
		}
	}
	
	@Override
	public void setData(IFmsData fmsData) {
		// Alle Timer befuellen
		for (TellTaleStateTimeFmsAlgorithm timer : timers) {
			timer.setData(fmsData);
		}
	}
	
	@Override
	public void setPersistencer(IExtendedPersistencer persistencer) {
		// Each call appends another full set of timers to the list.
		super.setPersistencer(persistencer);
		// Wird erst mit dem setzen des persistencer ausgefuehrt, da dieser vorher noch null sein koennte
		init();
	}
	
	@Override
	public void setResult(IEcoCluster ecoCluster) {
		// LinkedHashMap keeps entries in the order IDs first appear, which is the configured ID
		// order.
		LinkedHashMap<Integer, ITellTaleStateDurationsEntry> results = new LinkedHashMap<Integer, ITellTaleStateDurationsEntry>();
		
		// die Ergebnisse der Timer pro Tell-Tale sammeln
		for (TellTaleStateTimeFmsAlgorithm timer : timers) {
			if (!results.containsKey(timer.requiredTellTaleID))
				results.put(timer.requiredTellTaleID, factory.createTellTaleStateDurationsEntry());
			
			// in ECO Cluster die entsprechenden Ergebnisse speichern
			ITellTaleStateDurationsEntry durationEntry = results.get(timer.requiredTellTaleID);
			durationEntry.setTellStateID(timer.requiredTellTaleID);
			
			// Reading a timer's duration also resets it, so each setResult starts a new measuring
			// interval for every timer.
			switch (timer.requiredTellTaleState) {
			case Off:
				durationEntry.setOffDuration(timer.getResultAsDurationAndReset());
				break;
			case Info:
				durationEntry.setInfoDuration(timer.getResultAsDurationAndReset());
				break;
			case Yellow:
				durationEntry.setYellowDuration(timer.getResultAsDurationAndReset());
				break;
			case Red:
				durationEntry.setRedDuration(timer.getResultAsDurationAndReset());
				break;
			case NotAvailable:
				durationEntry.setNotAvailableDuration(timer.getResultAsDurationAndReset());
				break;
			}
		}
		
		// Nur Elemente speichern, die zumindest eine OtherNotAvaiable Duration haben
		ArrayList<ITellTaleStateDurationsEntry> list = new ArrayList<ITellTaleStateDurationsEntry>();
		Iterator<ITellTaleStateDurationsEntry> iter = results.values().iterator();
		while (iter.hasNext()) {
			ITellTaleStateDurationsEntry element = iter.next();
			if (element.hasDurationsOtherNotAvailable()) {
				list.add(element);
			}
		}
		
		ecoCluster.setTellTaleStateEntrys(new ArrayList<ITellTaleStateDurationsEntry>(list));
	}
	
	/**
	 * Interface implementation.
	 */
	@Override
	public String getResult() {
		// There is no single string result; results only reach the eco cluster through setResult.
		return null;
	}
	
	/**
	 * Interface implementation.
	 */
	@Override
	protected double getResultValue() {
		return 0d;
	}
}
