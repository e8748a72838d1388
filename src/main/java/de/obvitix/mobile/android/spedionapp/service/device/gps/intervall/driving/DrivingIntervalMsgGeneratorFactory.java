/*
 * Chooses and builds the driving-interval generator from the DRIVING_INTERVAL_GENERATOR_TYPE
 * preference, whose text is matched against DrivingIntervalGeneratorType names. The timer type
 * gives an alarm-driven generator, the GPS type a bearing-driven one, and the combined type a
 * container holding both. NoDrivingIntervall, or any value that fails to parse, yields null.
 */
package de.obvitix.mobile.android.spedionapp.service.device.gps.intervall.driving;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.MainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class DrivingIntervalMsgGeneratorFactory {

    /**
     * valueOf throws for an unknown name and also for null. A missing or misspelled preference
     * therefore falls back to NoDrivingIntervall and logs an error.
     */
    private DrivingIntervalGeneratorType getGeneratorType(ContextWrapper contextWrapper) {
        DrivingIntervalGeneratorType generatorType = DrivingIntervalGeneratorType.NoDrivingIntervall;
        try {
            generatorType = DrivingIntervalGeneratorType.valueOf(PrefsHelper.loadPref(contextWrapper, "DRIVING_INTERVAL_GENERATOR_TYPE"));
            LogEx.v("DrivingIntervalGeneratorType =" + generatorType);
        } catch (Exception e) {
            LogEx.e("Es wurde kein DrivingIntervalGeneratorType definiert. DrivingIntervalGeneratorType ist " + generatorType.toString());
        }
        return generatorType;
    }

    public IDrivingIntervalMsgGenerator createGenerator(MainProcessingLogic mainProcessingLogic, ContextWrapper context) {

        IDrivingIntervalMsgGenerator generatorType = null;
        DrivingIntervalGeneratorType generatorTypeName = getGeneratorType(context);
        // No case handles NoDrivingIntervall, so the result is null and callers must check for it
        // before calling start().
        switch (generatorTypeName) {
            case GpsDirectionDrivingIntervall:
                generatorType = new GpsDirectionDrivingIntervalMsgGenerator(mainProcessingLogic, context);
                break;
            case TimerDrivingIntervall:
                generatorType = new TimerDrivingIntervalMsgGenerator(mainProcessingLogic);
                break;
            case TimerAndGpsDirectionDrivingIntervall:
                // The GPS generator is added before the timer one, so the container starts and
                // stops them in that order.
                CombinedDrivingIntervalMsgGenerator container = new CombinedDrivingIntervalMsgGenerator();
                container.addGenerator(new GpsDirectionDrivingIntervalMsgGenerator(mainProcessingLogic, context));
                container.addGenerator(new TimerDrivingIntervalMsgGenerator(mainProcessingLogic));
                generatorType = container;
                break;
        }

        return generatorType;
    }

}
