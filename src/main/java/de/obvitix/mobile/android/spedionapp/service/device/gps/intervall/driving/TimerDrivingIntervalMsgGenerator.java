/*
 * Sends a driving-interval message on a fixed period, which is the actionTimeout of the static
 * Fahrintervall action definition. Each alarm builds that action and passes it to the processing
 * logic. When start(Date) supplies a start time, alarms fall on that time plus whole multiples of
 * the period rather than one period after each run. Alarms go to
 * DrivingIntervalAlarmRecieverService under this generator's own request code.
 */
package de.obvitix.mobile.android.spedionapp.service.device.gps.intervall.driving;

import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm.DrivingIntervalAlarmRecieverService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.device.gps.intervall.AbstractIntervalGenerator;
import de.obvitix.mobile.android.spedionapp.service.device.gps.intervall.AbstractTimespanIntervalGenerator;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.Date;

public class TimerDrivingIntervalMsgGenerator extends AbstractTimespanIntervalGenerator implements IDrivingIntervalMsgGenerator {

    private final IMainProcessingLogic mainProcessingLogic;
    private Date startTime;

    public TimerDrivingIntervalMsgGenerator(IMainProcessingLogic mainProcessingLogic) {
        this.mainProcessingLogic = mainProcessingLogic;
    }

    /**
     * Steps forward from startTime by whole periods until it is past actDate. For example, with a
     * 10:00 start and a 15-minute period, now 10:40 gives 10:45, and now exactly 10:45 gives 11:00
     * because equal times keep looping. Without a start time it falls back to now plus one period.
     */
    @Override
    public Date getNextDate(Date actDate, int timespanLength) {
        // a non-positive interval would never pass the current time
        if (startTime == null || timespanLength <= 0) return super.getNextDate(actDate, timespanLength);

        long startTimeMillis = startTime.getTime();
        long now = actDate.getTime();

        while (startTimeMillis <= now) {
            startTimeMillis += timespanLength;
        }
        LogEx.v("Next DrivingIntervall : " + new Date(startTimeMillis));
        return new Date(startTimeMillis);
    }

    @Override
    protected int getTimerIntervall() {
        return ActionDefinitionBuilder.getInstance(DataProcessingService.getDataprocessingContextWrapper())
                .getStaticActionDefinition(StaticActionDefinitionTypes.Fahrintervall).actionTimeout;

    }

    @Override
    protected void process() {
        LogEx.v("Fahren Interval Meldung wurde verarbeitet");
        mainProcessingLogic.send(ActionDefinitionBuilder.getInstance(DataProcessingService.getDataprocessingContextWrapper())
                .getStaticActionDefinition(StaticActionDefinitionTypes.Fahrintervall)
                .getAction(DataProcessingService.getDataprocessingContextWrapper()));
    }

    @Override
    protected int getAlarmID() {
        return AbstractIntervalGenerator.TimerDrivingIntervalMsgGenerator;
    }

    @Override
    protected Class<?> getGenaratorClass() {
        return DrivingIntervalAlarmRecieverService.class;
    }

    /**
     * Returns false regardless of the configured period.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }

    /**
     * The start time is set before start(), so the first scheduled alarm already aligns to it. It
     * stays in effect for later start() calls, including restarts through reset().
     */
    @Override
    public void start(Date startDate) {
        startTime = startDate;
        start();
    }

}
