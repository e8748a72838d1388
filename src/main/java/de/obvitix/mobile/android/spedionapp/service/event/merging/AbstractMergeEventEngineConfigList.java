/*
 * Base for merge rules over an EventEngineConfigList. It holds the list, fixed at construction,
 * and each subclass decides for a given generator config and engine config entry whether that
 * generator overrides this list.
 */
package de.obvitix.mobile.android.spedionapp.service.event.merging;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineConfig;
import de.obvitix.mobile.android.spedionapp.service.event.EventEngineConfigList;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGeneratorConfig;

public abstract class AbstractMergeEventEngineConfigList {

	private final EventEngineConfigList configList;

	public AbstractMergeEventEngineConfigList(final EventEngineConfigList configList) {
		this.configList = configList;
	}

	public EventEngineConfigList getConfigList() {
		return this.configList;
	}

	public abstract boolean isGeneratorOverridingThisConfigList(IEventGeneratorConfig generatorConfig, EventEngineConfig eventEngineConfig);

}
