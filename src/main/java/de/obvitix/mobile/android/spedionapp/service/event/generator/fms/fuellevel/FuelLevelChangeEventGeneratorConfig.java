/*
 * Holds the settings for the fuel-level-change generator, mapped by Simple XML. Every attribute is
 * optional and keeps its field initializer when absent, and strict = false lets unmatched XML be
 * ignored. create wires the generator with the worker's FMS manager, main processing logic and
 * context; the generator uses the last two to build and send its log message.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.fms.fuellevel;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.generator.fms.AbstractFmsBasedEventGeneratorConfig;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "FuelLevelChangeEventGeneratorConfig", strict = false)
public class FuelLevelChangeEventGeneratorConfig extends AbstractFmsBasedEventGeneratorConfig
{

    /**
     * The smoothing factor of the low-pass filter. A value of 1 follows raw readings exactly,
     * smaller values react more slowly, and 0 freezes the filtered level at its seed.
     */
    @Attribute(required = false)
    private Double lowPassFilterAlpha = 0.25;

    /**
     * This value is signed. The generator compares window sums with >= when it is zero or
     * positive, and with <= when it is negative, so −10 detects drops of 10 or more.
     */
    @Attribute(required = false)
    private Double changeThreadshold = 10.0;

    /**
     * The largest odometer advance allowed between consecutive accepted readings; at or above it,
     * the history is cleared.
     */
    @Attribute(required = false)
    private Double maxOdometerDiff = 10.0;

    /**
     * When true, the delayed history dump is also sent as a message attachment, besides being
     * written to the log file.
     */
    @Attribute(required = false)
    private boolean sendLogfile = true;

    /**
     * The number of entries needed before filtering starts; onEvent needs one more than this
     * before it adds the diff sums.
     */
    @Attribute(required = false)
    private int minNrOfMeasuredValues = 1;

    /**
     * The window length, in readings, for filteredSumDiff. Values of 1 or less reduce the sum to
     * the current step only.
     */
    @Attribute(required = false)
    private int nrOfValuesForTotalDiff = 8;

    @Override
    public IEventGenerator create(EventEngineServiceWorker serviceWorker)
    {
        return new FuelLevelChangeEventGenerator(this, serviceWorker.getFmsManager(), serviceWorker.getMainProcessingLogic(), serviceWorker.getContext());
    }

    public Double getChangeThreadshold()
    {
        return changeThreadshold;
    }

    public Double getLowPassFilterAlpha()
    {
        return lowPassFilterAlpha;
    }

    /**
     * @return the maxOdometerDiff
     */
    public Double getMaxOdometerDiff()
    {
        return maxOdometerDiff;
    }

    /**
     * @return the minNrOfMeasuredValues
     */
    public int getMinNrOfMeasuredValues()
    {
        return minNrOfMeasuredValues;
    }

    /**
     * @return the nrOfValuesForTotalDiff
     */
    public int getNrOfValuesForTotalDiff()
    {
        return nrOfValuesForTotalDiff;
    }

    @Override
    public boolean isEnabled()
    {
        return super.isEnabled();
    }

    /**
     * @return the sendLogfile
     */
    public boolean isSendLogfile()
    {
        return sendLogfile;
    }

    public void setChangeThreadshold(Double changeThreadshold)
    {
        this.changeThreadshold = changeThreadshold;
    }

    public void setLowPassFilterAlpha(Double lowPassFilterAlpha)
    {
        this.lowPassFilterAlpha = lowPassFilterAlpha;
    }

    /**
     * @param maxOdometerDiff the maxOdometerDiff to set
     */
    public void setMaxOdometerDiff(Double maxOdometerDiff)
    {
        this.maxOdometerDiff = maxOdometerDiff;
    }

    /**
     * @param minimumOfValues the minimumOfValues to set
     */
    public void setMinNrOfMeasuredValues(int minimumOfValues)
    {
        this.minNrOfMeasuredValues = minimumOfValues;
    }

    /**
     * @param nrOfValuesForTotalDiff the nrOfValuesForTotalDiff to set
     */
    public void setNrOfValuesForTotalDiff(int nrOfValuesForTotalDiff)
    {
        this.nrOfValuesForTotalDiff = nrOfValuesForTotalDiff;
    }

    /**
     * @param sendLogfile the sendLogfile to set
     */
    public void setSendLogfile(boolean sendLogfile)
    {
        this.sendLogfile = sendLogfile;
    }

}
