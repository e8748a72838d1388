/*
 * Raises an FMS event while the fuel level lies within the configured range, and reports the
 * reading and both limits.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.fms.fuellevel;

import de.obvitix.mobile.android.spedionapp.service.event.generator.fms.AbstractFmsBasedEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.info.AbstractEventInfo;
import de.obvitix.mobile.android.spedionapp.service.event.info.DefaultEventInfo;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;

public class FuelLevelEventGenerator extends AbstractFmsBasedEventGenerator<FuelLevelEventGeneratorConfig>
{

    public FuelLevelEventGenerator(FuelLevelEventGeneratorConfig config, IFmsManager fmsManager)
    {
        super(config, fmsManager);
    }

    @Override
    public boolean isFMSEventActive(FmsData fmsData)
    {
        // A level of 0 or below never matches, even if the minimum allows it. The minimum is
        // inclusive and the maximum exclusive, so limits 0 and 15 match 10 but not 15.
        return (fmsData.getFuelLevel() > 0 && fmsData.getFuelLevel() >= getConfig().getMinFuelLevel() && fmsData.getFuelLevel() < getConfig()
                .getMaxFuelLevel());
    }

    @Override
    protected void onEvent(FmsData fmsData)
    {
        // The event info carries the config id and timeout, then the formatted reading and limits,
        // and is passed to the inherited onEvent(AbstractEventInfo).
        AbstractEventInfo info = new DefaultEventInfo(getConfig().getId(), getConfig().getTimeout());
        info.addAdditionalValue("currentFuelLevel", getDecimalFormatter().format(fmsData.getFuelLevel()));
        info.addAdditionalValue("minFuelLevel", getDecimalFormatter().format(getConfig().getMinFuelLevel()));
        info.addAdditionalValue("maxFuelLevel", getDecimalFormatter().format(getConfig().getMaxFuelLevel()));
        onEvent(info);
    }

}
