/*
 * Raises an FMS event while the configured digital input is on, and can stretch the event with an
 * off delay. Each update reads the input whose number comes from the config. The delay path runs
 * only when the off delay is above zero and the data is not timed out; otherwise the raw input
 * value is the answer.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.fms.digitalinput;

import de.obvitix.mobile.android.spedionapp.service.event.generator.fms.AbstractFmsBasedEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class DigitalInputEventGenerator extends AbstractFmsBasedEventGenerator<DigitalInputEventGeneratorConfig>
{

    /**
     * Time the input was first seen on in the current on phase; it is cleared when the delayed
     * value turns false.
     */
    private Long DigitalInputOnTime = null;
    /**
     * Last time the input was seen on after the event delay had passed; the off delay counts from
     * here.
     */
    private Long DigitalInputActiveTime = null;

    public DigitalInputEventGenerator(DigitalInputEventGeneratorConfig config, IFmsManager fmsManger) {
        super(config,fmsManger);
        LogEx.v("EventGen: DigitalInputEventGenerator create");
    }

    private boolean getDigitalInputValue(FmsData fmsData)
    {
        boolean dIValue = fmsData.getDigitalInput(getConfig().getNrOfDigitalInput());
        if (getConfig().getDigitalInputOffDelayInMS() > 0 && !fmsData.isValueTimeouted()) {
            return getDelayedInputValue(dIValue);
        }
        return dIValue;
    }

    /**
     * An on input returns true at once. An off input stays true until the off delay has passed
     * since the last active time. Example: event delay 0, off delay 5000, input on at 1000 and
     * 1001 gives an active time of 1001. Off at 3000 returns true; off at 7000 returns false and
     * clears the on time.
     */
    protected boolean getDelayedInputValue(boolean dIValue) {
        long currentTime = System.currentTimeMillis();
        if (dIValue) {
            if (DigitalInputOnTime == null) {
                DigitalInputOnTime = currentTime;
                LogEx.v("Digi DigitalInputOnTime set");
            }
            if ((currentTime > (DigitalInputOnTime + getConfig().getEventDelayInMS()))) {
                DigitalInputActiveTime = currentTime;
            }
            return true;

        } else {
            if ((DigitalInputActiveTime != null && (currentTime < (DigitalInputActiveTime + getConfig()
                    .getDigitalInputOffDelayInMS())))) {
                return true;
            } else {
                DigitalInputOnTime = null;
                return false;
            }
        }


    }

    @Override
    public boolean isFMSEventActive(FmsData fmsData)
    {
        return getDigitalInputValue(fmsData);
    }


}
