/*
 * Sends a position report at the times of day stored in the GPSINTERVALTIMES preference. The
 * constructor registers a listener on that key, and each change calls start(), which cancels the
 * pending alarm and schedules from the new list. On each alarm, process() builds the
 * Positionsmeldung action and passes it to MainProcessingLogic.send. Alarms go to
 * PositionIntervalAlarmRecieverService under this generator's own request code.
 */
package de.obvitix.mobile.android.spedionapp.service.device.gps.intervall;

import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm.PositionIntervalAlarmRecieverService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.MainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.IPrefChangeListener;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsChangeManager;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class PositionIntervalMsgGenerator extends AbstractTimestampIntervalGenerator {

    private MainProcessingLogic mainProcessingLogic;


    public PositionIntervalMsgGenerator(MainProcessingLogic mainProcessingLogic) {
        this.mainProcessingLogic = mainProcessingLogic;
        PrefsChangeManager.getInstance().registerListener("GPSINTERVALTIMES", prefChangeListener);
    }

    /**
     * Restarts on every change so new times take effect without waiting for the old alarm. An
     * empty value makes getNextDate return null, which ends the cycle.
     */
    private IPrefChangeListener prefChangeListener = new IPrefChangeListener() {
        @Override
        public void onPrefChange(String key, String newValue) {
            LogEx.v("GPS Intervall hat sich geändert auf: " + newValue);
            PositionIntervalMsgGenerator.this.start();
        }
    };

    @Override
    protected String getTimerList() {
        return PrefsHelper.loadPref(DataProcessingService.getDataprocessingContextWrapper(), "GPSINTERVALTIMES");
    }

    @Override
    public boolean isEnabled() {
        // Enabled only when the time list is non-empty.
        return getTimerList().length() > 0;
    }

    @Override
    protected void process() {
        LogEx.v("Intervall GPS Meldung wurde verarbeitet");

        // Builds the action from the static Positionsmeldung definition in the processing
        // service's context and hands it to the processing logic.
        mainProcessingLogic.send(ActionDefinitionBuilder.getInstance(DataProcessingService.getDataprocessingContextWrapper())
                .getStaticActionDefinition(StaticActionDefinitionTypes.Positionsmeldung)
                .getAction(DataProcessingService.getDataprocessingContextWrapper()));
    }

    @Override
    protected int getAlarmID() {
        return AbstractIntervalGenerator.PositionIntervalMsgGenerator;
    }

    @Override
    protected Class<?> getGenaratorClass() {
        return PositionIntervalAlarmRecieverService.class;
    }
}
