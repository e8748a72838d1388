/*
 * Raises an FMS event while engine temperature and engine speed both lie inside configured ranges,
 * and attaches the current readings to the event. The limits are read from the config on each
 * check through getConfig().
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.fms.engineTemp;

import de.obvitix.mobile.android.spedionapp.service.event.generator.fms.AbstractFmsBasedEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.info.AbstractEventInfo;
import de.obvitix.mobile.android.spedionapp.service.event.info.DefaultEventInfo;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;

public class ColdEngineAndHighEngineSpeedEventGenerator extends AbstractFmsBasedEventGenerator<ColdEngineAndHighEngineSpeedEventGeneratorConfig>
{

    public ColdEngineAndHighEngineSpeedEventGenerator(ColdEngineAndHighEngineSpeedEventGeneratorConfig config, IFmsManager fmsManager)
    {
        super(config, fmsManager);
    }

    @Override
    public boolean isFMSEventActive(FmsData fmsData)
    {

        // Each range includes its minimum and excludes its maximum. With 0–60 and 1500–3000,
        // temperature 40 at speed 2000 matches, but speed 3000 does not. A temperature of exactly
        // 0 never matches, even when the configured minimum is 0 or lower.
        return (fmsData.getEngineTemperature() != 0 && fmsData.getEngineTemperature() >= getConfig().getMinEngineTemp() && fmsData
                .getEngineTemperature() < getConfig().getMaxEngineTemp()) && (fmsData.getEngineSpeed() >= getConfig().getMinEngineSpeed() && fmsData
                .getEngineSpeed() < getConfig().getMaxEngineSpeed());
    }

    @Override
    protected void onEvent(FmsData fmsData)
    {
        // The info carries the config id and timeout. The readings are formatted with the
        // inherited decimal formatter before the info is handed to the inherited
        // onEvent(AbstractEventInfo).
        AbstractEventInfo info = new DefaultEventInfo(getConfig().getId(), getConfig().getTimeout());
        info.addAdditionalValue("currentEngineTemp", getDecimalFormatter().format(fmsData.getEngineTemperature()));
        info.addAdditionalValue("currentEngineSpeed", getDecimalFormatter().format(fmsData.getEngineSpeed()));
        onEvent(info);
    }

}
