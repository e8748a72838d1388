/*
 * Creates aggregated eco clusters for the aggregation library. It builds them all as
 * DefaultEcoCluster objects backed by one preference-based persistencer, wrapped in a cache.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.eco;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsPersistencer;
import de.obvitix.mobile.fms.aggregation.IAggregatedEcoFmsCluster;
import de.obvitix.mobile.fms.aggregation.IAggregatedEcofmsClusterFactory;
import de.obvitix.mobile.fms.model.CachedPersistencer;
import de.obvitix.mobile.fms.model.DefaultEcoCluster;
import de.obvitix.mobile.fms.model.IExtendedPersistencer;

public class AggregatedEcoClusterFactory implements IAggregatedEcofmsClusterFactory {

	private IExtendedPersistencer persistencer;

	public AggregatedEcoClusterFactory(ContextWrapper context) {
		// One persistencer is built per factory and handed to every cluster that factory creates,
		// so those clusters share its cache.
		this.persistencer = new CachedPersistencer(new PrefsPersistencer(context));
	}

	@Override
	public IAggregatedEcoFmsCluster create() {
		return new DefaultEcoCluster(persistencer);
	}

}
