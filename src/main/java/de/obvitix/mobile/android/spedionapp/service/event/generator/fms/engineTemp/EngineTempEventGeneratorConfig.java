/*
 * Holds the optional minEngineTemp and maxEngineTemp attributes of the
 * EngineTempEventGeneratorConfig XML element, and builds an EngineTempEventGenerator bound to the
 * worker's FMS manager.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.fms.engineTemp;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.generator.fms.AbstractFmsBasedEventGeneratorConfig;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "EngineTempEventGeneratorConfig", strict = false)
public class EngineTempEventGeneratorConfig extends AbstractFmsBasedEventGeneratorConfig
{
    /**
     * Nullable, so an absent attribute stays null; getMaxEngineTemp hands it to the inherited
     * getMaxValue and returns the result as a primitive double.
     */
    @Attribute(required = false)
    private Double maxEngineTemp;

    @Attribute(required = false)
    private Double minEngineTemp;

    @Override
    public IEventGenerator create(EventEngineServiceWorker serviceWorker)
    {
        return new EngineTempEventGenerator(this, serviceWorker.getFmsManager());
    }

    /**
     * @return the maxEngineTemp
     */
    public double getMaxEngineTemp()
    {
        return getMaxValue(maxEngineTemp);
    }

    /**
     * @return the minEngineTemp
     */
    public double getMinEngineTemp()
    {
        // The stored bound goes through the inherited getMinValue. The generator treats the result
        // as inclusive.
        return getMinValue(minEngineTemp);
    }

    /**
     * @param maxEngineTemp the maxEngineTemp to set
     */
    public void setMaxEngineTemp(double maxEngineTemp)
    {
        this.maxEngineTemp = maxEngineTemp;
    }

    /**
     * @param minEngineTemp the minEngineTemp to set
     */
    public void setMinEngineTemp(double minEngineTemp)
    {
        this.minEngineTemp = minEngineTemp;
    }
}
