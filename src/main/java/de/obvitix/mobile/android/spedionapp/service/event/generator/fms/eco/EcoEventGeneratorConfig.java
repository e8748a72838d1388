/*
 * Configuration naming an IStatefulFmsAlgorithm implementation in its required Algorithm element.
 * create stores the service worker's context before constructing the generator, whose constructor
 * in turn calls createAlgorithm; the algorithm's persistencer is built from that context, so
 * createAlgorithm depends on create having run first on the same instance.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.fms.eco;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsPersistencer;
import de.obvitix.mobile.fms.algorithm.IStatefulFmsAlgorithm;
import de.obvitix.mobile.fms.model.CachedPersistencer;

import java.lang.reflect.InvocationTargetException;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="EcoEventGeneratorConfig", strict=false)
public class EcoEventGeneratorConfig extends AbstractEventGeneratorConfig {
    /**
     * Set only by create; null until then.
     */
    private ContextWrapper context;

    @Element(required = true, name="Algorithm")
    public String algorithmName;

    @Override
    public IEventGenerator create(EventEngineServiceWorker serviceWorker) {
        this.context = serviceWorker.getContext();
        return new EcoEventGenerator(this, serviceWorker.getFmsManager());
    }

    public IStatefulFmsAlgorithm createAlgorithm() throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // The name must be a fully qualified class with a public no-argument constructor; a class
        // that does not implement IStatefulFmsAlgorithm fails the cast with a ClassCastException.
        IStatefulFmsAlgorithm algorithm = (IStatefulFmsAlgorithm) Class.forName(this.algorithmName).getConstructor().newInstance();
        // The algorithm persists its state through a CachedPersistencer wrapping a
        // PrefsPersistencer on the stored context.
        algorithm.setPersistencer(new CachedPersistencer(new PrefsPersistencer(this.context)));
        return algorithm;
    }
}
