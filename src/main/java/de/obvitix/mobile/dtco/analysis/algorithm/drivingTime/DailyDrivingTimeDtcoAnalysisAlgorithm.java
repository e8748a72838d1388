/*
 * Splits a driver's tachograph activities into driving sessions, using the daily rests found by a
 * rest-analysis algorithm as the boundaries, and fills one daily driving result entry. calc first
 * makes sure the rest algorithm has run. It then counts the sessions since the start of the
 * current week that went over the normal daily driving maximum, sums the driving since the end of
 * the last daily rest, and picks the normal or the extended daily limit. The base class may then
 * replace that limit with an increased one for reaching a weekly rest destination.
 */
package de.obvitix.mobile.dtco.analysis.algorithm.drivingTime;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.base.utils.datetime.UTCDate;
import de.obvitix.mobile.base.utils.fms.ActivityType;
import de.obvitix.mobile.dtco.analysis.DtcoActitityConstants;
import de.obvitix.mobile.dtco.analysis.algorithm.AbstractDtcoAnalysisAlgorithm;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisAlgorithmSettingsWithTemplates;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisContext;
import de.obvitix.mobile.dtco.analysis.algorithm.IncreasedDrivingTimeToReachWeeklyRestDestinationResult;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilterType;
import de.obvitix.mobile.dtco.analysis.algorithm.restTime.DailyRestActivityInfo;
import de.obvitix.mobile.dtco.analysis.algorithm.restTime.DailyRestDtcoAnalysisAlgorithm;
import de.obvitix.mobile.dtco.analysis.algorithm.restTime.RestActivityInfo;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivity;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivityList;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;
import de.obvitix.mobile.dtco.analysis.data.result.drivingTime.DailyDrivingTimeDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.restTime.DailyRestDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.model.driverInput.IDriveAndRestDriverInputRepository;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class DailyDrivingTimeDtcoAnalysisAlgorithm extends AbstractDtcoAnalysisAlgorithm {
    /**
     * Created once in the constructor and returned by getResultEntry and setResult, so every
     * caller sees the values of the most recent calc.
     */
    private final DailyDrivingTimeDtcoAnalysisResultEntry dailyDrivingResult;

    /**
     * Supplies the daily rests that split driving sessions and the end time of the last rest; calc
     * runs it itself only when its done flag is not set.
     */
    private final DailyRestDtcoAnalysisAlgorithm dailyRestDtcoAnalysisAlgorithm;

    /**
     * Only passed through to the base-class calculation of an increased limit for reaching a
     * weekly rest destination.
     */
    private final DTCOAnalysisAlgorithmSettingsWithTemplates settings;


    public DailyDrivingTimeDtcoAnalysisAlgorithm(DailyRestDtcoAnalysisAlgorithm dailyRestDtcoAnalysisAlgorithm,
                                                 DTCOAnalysisAlgorithmSettingsWithTemplates settings,
                                                 IDriveAndRestDriverInputRepository driverInputRepository) {
        super(driverInputRepository);
        this.dailyDrivingResult = new DailyDrivingTimeDtcoAnalysisResultEntry();
        this.dailyRestDtcoAnalysisAlgorithm = dailyRestDtcoAnalysisAlgorithm;
        this.settings = settings;
    }

    /**
     * Counts the sessions since the start of the week whose driving total is strictly longer than
     * the normal daily maximum; a session exactly at the maximum is not counted, one a minute
     * longer is. calc stores the count as the number of used extended driving durations.
     */
    private int calcExtendedDrivingSessions(List<IDtcoActivity> activities, List<DailyRestActivityInfo> rests) {
        int extendedDrivings = 0;

        List<Duration> drivingDurations = getDurationsOfDrivingSessionsSinceStartOfWeek(activities, rests);

        for (Duration drivingDuration : drivingDurations) {
            if (drivingDuration.getDuration() > DtcoActitityConstants.MaxAllowedDrivingDurationPerDay.getDuration()) {
                ++extendedDrivings;
            }
        }

        return extendedDrivings;
    }

    /**
     * Walks activities and rests together, both moving forward only, so the grouping relies on
     * both lists being in time order. Activities that start before the current rest's end belong
     * to the open session, and the first activity starting at or after that end closes it and
     * moves on to the next rest. Only driving activities are stored, but an activity of any type
     * can close a session.
     */
    private List<List<IDtcoActivity>> getAllDrivingSessions(List<IDtcoActivity> activities, List<DailyRestActivityInfo> allRests) {
        List<List<IDtcoActivity>> drivingSessions = new ArrayList<List<IDtcoActivity>>();
        List<IDtcoActivity> drivingSession = new ArrayList<IDtcoActivity>();

        // The iterator is taken before the empty check below, so allRests must not be null even
        // when there are no activities.
        Iterator<DailyRestActivityInfo> restItr = allRests.iterator();

        DailyRestActivityInfo currentRest = null;

        if (restItr.hasNext()) {
            currentRest = restItr.next();
        }

        if (activities == null || activities.size() == 0) {
            return drivingSessions;
        }

        // Skips rests that ended before the first activity starts, stopping at the last rest, so
        // the first boundary used is a rest still running or still ahead at that time.
        do {
            if ((currentRest != null) && restItr.hasNext() && currentRest.end.before(activities.get(0).getStartTime())) {
                currentRest = restItr.next();
            } else {
                break;
            }
        }
        while (true);

        for (IDtcoActivity activity : activities) {
            if (currentRest != null) {
                // Aktivität beginnt nach Ende der aktuellen Pause: Sitzung abschließen und zur nächsten Pause wechseln
                if (!activity.getStartTime().before(currentRest.end)) {
                    // A stretch with no driving between two rests leaves the session empty, and
                    // empty sessions are not stored.
                    boolean added = drivingSession.size() > 0;
                    if (added) {
                        drivingSessions.add(drivingSession);
                        drivingSession = new ArrayList<IDtcoActivity>();
                    }

                    // Several short rests may end before this activity starts; all of them are
                    // passed over, so the next boundary is a rest that ends after it.
                    do {
                        if ((currentRest != null) && restItr.hasNext() && !activity.getStartTime().before(currentRest.end)) {
                            currentRest = restItr.next();
                        } else {
                            break;
                        }
                    }
                    while (true);
                }
            }

            if (activity.getActivityType() == ActivityType.Driving) {
                drivingSession.add(activity);
            }
        }

        return drivingSessions;
    }

    /**
     * Takes the week of the last activity's end time, then searches the rests from newest to
     * oldest for the latest one that starts before that week begins. Counting starts at that
     * rest's end, so a rest from Sunday 20:00 to Monday 07:00 makes the week's first session begin
     * at 07:00, not at midnight. With no such rest, counting starts at the first activity.
     */
    private List<List<IDtcoActivity>> getDrivingSessionsSinceStartOfWeek(List<IDtcoActivity> activities, List<DailyRestActivityInfo> rests) {
        Date start = DateUtilities.toStartOfWeek(getLast(activities).getEndTime());


        RestActivityInfo start2 = null;
        for (int i = (rests.size() - 1); i >= 0; i--) {
            if (rests.get(i).getStart().before(start)) {
                start2 = rests.get(i);
                break;
            }
        }

        activities = getActivitiesAfterDate(activities, start2 != null ? start2.getEnd() : getFirst(activities).getStartTime());

        // The full rest list is passed; getAllDrivingSessions itself skips the rests that end
        // before the first remaining activity.
        return getAllDrivingSessions(activities, rests);
    }

    /**
     * One total per session, in session order.
     */
    private List<Duration> getDurationsOfDrivingSessionsSinceStartOfWeek(List<IDtcoActivity> activities, List<DailyRestActivityInfo> rests) {
        List<Duration> res = new ArrayList<Duration>();

        List<List<IDtcoActivity>> drivingSessions = getDrivingSessionsSinceStartOfWeek(activities, rests);

        for (List<IDtcoActivity> activitiesPerAntrag : drivingSessions) {
            res.add(getTotalDuration(activitiesPerAntrag));
        }

        return res;
    }

    @Override
    public void calc(IDtcoActivityList activities, DTCOAnalysisContext context) {
        // The done flag is set before any computing, so it stays set even if a later step throws.
        setCalculationDone();
        if (!dailyRestDtcoAnalysisAlgorithm.isCalculationDone()) {
            System.out.print("DailyRestDtcoAnalysisAlgorithm Calculations not done -> recalc once");
            // Running the rest algorithm here with the same activities and context makes its daily
            // rests and last rest end match this run.
            dailyRestDtcoAnalysisAlgorithm.calc(activities, context);
        }
        // getResultEntry returns the general entry type, so the cast is needed to reach the daily
        // rests and the last rest end.
        DailyRestDtcoAnalysisResultEntry dailyRestnResult = (DailyRestDtcoAnalysisResultEntry) dailyRestDtcoAnalysisAlgorithm.getResultEntry();

        UTCDate lastRestEndTime = dailyRestnResult.getLastRestEndtime() != null ? new UTCDate(dailyRestnResult.getLastRestEndtime()) : null;
        dailyDrivingResult.nrOfUsedExtendedDrivingDurations = calcExtendedDrivingSessions(activities.getList(), dailyRestnResult.getDailyRests());

        // With a known last rest end, only driving after that end counts toward the current daily
        // period, which ends at the last activity's end.
        if (lastRestEndTime != null) {
            List<IDtcoActivity> drivingsSinceLastRestEnd = getActivitiesAfterDate(getDrivings(activities.getList()), lastRestEndTime);
            dailyDrivingResult.drivingDurationSinceLastRest = getTotalDuration(drivingsSinceLastRestEnd);
            dailyDrivingResult.drivingPeridoStart = lastRestEndTime;
            dailyDrivingResult.drivingPeridoEnd = getLast(activities.getList()).getEndTime();
        } else {
            // Without any daily rest the whole list is one period, so all driving from the first
            // activity on is summed.
            List<IDtcoActivity> drivingsInPeriod = getActivitiesAfterDate(getDrivings(activities.getList()), getFirst(activities.getList()).getStartTime());
            dailyDrivingResult.drivingDurationSinceLastRest = getTotalDuration(drivingsInPeriod);
            dailyDrivingResult.drivingPeridoStart = getFirst(activities.getList()).getStartTime();
            dailyDrivingResult.drivingPeridoEnd = getLast(activities.getList()).getEndTime();
        }

        // Picks the extended or the normal daily maximum from the entry, after its session count
        // has been set above.
        if (dailyDrivingResult.isExtendedDrivingSessionAllowed()) {
            dailyDrivingResult.maxAllowedDrivingDurationSinceLastRest = DtcoActitityConstants.MaxAllowedExtendedDrivingDurationPerDay;
        } else {
            dailyDrivingResult.maxAllowedDrivingDurationSinceLastRest = DtcoActitityConstants.MaxAllowedDrivingDurationPerDay;
        }

        // The limit chosen above is only a base value. A non-null result without the increased
        // allowance carries it back unchanged.
        IncreasedDrivingTimeToReachWeeklyRestDestinationResult increasedTime = calcMaxAllowedDrivingDurationWithIncreasedTimeToReachWeeklyRestDestination(dailyDrivingResult.maxAllowedDrivingDurationSinceLastRest,
                dailyDrivingResult.drivingPeridoStart, lastRestEndTime, activities, context, settings);
        // The call above runs even when no last rest end exists, with null passed for it; a null
        // result keeps the limit chosen above.
        if (increasedTime != null) {
            dailyDrivingResult.maxAllowedDrivingDurationSinceLastRest = increasedTime.maxAllowedTotalDrivingDuration;
            dailyDrivingResult.hasIncreasedDrivingTimeToReachWeeklyRestDestination = increasedTime.hasIncreasedDrivingTimeToReachWeeklyRestDestination;
        }
    }

    @Override
    public DtcoViewFilterType getAlgoType() {
        return DtcoViewFilterType.DailyDriving;
    }

    @Override
    public DailyDrivingTimeDtcoAnalysisResultEntry getResultEntry() {
        return dailyDrivingResult;
    }

    @Override
    public void setResult(IDtcoAnalysisResult result) {
        result.setDailyDrivingTime(dailyDrivingResult);
    }
}
