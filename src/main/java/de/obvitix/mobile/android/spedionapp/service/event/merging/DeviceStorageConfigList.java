/*
 * Merge rule for device storage: a StorageMonitorEventGeneratorConfig overrides this list when the
 * entry has at least one PublishEventListenerConfig among its listeners. The entry must be
 * non-null, because its listeners are read before the generator type is checked.
 */
package de.obvitix.mobile.android.spedionapp.service.event.merging;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineConfig;
import de.obvitix.mobile.android.spedionapp.service.event.EventEngineConfigList;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.storage.StorageMonitorEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.listener.IEventListenerConfig;
import de.obvitix.mobile.android.spedionapp.service.event.listener.publish.PublishEventListenerConfig;

public class DeviceStorageConfigList extends AbstractMergeEventEngineConfigList {

	public DeviceStorageConfigList(final EventEngineConfigList configList) {
		super(configList);
	}

	@Override
	public boolean isGeneratorOverridingThisConfigList(final IEventGeneratorConfig generatorConfig, final EventEngineConfig entry) {
		// No listeners configured
		if (entry.getListener() == null) {
			return false;
		}
		// Any other generator type gives false, however many publish listeners the entry has.
		if (generatorConfig instanceof StorageMonitorEventGeneratorConfig) {
			// Stops at the first publish listener; an empty listener list falls through to false.
			for (final IEventListenerConfig listenerConfig : entry.getListener()) {
				if (listenerConfig instanceof PublishEventListenerConfig) {
					return true;
				}
			}
		}
		return false;
	}

}
