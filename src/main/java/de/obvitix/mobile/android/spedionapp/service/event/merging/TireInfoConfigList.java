/*
 * Merge rule that never lets a generator override its list. The check returns false for every
 * input, nulls included, without reading either argument.
 */
package de.obvitix.mobile.android.spedionapp.service.event.merging;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineConfig;
import de.obvitix.mobile.android.spedionapp.service.event.EventEngineConfigList;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGeneratorConfig;

public class TireInfoConfigList extends AbstractMergeEventEngineConfigList {

	public TireInfoConfigList(final EventEngineConfigList configList) {
		super(configList);
	}

	@Override
	public boolean isGeneratorOverridingThisConfigList(final IEventGeneratorConfig generatorConfig, final EventEngineConfig entry) {
		return false;
	}

}
