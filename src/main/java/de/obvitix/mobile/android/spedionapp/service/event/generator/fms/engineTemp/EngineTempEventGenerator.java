/*
 * Raises an FMS event while the engine temperature lies in the configured range, and reports the
 * reading together with both limits.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.fms.engineTemp;

import de.obvitix.mobile.android.spedionapp.service.event.generator.fms.AbstractFmsBasedEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.info.AbstractEventInfo;
import de.obvitix.mobile.android.spedionapp.service.event.info.DefaultEventInfo;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;

public class EngineTempEventGenerator extends AbstractFmsBasedEventGenerator<EngineTempEventGeneratorConfig>
{

    public EngineTempEventGenerator(EngineTempEventGeneratorConfig config, IFmsManager fmsManager)
    {
        super(config, fmsManager);
    }

    @Override
    public boolean isFMSEventActive(FmsData fmsData)
    {
        // The minimum is inclusive and the maximum exclusive: with limits 90 and 110, a reading of
        // 90 matches and 110 does not. Unlike the cold-engine check, a reading of 0 is not
        // excluded, so it matches whenever the minimum is 0 or lower.
        return fmsData.getEngineTemperature() >= getConfig().getMinEngineTemp() && fmsData.getEngineTemperature() < getConfig()
                .getMaxEngineTemp();
    }

    @Override
    protected void onEvent(FmsData fmsData)
    {
        // The limits are added alongside the reading, so the event records the range the reading
        // was checked against at that moment.
        AbstractEventInfo info = new DefaultEventInfo(getConfig().getId(), getConfig().getTimeout());
        info.addAdditionalValue("currentEngineTemp", getDecimalFormatter().format(fmsData.getEngineTemperature()));
        info.addAdditionalValue("maxEngineTemp", getDecimalFormatter().format(getConfig().getMaxEngineTemp()));
        info.addAdditionalValue("minEngineTemp", getDecimalFormatter().format(getConfig().getMinEngineTemp()));
        onEvent(info);
    }

}
