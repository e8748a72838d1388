/*
 * Reads a combined generator's settings from XML and builds it. Each enabled child config in the
 * nested Generators list creates its own generator with the same service worker. The resulting
 * list goes to CombindEventGenerator together with this config.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.combind;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.EventGeneratorList;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "CombindEventGeneratorConfig", strict = false)
public class CombindEventGeneratorConfig extends AbstractEventGeneratorConfig {

	@Element(name = "Generators")
	private EventGeneratorList generatorConfigList;

	@Override
	public IEventGenerator create(EventEngineServiceWorker serviceWorker) {

		List<IEventGenerator> eventGenerators = new ArrayList<IEventGenerator>();

		// Disabled child configs are skipped. If all of them are disabled, or the nested list has
		// none, the combined generator has no children and never emits.
		if (getGeneratorConfigList().getGenerators() != null) {
			for (IEventGeneratorConfig iEventGeneratorConfig : getGeneratorConfigList().getGenerators()) {
				if (iEventGeneratorConfig.isEnabled())
					eventGenerators.add(iEventGeneratorConfig.create(serviceWorker));
			}
		}
		// Logs how many children were built, which shows when all were disabled.
		LogEx.v("Create Combine Event Gen " + eventGenerators.size());

		return new CombindEventGenerator(this, eventGenerators);
	}

	public EventGeneratorList getGeneratorConfigList() {
		return generatorConfigList;
	}

}
