package de.obvitix.mobile.dtco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.base.utils.fms.ActivityType;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;
import de.obvitix.mobile.dtco.analysis.DriveAndRestState;
import de.obvitix.mobile.dtco.analysis.DriveAndRestStateThresholds;
import de.obvitix.mobile.dtco.analysis.DriverAndRestStateAnalysator;
import de.obvitix.mobile.dtco.analysis.DtcoActivityDataAnalysator;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisAlgorithmSettingsWithTemplates;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisAlgorithmName;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisContext;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilter;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilterDefinition;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilterType;
import de.obvitix.mobile.dtco.analysis.algorithm.restTime.WeekRestActivityInfo;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivity;
import de.obvitix.mobile.dtco.analysis.data.activity.TestDtcoActivityList;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;
import de.obvitix.mobile.dtco.analysis.data.result.drivingTime.WeeklyDrivingTimeDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.model.driverInput.DriveAndRestDriverInputType;
import de.obvitix.mobile.dtco.model.driverInput.SimpleDriveAndRestDriverInput;

import java.util.Date;
import java.util.List;

import org.junit.Test;

/** EU 561/2006 analysis on activity lists, its settings and the state thresholds. */
public class DriveAndRestAnalysisTest {

    static final DTCOAnalysisContext CONTEXT = new DTCOAnalysisContext("DF00001234567800", "DE", "DE");
    static final String THRESHOLDS = "<driveAndRestStateThresholds warning=\"01:00:00\" critical=\"00:00:00\" disaster=\"-01:00:00\"/>";

    static IDtcoAnalysisResult analyse(String activities, DTCOAnalysisAlgorithmSettingsWithTemplates settings) throws Exception {
        return new DtcoActivityDataAnalysator(false, settings, null, null, null)
                .analyseSync(new TestDtcoActivityList(activities), CONTEXT);
    }

    @Test
    public void fiveHoursOfDrivingWithoutPauseBreaksTheContinuousDrivingRule() throws Exception {
        IDtcoAnalysisResult result = analyse("R,04.03.2024 00:00:00,+11h;D,+5h;W,+30m", null);

        assertEquals(new Duration(5, 0, 0), result.getDrivingPause().drivingDurationSincePause);
        assertEquals(-30 * 60_000L, (long) result.getDrivingPause().getDurationUntilNextExceeding().getDuration());
        // the day may still be extended to 10 h, so 5 h of daily driving remain
        assertEquals(new Duration(5, 0, 0), result.getDailyDrivingTime().getRemainingDrivingDuration());
    }

    @Test
    public void stateOfADriverCardDownloadFollowsTheThresholds() throws Exception {
        DtcoActivityDataAnalysator analysator = new DtcoActivityDataAnalysator(DriveAndRestStateThresholds.fromXML(THRESHOLDS),
                null, null, null, null);

        IDtcoAnalysisResult result = analysator.analyseSync(DtcoFileTest.driverCard(false), CONTEXT);

        // the last activity (the rest begun at noon) is dropped, so the daily rest is long overdue
        assertEquals(ActivityType.Work, result.getLastActivity().getActivityType());
        assertEquals(DTCOAnalysisAlgorithmName.DailyRest, result.getNextExceeding().getAlgoName());
        assertEquals(DriveAndRestState.DISASTER, result.getState());
    }

    @Test
    public void stateThresholdsAreStrict() throws Exception {
        DriverAndRestStateAnalysator states = new DriverAndRestStateAnalysator(DriveAndRestStateThresholds.fromXML(THRESHOLDS));

        assertEquals(DriveAndRestState.OK, states.getState(new Duration(1, 0, 1)));
        assertEquals(DriveAndRestState.WARNING, states.getState(new Duration(1, 0, 0)));
        assertEquals(DriveAndRestState.CRITIAL, states.getState(new Duration(0, -30, 0)));
        assertEquals(DriveAndRestState.DISASTER, states.getState(new Duration(-1, 0, 0)));
        assertEquals(DriveAndRestState.UNDEFINED, states.getState(null));
    }

    @Test
    public void settingsFromXmlDecideWhichActivitiesCountAsPause() throws Exception {
        String list = "R,04.03.2024 00:00:00,+11h;D,+4h;A,+45m;D,+1h";
        DTCOAnalysisAlgorithmSettingsWithTemplates settings = DTCOAnalysisAlgorithmSettingsWithTemplates.fromXML(
                "<DTCOAnalysisAlgorithmSettings><DrivingPauseAlgoAllowedPauseTimes>"
                        + "<Activity activityType=\"BreakRest\"/><Activity activityType=\"Availablility\"/>"
                        + "</DrivingPauseAlgoAllowedPauseTimes><WeeklyWorktimeAlgoAllowedWorkActivities>"
                        + "<Activity activityType=\"Work\"/></WeeklyWorktimeAlgoAllowedWorkActivities>"
                        + "</DTCOAnalysisAlgorithmSettings>");

        assertEquals(new Duration(1, 0, 0), analyse(list, settings).getDrivingPause().drivingDurationSincePause);
        assertEquals(new Duration(5, 0, 0), analyse(list, null).getDrivingPause().drivingDurationSincePause);
        // a document without the required entries falls back to the defaults
        DTCOAnalysisAlgorithmSettingsWithTemplates broken = DTCOAnalysisAlgorithmSettingsWithTemplates.fromXML("<DTCOAnalysisAlgorithmSettings/>");
        assertEquals(1, broken.getDrivingPauseAlgoAllowedPauseTimes().size());
        assertTrue(broken.getFerryDerogationProcessingEnabled());
    }

    @Test
    public void ferryRestWithThreeInterruptionsCountsAsDailyRest() throws Exception {
        // the first two interruptions with the rest between them take 40 min, all three 50 min
        TestDtcoActivityList list = new TestDtcoActivityList(
                "R,04.03.2024 00:00:00,+11h;D,+4h;R,+3h;W,+10m;R,+20m;W,+10m;R,+5h;W,+10m;R,+4h;D,+2h");
        for (IDtcoActivity activity : list.getList().subList(2, 9))
            if (activity.getActivityType() == ActivityType.BreakRest) activity.setSpecificConditionType((byte) 3); // ferry

        IDtcoAnalysisResult result = new DtcoActivityDataAnalysator(false, null, null, null, null).analyseSync(list, CONTEXT);

        assertEquals(new Duration(2, 0, 0), result.getDailyDrivingTime().drivingDurationSinceLastRest);
    }

    @Test
    public void secondReducedWeeklyRestWithoutCountryIsNotTakenAsShortRestAbroad() throws Exception {
        String week = "D,+9h;R,+11h;".repeat(5) + "D,+9h;R,+30h;";
        IDtcoAnalysisResult result = new DtcoActivityDataAnalysator(true, null, null, null, null)
                .analyseSync(new TestDtcoActivityList("R,04.03.2024 00:00:00,+45h;" + week + week + "D,+4h"), CONTEXT);

        // six days after the end of the first reduced weekly rest, a regular one is due
        assertEquals(DateUtilities.toUTCDate("17.03.2024 16:00:00"), result.getWeeklyRest().NextRestStartDate);
    }

    @Test
    public void reusedAnalysatorWithWeeklyRestHiddenStartsTheDailyRestsAnew() throws Exception {
        DtcoViewFilterDefinition filter = new DtcoViewFilterDefinition();
        DtcoViewFilter weeklyRest = new DtcoViewFilter();
        weeklyRest.type = DtcoViewFilterType.WeeklyRest;
        weeklyRest.show = false;
        filter.DtcoViewFilterList.add(weeklyRest);
        DtcoActivityDataAnalysator analysator = new DtcoActivityDataAnalysator(false, null, filter, null, null);
        analysator.analyseSync(new TestDtcoActivityList("R,04.03.2024 00:00:00,+50h;D,+4h"), CONTEXT);

        String list = "R,11.03.2024 00:00:00,+9h;D,+9h;R,+9h;D,+9h;R,+9h;D,+9h;R,+50h;D,+4h";
        IDtcoAnalysisResult result = analysator.analyseSync(new TestDtcoActivityList(list), CONTEXT);

        // the reduced rests before this weekly rest don't count, as for a new analysator
        assertEquals(new DtcoActivityDataAnalysator(false, null, filter, null, null).analyseSync(new TestDtcoActivityList(list), CONTEXT)
                .getDailyRest().nrOfRemainingReducedResttimes, result.getDailyRest().nrOfRemainingReducedResttimes);
        assertNull(result.getWeeklyRest());
    }

    @Test
    public void increasedWeeklyLimitShortensTheRestAfterItIsUsedUp() throws Exception {
        IDtcoAnalysisResult result = new DtcoActivityDataAnalysator(false, null, null,
                (din, type, from, until) -> List.of(new SimpleDriveAndRestDriverInput(until, type, din)), null)
                .analyseSync(new TestDtcoActivityList("R,04.03.2024 00:00:00,+11h;D,+9h;R,+11h;D,+4h"), CONTEXT);

        WeeklyDrivingTimeDtcoAnalysisResultEntry weekly = result.getWeeklyDrivingTime();
        assertTrue(weekly.hasIncreasedDrivingTimeToReachWeeklyRestDestination);
        // the last activity ends 35 h into the week; driving the rest of the allowance, the rest lasts to the week's end
        assertEquals(new Duration(new Duration(133, 0, 0), weekly.getRemainingDrivingDuration()), weekly.nextRestDuration);
    }

    @Test
    public void reusedAnalysatorDropsTheIncreasedLimitOnceItsRequestLiesBeforeTheLastRest() throws Exception {
        Date request = DateUtilities.toUTCDate("05.03.2024 10:00:00");
        DtcoActivityDataAnalysator analysator = new DtcoActivityDataAnalysator(false, null, null, (din, type, from, until) ->
                !request.before(from) && !request.after(until) ? List.of(new SimpleDriveAndRestDriverInput(request, type, din)) : List.of(), null);
        String list = "R,04.03.2024 00:00:00,+11h;D,+9h;R,+11h;D,+4h";
        assertTrue(analysator.analyseSync(new TestDtcoActivityList(list), CONTEXT).getWeeklyDrivingTime().hasIncreasedDrivingTimeToReachWeeklyRestDestination);

        IDtcoAnalysisResult result = analysator.analyseSync(new TestDtcoActivityList(list + ";R,+11h;D,+2h"), CONTEXT);

        assertEquals(new Duration(56, 0, 0), result.getWeeklyDrivingTime().getMaxAllowedDrivingDuration());
        assertFalse(result.getDailyDrivingTime().hasIncreasedDrivingTimeToReachWeeklyRestDestination);
    }

    @Test
    public void weeklyRestInfoReadsBackFromItsXml() throws Exception {
        WeekRestActivityInfo info = analyse("R,04.03.2024 00:00:00,+50h;D,+4h", null).getWeeklyRest().weekRestAcitivityInfo.get(0);

        WeekRestActivityInfo read = SimpleXMLSerializer.deserializeFromStringGeneric(WeekRestActivityInfo.class, SimpleXMLSerializer.serializeToString(info));

        assertEquals(info.desc, read.desc);
        assertEquals(info.getDuration(), read.getDuration());
    }
}
