/*
 * Raises an event when the driver card number read from FMS slot 1 differs from the card number of
 * the driver stored in the app's preferences. FMS data changes are thinned to one in fifteen
 * before they reach the base class handling. When an event is raised, the event info carries both
 * card numbers, with "Unknown" in place of a missing stored number. The stored driver is reloaded
 * from preferences on each check and on each event rather than being cached here.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.fms.driver;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.service.event.generator.fms.AbstractFmsBasedEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.info.AbstractEventInfo;
import de.obvitix.mobile.android.spedionapp.service.event.info.DefaultEventInfo;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;

public class DriverDinCheckEventGenerator extends AbstractFmsBasedEventGenerator<DriverDinCheckEventGeneratorConfig> {

    private ContextWrapper context;
    /**
     * Counts every FMS data change received, whether or not it was passed on; it starts at zero,
     * so the very first change is evaluated.
     */
    private int cnt=0;

    public DriverDinCheckEventGenerator(DriverDinCheckEventGeneratorConfig config, IFmsManager fmsManager,
            ContextWrapper context) {
        super(config, fmsManager);
        this.context = context;
    }

    @Override
    public boolean isFMSEventActive(FmsData fmsData) {
        String driverIdViaFms = fmsData.getDriverCardNumberInSlot1();
        // No card in slot 1 (null or empty) never counts as a mismatch.
        if (driverIdViaFms == null || driverIdViaFms.length() == 0) {
            return false;
        }
        Driver driver = Driver.loadFromPreference(context);
        // Without a stored driver or card number there is nothing to compare, so no event is
        // active.
        if (driver == null || driver.DriverCardNumber == null) {
            return false;
        }
        // Plain case-sensitive string comparison: "123" against "0123" counts as a mismatch.
        return !driver.DriverCardNumber.equals(driverIdViaFms);
    }

    @Override
    protected void onEvent(FmsData fmsData) {
        AbstractEventInfo info = new DefaultEventInfo(getConfig().getId(), getConfig().getTimeout());
        info.addAdditionalValue("DriverCardNumberViaFMS", fmsData.getDriverCardNumberInSlot1());
        // Loaded again here because the stored driver may have changed since the activity check.
        Driver driver = Driver.loadFromPreference(context);
        if (driver == null || driver.DriverCardNumber == null) {
            info.addAdditionalValue("DriverCardNumberOfAppDriver",
                    "Unknown");
        } else {
            info.addAdditionalValue("DriverCardNumberOfAppDriver",
                    driver.DriverCardNumber);
        }
        onEvent(info);
    }

    /**
     * With cnt starting at 0, the changes numbered 1, 16, 31 and so on reach the base class; the
     * other fourteen of each fifteen are dropped but still counted.
     */
    @Override
    public void onFmsDataChange(FmsData fmsData) {
        // Only every 15th data change is evaluated
        if(cnt % 15 == 0){
            super.onFmsDataChange(fmsData);
        }
        cnt++;
    }

}
