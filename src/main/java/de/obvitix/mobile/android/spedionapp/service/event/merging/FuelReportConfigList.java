/*
 * Merge rule for fuel reports: a FuelLevelChangeEventGeneratorConfig overrides this list when the
 * entry has a PublishEventListenerConfig among its listeners.
 */
package de.obvitix.mobile.android.spedionapp.service.event.merging;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineConfig;
import de.obvitix.mobile.android.spedionapp.service.event.EventEngineConfigList;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.fms.fuellevel.FuelLevelChangeEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.listener.IEventListenerConfig;
import de.obvitix.mobile.android.spedionapp.service.event.listener.publish.PublishEventListenerConfig;

public class FuelReportConfigList extends AbstractMergeEventEngineConfigList {

	public FuelReportConfigList(final EventEngineConfigList configList) {
		super(configList);
	}

	@Override
	public boolean isGeneratorOverridingThisConfigList(final IEventGeneratorConfig generatorConfig, final EventEngineConfig entry) {
		// The type test runs first, so for other generator types the entry is never read and may
		// even be null. Null listeners also give false.
		if (generatorConfig instanceof FuelLevelChangeEventGeneratorConfig && entry.getListener() != null) {
			// Returns on the first publish listener and skips other listener types.
			for (final IEventListenerConfig listenerConfig : entry.getListener()) {
				if (listenerConfig instanceof PublishEventListenerConfig) {
					return true;
				}
			}
		}
		return false;
	}

}
