/*
 * Supplies the eco processing library with the app's own types, EcoFmsMessage for clusters and
 * TellTaleStateDurationsEntry for tell-tale entries, creating a new instance on every call.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.eco;

import de.obvitix.mobile.android.spedionapp.model.msg.ecofms.EcoFmsMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.ecofms.TellTaleStateDurationsEntry;
import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IEcoClusterFactory;
import de.obvitix.mobile.fms.model.ITellTaleStateDurationsEntry;

public class EcoClusterFactory implements IEcoClusterFactory {

	@Override
	public IEcoCluster create() {
		return new EcoFmsMessage();
	}

	@Override
	public ITellTaleStateDurationsEntry createTellTaleStateDurationsEntry() {

		return new TellTaleStateDurationsEntry();
	}

}
