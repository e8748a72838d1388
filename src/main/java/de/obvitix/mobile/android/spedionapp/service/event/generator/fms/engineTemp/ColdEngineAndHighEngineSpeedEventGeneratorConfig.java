/*
 * Holds the limits for the cold-engine and high-speed generator, mapped by Simple XML from the
 * ColdEngineAndHighEngineSpeedEventGeneratorConfig element; strict = false lets unmatched XML be
 * ignored. All four limits are optional attributes stored as nullable Double. Each getter passes
 * its stored value through the inherited getMinValue or getMaxValue, so an absent attribute is
 * resolved there rather than here. create builds the generator with this config and the worker's
 * FMS manager.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.fms.engineTemp;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.generator.fms.AbstractFmsBasedEventGeneratorConfig;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "ColdEngineAndHighEngineSpeedEventGeneratorConfig", strict = false)
public class ColdEngineAndHighEngineSpeedEventGeneratorConfig extends AbstractFmsBasedEventGeneratorConfig
{

    /**
     * Stays null when the attribute is absent, since the field has no initializer.
     */
    @Attribute(required = false)
    private Double maxEngineSpeed;

    @Attribute(required = false)
    private Double maxEngineTemp;

    @Attribute(required = false)
    private Double minEngineSpeed;

    @Attribute(required = false)
    private Double minEngineTemp;

    @Override
    public IEventGenerator create(EventEngineServiceWorker serviceWorker)
    {
        return new ColdEngineAndHighEngineSpeedEventGenerator(this, serviceWorker.getFmsManager());
    }

    /**
     * @return the maxEngineSpeed
     */
    public double getMaxEngineSpeed()
    {
        // Returns whatever the inherited getMaxValue yields for the stored, possibly null, bound;
        // the generator uses it as an exclusive upper limit.
        return getMaxValue(maxEngineSpeed);
    }

    /**
     * @return the maxEngineTemp
     */
    public Double getMaxEngineTemp()
    {
        return getMaxValue(maxEngineTemp);
    }

    /**
     * @return the minEngineSpeed
     */
    public Double getMinEngineSpeed()
    {
        // The generator uses this as an inclusive lower limit.
        return getMinValue(minEngineSpeed);
    }

    /**
     * @return the minEngineTemp
     */
    public double getMinEngineTemp()
    {
        return getMinValue(minEngineTemp);
    }

    /**
     * @param maxEngineSpeed the maxEngineSpeed to set
     */
    public void setMaxEngineSpeed(double maxEngineSpeed)
    {
        this.maxEngineSpeed = maxEngineSpeed;
    }

    /**
     * @param minEngineTemp the minEngineTemp to set
     */
    public void setMinEngineTemp(double minEngineTemp)
    {
        this.minEngineTemp = minEngineTemp;
    }

    /**
     * @param minEngineSpeed the minEngineSpeed to set
     */
    public void setMinEngineSpeed(Double minEngineSpeed)
    {
        this.minEngineSpeed = minEngineSpeed;
    }

}
