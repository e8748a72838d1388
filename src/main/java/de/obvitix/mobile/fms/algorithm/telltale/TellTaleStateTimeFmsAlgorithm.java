/*
 * Accumulates how long one tell-tale, picked by its 1-based ID, stays in one required state; the
 * inherited time logic opens and closes frames from isActive.
 */
package de.obvitix.mobile.fms.algorithm.telltale;

import de.obvitix.mobile.fms.algorithm.time.AbstractTimeFmsAlgorithm;
import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IFmsData;
import de.obvitix.mobile.fms.model.TellTaleState;

public class TellTaleStateTimeFmsAlgorithm extends AbstractTimeFmsAlgorithm {

	public final int requiredTellTaleID;
	public final TellTaleState requiredTellTaleState;

	public TellTaleStateTimeFmsAlgorithm(int tellTaleID, TellTaleState tellTaleState) {
		requiredTellTaleID = tellTaleID;
		requiredTellTaleState = tellTaleState;
	}

	@Override
	public boolean isActive(IFmsData fmsData) {
		// IDs start at 1 and index the state array at ID - 1, so ID 3 needs length at least 3 and
		// reads index 2; ID 0, a negative ID, a null array or a too-short array counts as
		// inactive.
		if (fmsData.getTellTaleStates() != null && (requiredTellTaleID >= 1 && fmsData.getTellTaleStates().length >= requiredTellTaleID)) {
			return fmsData.getTellTaleStates()[this.requiredTellTaleID - 1] == this.requiredTellTaleState;
		}
		return false;
	}

	/**
	 * Left empty because the tell-tale state algorithm reads each timer through
	 * getResultAsDurationAndReset.
	 */
	@Override
	public void setResult(IEcoCluster ecoCluster) {
	}
}
