/*
 * Walks forward through a driver's activities and collects each daily rest that closes a working
 * day into one shared result entry. calc sets the starting point: for the driving-time variant,
 * one week before the start of the week of the last activity; otherwise, the end of the last
 * weekly rest, running the weekly algorithm first if it has not run. Each pass of the main loop
 * does three things in order. It optionally looks for a rest taken on a ferry, then tests for
 * multi-driver mode, where the next long rest closes the day. Otherwise it counts reduced rests
 * and takes the next long rest. performFerryCheck writes into the same entry as calc, and each
 * accepted rest moves the entry's last rest end time, which the next pass starts from.
 */
package de.obvitix.mobile.dtco.analysis.algorithm.restTime;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.base.utils.fms.ActivityType;
import de.obvitix.mobile.dtco.analysis.DtcoActitityConstants;
import de.obvitix.mobile.dtco.analysis.algorithm.AbstractDtcoAnalysisAlgorithm;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOActivityTemplate;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOActivityTemplateComparator;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisContext;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilterType;
import de.obvitix.mobile.dtco.analysis.data.activity.DrivingState;
import de.obvitix.mobile.dtco.analysis.data.activity.DtcoActivity;
import de.obvitix.mobile.dtco.analysis.data.activity.DtcoActivityMergePart;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivity;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivityList;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.INextRestDurationDtcoAnalysisResult;
import de.obvitix.mobile.dtco.analysis.data.result.restTime.DailyRestDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.restTime.FerryRestResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.restTime.WeeklyRestDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.file.driver.parts.sub.SpecificConditionsRecordDriverCardData;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class DailyRestDtcoAnalysisAlgorithm extends AbstractRestDtcoAnalysisAlgorithm {


    /**
     * Gates the ferry check at the top of each pass of the calc loop.
     */
    private final boolean ferryDerogationProcessingEnabled;

    /**
     * When true, the calculation time is the end of the last activity instead of the current
     * clock, so repeated runs over the same data give the same time.
     */
    private boolean testMode = false;

    /**
     * One instance is reused across calc calls. calc clears its daily rests and ferry entry first,
     * and setResult and both getters hand out this same object.
     */
    protected final DailyRestDtcoAnalysisResultEntry dailyRestDtcoAnalysisResultEntry = new DailyRestDtcoAnalysisResultEntry();

    /**
     * One hour plus one millisecond. isSmallerThan is strict, so interruptions totalling exactly
     * 60 minutes pass, while 60 minutes and 1 ms fail.
     */
    private static final Duration MAX_FERRY_INTERRUPTIONS_DURATION = new Duration(60 * 60 * 1000 + 1L);

    /**
     * Holds only BreakRest and is the rest-type filter for getDurationOfCurrentRest and
     * insertCurrentRestDuration.
     */
    protected final ArrayList<ActivityType> allowedRestTypes = new ActivityTypeArrayList();
    /**
     * May be null, as in the driving-time subclass. It is only dereferenced when
     * isCalculationForDrivingTimesAlgo returns false.
     */
    private final WeekRestDtcoAnalysisAlgorithm weekRestDtcoAnalysisAlgorithm;

    public DailyRestDtcoAnalysisAlgorithm(WeekRestDtcoAnalysisAlgorithm weekRestDtcoAnalysisAlgorithm, boolean testMode, boolean ferryDerogationProcessingEnabled) {
        this.weekRestDtcoAnalysisAlgorithm = weekRestDtcoAnalysisAlgorithm;
        this.testMode = testMode;
        this.ferryDerogationProcessingEnabled = ferryDerogationProcessingEnabled;
    }


    /**
     * Filters the list to BreakRest activities and asks getFirstActivityWithDuration for the first
     * one meeting DailyRestSplitedDurationPart2. Callers treat null as having no such rest left.
     */
    private IDtcoActivity findNext9HourRest(List<IDtcoActivity> activities) {
        List<IDtcoActivity> fullRests = getActivitiesOfType(activities, ActivityType.BreakRest);

        IDtcoActivity activity9Hour = getFirstActivityWithDuration(fullRests, DtcoActitityConstants.DailyRestSplitedDurationPart2);

        return activity9Hour;

    }

    private List<IDtcoActivity> getActivities24HoursAfterLastRest(List<IDtcoActivity> activities, Date dailyRestStartDate) {
        return getActivitiesInTimespanAfterDate(activities, dailyRestStartDate, DtcoActitityConstants.MaxDurationBetweenTwoDailyRests);
    }

    /**
     * Keeps, in the original order, every activity that starts strictly before the date plus
     * maxTime. There is no lower bound, so activities before the date stay in unless the caller
     * has already trimmed the list, as calc does with getActivitiesAfterDate.
     */
    private List<IDtcoActivity> getActivitiesInTimespanAfterDate(List<IDtcoActivity> activities, Date dailyRestStartDate, Duration maxTime) {
        List<IDtcoActivity> activities24Hours = new ArrayList<IDtcoActivity>();

        Date dailyRestPlusMaxTime = DateUtilities.add(dailyRestStartDate, maxTime);

        for (IDtcoActivity act : activities) {

            if (act.getStartTime().getTime() < dailyRestPlusMaxTime.getTime()) {
                activities24Hours.add(act);
            }

        }

        return activities24Hours;
    }


    /**
     * Clips only the end of the rest to a 24-hour window starting at the given date. For example,
     * with the window ending at 06:00 and a rest from 22:00 to 08:00, 8 hours count; a rest ending
     * inside the window counts in full.
     */
    private Duration getDurationOfActivityIn24HoursAfterLastRest(IDtcoActivity currentRest, Date dailyRestStartDate) {
        Date endDate = DateUtilities.add(dailyRestStartDate, new Duration(24, 0, 0));

        if (currentRest.getEndTime().getTime() > endDate.getTime()) {
            return new Duration(endDate.getTime() - currentRest.getStartTime().getTime());
        }

        return currentRest.getDuration();
    }

    /**
     * Adds up the trailing block of allowed rest activities, walking backward from the last
     * element and stopping at the first non-matching one. Any part past the end of the
     * MaxDurationBetweenTwoDailyRests window is cut off. An empty list gives a zero duration.
     */
    private Duration getDurationOfCurrentRest(List<IDtcoActivity> activities24HoursAfterLastRest, Date dailyRestStartDate) {

        Date end24Hours = DateUtilities.add(dailyRestStartDate, DtcoActitityConstants.MaxDurationBetweenTwoDailyRests);

        Duration current24hRestDuration = new Duration();

        DTCOActivityTemplateComparator instanceFromTypes = DTCOActivityTemplateComparator.getInstanceFromTypes(allowedRestTypes);
        int i = 0;
        // Holds the last index, so size - i visits the elements from last to first; i == 0 tells
        // the comparator it is looking at the final activity.
        int size = activities24HoursAfterLastRest.size() - 1;
        for (; i <= size; i++) {
            IDtcoActivity activity = activities24HoursAfterLastRest.get(size - i);


            boolean matchingActivity = instanceFromTypes.isMatchingActivity(activity, i == 0);
            if (matchingActivity) {

                // A rest running past the window counts only from its start up to the window end.
                if (activity.getEndTime().after(end24Hours)) {
                    current24hRestDuration.addDuration(new Duration(activity.getStartTime(), end24Hours));
                } else {
                    current24hRestDuration.addDuration(activity.getDuration());
                }

            } else {
                // Stops at the first non-rest from the end, so only a rest still running at the
                // end of the list is measured.
                break;
            }

        }

        return current24hRestDuration;
    }


    /**
     * Returns null when the interruptions total more than one hour, and returns the list unchanged
     * when it has two or fewer entries. With three or more, it searches for merges only when
     * allPauses is true and returns null otherwise. The private overload removes elements from its
     * second list, so both arguments are fresh copies and the caller's list is left as is.
     */
    public static List<IDtcoActivity> getMergedFerryInterruptions(List<IDtcoActivity> interruptions, boolean allPauses) {
        Duration duration = AbstractDtcoAnalysisAlgorithm.getTotalDuration(interruptions);
        if (!duration.isSmallerThan(MAX_FERRY_INTERRUPTIONS_DURATION)) {
            return null;
        }

        if (interruptions.size() <= 2) {
            return interruptions;
        }

        if (allPauses) {
            return getMergedFerryInterruptions(new ArrayList<IDtcoActivity>(interruptions), new ArrayList<IDtcoActivity>(interruptions));
        }

        return null;
    }

    /**
     * With allPauses false, any list of three or more interruptions fails even if it is short in
     * total. The private merge search relies on this as its stop condition.
     */
    public static boolean interruptionsFulfillRequirements(List<IDtcoActivity> interruptions, boolean allPauses) {
        List<IDtcoActivity> mergedFerryInterruptions = getMergedFerryInterruptions(interruptions, allPauses);

        if (null == mergedFerryInterruptions) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * A null specific condition counts as not on a ferry.
     */
    private boolean isActivityOnFerry(IDtcoActivity currentRest) {

        return (currentRest.getSpecificConditionType() != null
                && currentRest.getSpecificConditionType().byteValue() == SpecificConditionsRecordDriverCardData.FERRY);
    }

    /**
     * Returns true only if the list holds at least one crew activity and every non-crew activity
     * ends within one hour of the first activity's start. A merged activity that crosses that
     * bound may still pass if each of its non-crew parts ends in time. Example: with the first
     * activity at 08:00, an unmerged non-crew activity from 08:30 to 09:10 gives false. An empty
     * list gives false.
     */
    private boolean isCompleteListInMultiDriverMode(List<IDtcoActivity> activities) {
        IDtcoActivity first = getFirst(activities);

        if (first != null) {
            Date endDate = DateUtilities.add(first.getStartTime(), new Duration(1, 0, 0));

            boolean isMultipleDriversMode = false;

            for (IDtcoActivity activity :
                    activities) {

                // Crew activities are skipped before the time checks, so they may lie anywhere in
                // the list.
                if (isCrewDriving(activity)) {
                    isMultipleDriversMode = true;
                    continue;
                }

                // Any non-crew activity that starts after the one-hour bound makes the whole list
                // fail.
                if (activity.getStartTime().getTime() > endDate.getTime()) {
                    return false;
                }

                if (activity.getEndTime().getTime() <= endDate.getTime()) {
                    continue;
                }

                // An unmerged activity that crosses the bound cannot be split, so the list fails.
                if (activity.getMergeParts() == null) {
                    return false;
                }

                for (DtcoActivityMergePart mergePart :
                        activity.getMergeParts()) {

                    if (mergePart.getDrivingState().equals(DrivingState.Crew)) {
                        continue;
                    }

                    if (mergePart.getEnd().getTime() > endDate.getTime()) {
                        return false;
                    }
                }

            }

            // Reaching here means no non-crew time lies past the bound. The answer then depends on
            // whether any crew activity was seen.
            return isMultipleDriversMode;

        }

        return false;
    }

    /**
     * A merged activity counts as crew driving only when every one of its parts is crew.
     */
    private boolean isCrewDriving(IDtcoActivity activity) {

        if (activity.getMergeParts() == null) {
            return activity.getDrivingState().equals(DrivingState.Crew);
        } else {
            return AbstractDtcoAnalysisAlgorithm.areAllMergePartsOfState(activity.getMergeParts(), DrivingState.Crew);
        }
    }

    /**
     * Checks whether a full DailyRestFerryDuration starting at the timestamp can still end by the
     * deadline; ending exactly at the deadline is allowed.
     */
    private boolean isEnoughTimeLeftToMakeRestOnFerry(Date userNeverSelectiveTimestamp, Date
            end24HoursAfterDailyRest) {
        Date ferryRestEnd = DateUtilities.add(userNeverSelectiveTimestamp, DtcoActitityConstants.DailyRestFerryDuration);

        return ferryRestEnd.getTime() <= end24HoursAfterDailyRest.getTime();
    }


    /**
     * Returns true as soon as any BreakRest, clipped to the 24 hours after dailyRestEnd, reaches
     * the DailyRestSplitedDurationPart1 length. Order in the list does not matter here.
     */
    private boolean isFirstPartOfSplitAlreadyDone(List<IDtcoActivity> activities24HoursAfterLastRest, Date
            dailyRestEnd) {

        for (IDtcoActivity activity :
                activities24HoursAfterLastRest) {
            if (activity.getActivityType() == ActivityType.BreakRest) {
                Duration currentRestDuration = getDurationOfActivityIn24HoursAfterLastRest(activity, dailyRestEnd);

                boolean is3HourRest = isLongerThan3Hours(currentRestDuration);

                if (is3HourRest) {
                    return true;
                }

            }


        }

        return false;
    }


    /**
     * Counts as the last day when no long rest is left, or when that rest is the final activity of
     * the full list.
     */
    private boolean isLastDay(IDtcoActivity rest9, IDtcoActivityList activities) {
        return (rest9 == null || rest9.equals(activities.getLast()));
    }

    /**
     * All three threshold checks compare milliseconds and include the boundary.
     */
    private boolean isLongerThan11Hours(Duration currentRestDuration) {
        return currentRestDuration.getDuration() >= DtcoActitityConstants.DailyRestNormalDuration.getDuration();
    }

    private boolean isLongerThan3Hours(Duration currentRestDuration) {
        return currentRestDuration.getDuration() >= DtcoActitityConstants.DailyRestSplitedDurationPart1.getDuration();
    }

    private boolean isLongerThan9Hours(Duration currentRestDuration) {
        return currentRestDuration.getDuration() >= DtcoActitityConstants.DailyRestSplitedDurationPart2.getDuration();
    }

    /**
     * Prüft, ob bis zur nächsten 9h Pause im Mehrfahrerbetrieb gefahren wurde.<br>
     * Gibt es in diesem Zeitraum keine Fahrten, reicht eine Aktivität im Zustand Crew.
     */
    private boolean isMultibleDriverMode(List<IDtcoActivity> activitiesBeforeLastRest, Date lastRestEndDate) {
        IDtcoActivity rest9 = findNext9HourRest(activitiesBeforeLastRest);

        // Without a long rest, the whole remaining list is examined.
        List<IDtcoActivity> activitiesBetweenLastRestAndFirst9HourRest = activitiesBeforeLastRest;
        if (rest9 != null) {
            activitiesBetweenLastRestAndFirst9HourRest = AbstractDtcoAnalysisAlgorithm.getActivitiesBeforeDate(activitiesBeforeLastRest, rest9.getStartTime());
        }

        List<IDtcoActivity> drivings = AbstractDtcoAnalysisAlgorithm.getDrivings(activitiesBetweenLastRestAndFirst9HourRest);

        boolean isMultipleDriversMode = false;

        // When there is driving, only the driving activities go through the one-hour completeness
        // test.
        if (drivings.size() > 0) {
            isMultipleDriversMode = isCompleteListInMultiDriverMode(drivings);
        } else {

            // With no driving at all, any activity in the crew driving state, whatever its type,
            // is enough.
            List<IDtcoActivity> restsInMultiDriverMode =
                    AbstractDtcoAnalysisAlgorithm.getActivitiesOfType(
                            activitiesBetweenLastRestAndFirst9HourRest,
                            DTCOActivityTemplateComparator.getInstanceFromTemplate(new DTCOActivityTemplate(null, DrivingState.Crew, null)));

            isMultipleDriversMode = restsInMultiDriverMode.size() > 0;
        }

        return isMultipleDriversMode;
    }


    /**
     * Tries two routes. (a) If a crew activity lies within the standard window, a ferry check runs
     * over the shorter multi-driver window and must be followed by a passing multi-driver test.
     * (b) Otherwise, or if (a) fails, a ferry check runs over the standard window. Each ferry
     * check removes elements from the list it is given and writes into the result entry. A rest
     * recorded in (a) therefore stays recorded even when its multi-driver test fails.
     */
    private boolean isNextRestOnFerry(List<IDtcoActivity> remainingActivities, DailyRestDtcoAnalysisResultEntry
            entryObject) {

        // Read once, so both ferry checks measure from the same start even if the first one moves
        // the entry's end time.
        Date dailyRestEnd = entryObject.getLastRestEndtime();

        List<IDtcoActivity> activities24HoursAfterLastRest = getActivities24HoursAfterLastRest(remainingActivities, dailyRestEnd);
        DTCOActivityTemplateComparator crewComparator = DTCOActivityTemplateComparator.getInstanceFromTemplate(new DTCOActivityTemplate(null, DrivingState.Crew, null));

        IDtcoActivity firstCrewActivity = AbstractDtcoAnalysisAlgorithm.getFirstActivityOfType(activities24HoursAfterLastRest, crewComparator);


        // Prüft a) ob Kollege vor Eintreten des RestControl-Pointes machen oder
        if (firstCrewActivity != null) {

            Duration restControlEndTime = DtcoActitityConstants.MaxDurationBetweenTwoDailyRestsInMultiDriverMode;

            Date endDateOfToleranceOfFirstCrewDriving = DateUtilities.add(dailyRestEnd, restControlEndTime);
            List<IDtcoActivity> activitiesAfterLastRestButBeforeFirstKlotener = getActivitiesInTimespanAfterDate(remainingActivities, dailyRestEnd, restControlEndTime);
            if (performFerryCheck(activitiesAfterLastRestButBeforeFirstKlotener, remainingActivities, endDateOfToleranceOfFirstCrewDriving)) {

                // Reads the end time from the entry again. After a successful ferry check this is
                // the end of the ferry rest just found, not dailyRestEnd.
                List<IDtcoActivity> activitiesBeforeLastRest = AbstractDtcoAnalysisAlgorithm.getActivitiesBeforeDate(remainingActivities,
                        entryObject.getLastRestEndtime());

                boolean isMultipleDriverMode = isCompleteListInMultiDriverMode(activitiesBeforeLastRest);

                if (isMultipleDriverMode) {
                    return true;
                }
            }


        }

        // oder b) Fährpause vorliegt
        return performFerryCheck(activities24HoursAfterLastRest, remainingActivities, DateUtilities.add(dailyRestEnd, DtcoActitityConstants.MaxDurationBetweenTwoDailyRests));
    }


    /**
     * Returns false, meaning not reduced, when a BreakRest clipped to the window reaches the
     * normal duration, or when a rest of at least the split part-2 length follows an earlier one
     * of at least the part-1 length. Otherwise it returns true, including for an empty list. Order
     * matters. A 4 h rest then a 9 h rest gives false. A 9 h rest then a 4 h rest gives true,
     * because the 9 h rest only sets the flag and the 4 h rest is too short.
     */
    private boolean isReducedRest(List<IDtcoActivity> activities24HoursAfterLastRest, Date dailyRestStartDate) {
        boolean is3HourRest = false;

        for (IDtcoActivity currentRest : activities24HoursAfterLastRest) {

            if (currentRest.getActivityType() == ActivityType.BreakRest) {


                Duration currentRestDuration9Hours = getDurationOfActivityIn24HoursAfterLastRest(currentRest, dailyRestStartDate);

                boolean is11HourRest = isLongerThan11Hours(currentRestDuration9Hours);

                if (is11HourRest) {
                    return false;
                }

                boolean is9HourRest = isLongerThan9Hours(currentRestDuration9Hours);

                // The flag comes only from earlier rests, because it is set further down for the
                // current one.
                if (is3HourRest && is9HourRest) {
                    return false;
                }

                if (isLongerThan3Hours(currentRestDuration9Hours)) {
                    is3HourRest = true;
                }

            }

        }

        return true;
    }

    /**
     * Prüft, ob mit den übergebenen Aktivitäten eine Fährpause gemacht wurde
     *
     * @param activities24HoursAfterLastRest 24 Stunden Liste mit allen Aktivitäten
     * @param pointInTimeForRestControlTime  Zeitpunkt, bis zu welchem eine Fährpause noch vollständig gemacht werden
     *                                       kann
     * @return true, wenn Fährpause eingelegt wurde, false sonst.
     */
    private boolean performFerryCheck(List<IDtcoActivity> activities24HoursAfterLastRest,
                                      List<IDtcoActivity> fullListAfterLastDailyRest,
                                      Date pointInTimeForRestControlTime) {

        // The two results: a completed ferry rest to record, and a ferry rest still running at the
        // end of the data.
        FerryRestResultEntry lastRegularFerryRest = null;
        DailyRestActivityInfo regularFerryRestTime = null;

        IDtcoActivity lastRegularFerryEndTime = null;
        // Sonderbedingung 3 = Fähre
        if (AbstractDtcoAnalysisAlgorithm.getFirstActivityWithSpecificCondition(activities24HoursAfterLastRest, (byte) 3) != null) {

            // Each pass builds one candidate starting at the head of the list and needs room for a
            // full ferry rest before the deadline. Passes shrink the caller's list, since the
            // inner loop removes the leading elements up to and including the first rest.
            while (activities24HoursAfterLastRest.size() > 0) {
                IDtcoActivity regularFirstFerryActivity = activities24HoursAfterLastRest.get(0);

                boolean regularFerryPauseCouldHappen = isEnoughTimeLeftToMakeRestOnFerry(regularFirstFerryActivity.getStartTime(), pointInTimeForRestControlTime);

                if (!regularFerryPauseCouldHappen) {
                    break;
                }

                // Only the elements up to the first rest are removed through the iterator. Later
                // rests and interruptions stay in the list for the next pass to reconsider.
                Iterator<IDtcoActivity> iterator = activities24HoursAfterLastRest.iterator();

                Duration completeRest = new Duration(0L);
                Date lastPauseEndTime = null;
                Date start = null;
                boolean ferryCheckPerformed = false;

                List<IDtcoActivity> interruptions = new ArrayList<IDtcoActivity>();

                boolean currentlyInPause = false;

                IDtcoActivity currentActivity = null;
                IDtcoActivity lastPauseActivity = null;


                while (iterator.hasNext()) {
                    // Tested before the next element is taken, so the scan stops one step after
                    // the interruption that broke the limit. That interruption is still in the
                    // list but not in the rest total.
                    if (!interruptionsFulfillRequirements(interruptions, true)) {
                        break;
                    }

                    currentActivity = iterator.next();

                    // Activities before the first rest are dropped, and the first rest opens the
                    // candidate.
                    if (lastPauseActivity == null) {

                        if (currentActivity.getActivityType().equals(ActivityType.BreakRest)) {

                            completeRest = new Duration(currentActivity.getDuration());
                            start = currentActivity.getStartTime();
                            lastPauseEndTime = currentActivity.getEndTime();
                            ferryCheckPerformed = isActivityOnFerry(currentActivity);
                            lastPauseActivity = currentActivity;
                        }

                        iterator.remove();
                        continue;
                    }

                    if (!currentActivity.getActivityType().equals(ActivityType.BreakRest)) {

                        if (!currentlyInPause) {
                            interruptions.add(new DtcoActivity(currentActivity));
                            currentlyInPause = true;
                        }

                        // Extends the current interruption, so a run of consecutive non-rest
                        // activities counts as one interruption spanning all of them.
                        interruptions.get(interruptions.size() - 1).setEndTime(currentActivity.getEndTime());
                        continue;
                    } else {
                        currentlyInPause = false;
                    }

                    ferryCheckPerformed = (ferryCheckPerformed || isActivityOnFerry(currentActivity));

                    // Only rest time is added up; the time spent in interruptions is left out.
                    completeRest.addDuration(currentActivity.getDuration());
                    lastPauseEndTime = currentActivity.getEndTime();
                    lastPauseActivity = currentActivity;
                }


                // A candidate counts only if at least one of its rests is flagged as on a ferry.
                if (ferryCheckPerformed) {

                    // True when the scan stopped on the very last activity of the full list after
                    // the last daily rest.
                    boolean isLastDay = (fullListAfterLastDailyRest.get(fullListAfterLastDailyRest.size() - 1) != null && fullListAfterLastDailyRest.get(fullListAfterLastDailyRest.size() - 1).equals(currentActivity));

                    boolean durationLongEnough = !completeRest.isSmallerThan(DtcoActitityConstants.DailyRestFerryDuration);

                    // When the rest total is long enough, the candidate is recorded. Unless this
                    // is the last day, one more head element is dropped and another pass starts,
                    // so a later qualifying candidate replaces this one.
                    if (durationLongEnough) {
                        regularFerryRestTime = new DailyRestActivityInfo();
                        regularFerryRestTime.start = start;
                        regularFerryRestTime.end = lastPauseEndTime;
                        regularFerryRestTime.duration = completeRest;
                        lastRegularFerryEndTime = lastPauseActivity;

                        if (!isLastDay) {
                            if (activities24HoursAfterLastRest.size() > 0) {
                                activities24HoursAfterLastRest.remove(0);
                            }
                            continue;
                        }
                    }

                    if (isLastDay) {

                        List<IDtcoActivity> mergedFerryInterruptions = getMergedFerryInterruptions(interruptions, true);

                        // Takes effect only when nothing is left after the last scanned activity
                        // and the interruptions can be merged within the limit. Only then is the
                        // ongoing ferry rest reported with its interruption total and count.
                        if (!iterator.hasNext() && mergedFerryInterruptions != null) {
                            dailyRestDtcoAnalysisResultEntry.restDuration = completeRest;

                            lastRegularFerryRest = new FerryRestResultEntry();

                            lastRegularFerryRest.setDurationOfInterruption(AbstractDtcoAnalysisAlgorithm.getTotalDuration(mergedFerryInterruptions));
                            lastRegularFerryRest.setDurationOfPause(completeRest);
                            lastRegularFerryRest.setInterruptionCount(mergedFerryInterruptions.size());
                            break;
                        }
                    }

                }
            }

        }

        // The last rest end moves to the end of the final rest in the recorded ferry rest, which
        // the next pass of calc starts from.
        if (regularFerryRestTime != null) {
            dailyRestDtcoAnalysisResultEntry.addDailyRest(regularFerryRestTime);
            dailyRestDtcoAnalysisResultEntry.setLastRestEndtime(lastRegularFerryEndTime.getEndTime());

        }

        if (lastRegularFerryRest != null) {
            dailyRestDtcoAnalysisResultEntry.setFerryRestResultEntry(lastRegularFerryRest);
        }

        if (regularFerryRestTime != null || lastRegularFerryRest != null) {
            return true;
        }

        return false;

    }

    /**
     * A hook that the driving-time subclass overrides. It selects the starting point in calc and
     * skips the last-activity limit on reduced rests.
     */
    protected boolean isCalculationForDrivingTimesAlgo() {
        return false;
    }

    @Override
    public void calc(IDtcoActivityList activities, DTCOAnalysisContext ctx) {
        // Clears the reused entry so rests from an earlier run are not carried over.
        dailyRestDtcoAnalysisResultEntry.getDailyRests().clear();
        dailyRestDtcoAnalysisResultEntry.setFerryRestResultEntry(null);

        Date weekBefore = null;

        if (isCalculationForDrivingTimesAlgo()) {
            Date startOfWeek = DateUtilities.toStartOfWeek(activities.getLast().getEndTime());
            // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, one week back from the start of the week
            // that holds the end of the last activity.
            weekBefore = DateUtilities.add(startOfWeek, new Duration(-7 * 24l * 60l * 60l * 1000l));
        } else {
            // The weekly result supplies the end of the last weekly rest, so the weekly
            // calculation must be done first.
            if (!weekRestDtcoAnalysisAlgorithm.isCalculationDone()) {
                weekRestDtcoAnalysisAlgorithm.calc(activities, ctx);
            }

            WeeklyRestDtcoAnalysisResultEntry resultEntry = (WeeklyRestDtcoAnalysisResultEntry) weekRestDtcoAnalysisAlgorithm.getResultEntry();
            weekBefore = resultEntry.LastRestEndDate;
        }


        List<IDtcoActivity> remainingActivities = AbstractDtcoAnalysisAlgorithm.getActivitiesAfterDate(activities.getList(), weekBefore);

        dailyRestDtcoAnalysisResultEntry.setLastRestEndtime(weekBefore);

        // Each run starts with the full number of reduced rests allowed between two weekly rests.
        dailyRestDtcoAnalysisResultEntry.nrOfRemainingReducedResttimes = DtcoActitityConstants.DailyRestNrOfAllowedReducedRestsBetweeenTwoWeeklyRests;

        setCalculationDone();

        if (testMode) {
            dailyRestDtcoAnalysisResultEntry.setCalculationTime(activities.getLast().getEndTime());
        } else {
            dailyRestDtcoAnalysisResultEntry.setCalculationTime(DateUtilities.getActDateTime());
        }


        // Each pass either accepts a rest, moves the last rest end and continues, or leaves
        // through break or return.
        while (true) {

            Date lastRestEndDate = dailyRestDtcoAnalysisResultEntry.getLastRestEndtime();


            // Trims to what follows the current last rest end. This also undoes the list changes
            // made by performFerryCheck.
            remainingActivities = AbstractDtcoAnalysisAlgorithm.getActivitiesAfterDate(remainingActivities, lastRestEndDate);


            if (ferryDerogationProcessingEnabled) {

                boolean nextRestOnFerry = isNextRestOnFerry(remainingActivities, dailyRestDtcoAnalysisResultEntry);


                // A running ferry rest at the end of the data ends calc at once and skips
                // insertCurrentRestDuration. A completed ferry rest has already moved the end
                // time, so the loop starts again from there.
                if (nextRestOnFerry) {
                    if (dailyRestDtcoAnalysisResultEntry.getFerryRestResultEntry() != null) {
                        return;
                    }
                    continue;
                }

            }


            boolean isMultipleDriverMode = isMultibleDriverMode(remainingActivities, dailyRestDtcoAnalysisResultEntry.getLastRestEndtime());

            if (isMultipleDriverMode) {
                // In multi-driver mode, the next long rest closes the day with no reduced-rest
                // accounting. If there is none, the flags are set and the loop ends at the final
                // break.
                IDtcoActivity rest9 = findNext9HourRest(remainingActivities);

                if (rest9 != null) {

                    dailyRestDtcoAnalysisResultEntry.addDailyRest(new DailyRestActivityInfo(rest9));
                    dailyRestDtcoAnalysisResultEntry.setLastRestEndtime(rest9.getEndTime());
                    continue;

                } else {
                    dailyRestDtcoAnalysisResultEntry.setFirstPartOfSplitAlreadyDone(false);

                    dailyRestDtcoAnalysisResultEntry.setMultipleDriverModeActive(true);
                }


            } else {
                List<IDtcoActivity> activities24HoursAfterLastRest = getActivities24HoursAfterLastRest(remainingActivities, dailyRestDtcoAnalysisResultEntry.getLastRestEndtime());
                IDtcoActivity rest9 = findNext9HourRest(remainingActivities);


                // With no long rest left, the entry records whether the 3-hour first part of a
                // split rest already lies in the current window.
                if (rest9 == null) {
                    dailyRestDtcoAnalysisResultEntry.setFirstPartOfSplitAlreadyDone(isFirstPartOfSplitAlreadyDone(activities24HoursAfterLastRest, dailyRestDtcoAnalysisResultEntry.getLastRestEndtime()));
                    dailyRestDtcoAnalysisResultEntry.setMultipleDriverModeActive(false);
                }


                boolean reducedRest = isReducedRest(activities24HoursAfterLastRest, dailyRestDtcoAnalysisResultEntry.getLastRestEndtime());

                if (reducedRest) {

                    // On the last day, a reduced rest counts only when the entry's duration until
                    // the next exceeding, plus the trailing rest already taken, is negative. For
                    // example, -2 h plus 1 h gives -1 h, which counts; -1 h plus 2 h does not.
                    if (isLastDay(rest9, activities)) {
                        Duration durationOfCurrentRest = getDurationOfCurrentRest(activities24HoursAfterLastRest, dailyRestDtcoAnalysisResultEntry.getLastRestEndtime());

                        boolean exceedingOn30thDay =
                                (dailyRestDtcoAnalysisResultEntry.getDurationUntilNextExceeding().getDuration() + durationOfCurrentRest.getDuration() < 0);

                        if (exceedingOn30thDay) {
                            System.out.println("DailyRest isLastDay Excceding on last Day");
                            dailyRestDtcoAnalysisResultEntry.nrOfRemainingReducedResttimes--;
                        }
                    } else {
                        dailyRestDtcoAnalysisResultEntry.nrOfRemainingReducedResttimes--;
                    }
                }


                // No long rest is left to close another day, so the search stops here.
                if (rest9 == null) {
                    break;
                }

                { // Eine reduzierte Ruhezeit als letzte Aktivität zählt nur, solange noch reduzierte Ruhezeiten übrig sind

                    // The driving-time variant skips this check and always accepts the final rest.
                    if (!isCalculationForDrivingTimesAlgo() && rest9.equals(activities.getLast())) {
                        boolean reducedRestLast = isReducedRest(activities24HoursAfterLastRest, dailyRestDtcoAnalysisResultEntry.getLastRestEndtime());


                        if (reducedRestLast && dailyRestDtcoAnalysisResultEntry.nrOfRemainingReducedResttimes <= 0) {
                            break;
                        }
                    }

                    // Accepts the long rest as this day's daily rest; the next pass starts from
                    // its end.
                    dailyRestDtcoAnalysisResultEntry.addDailyRest(new DailyRestActivityInfo(rest9));
                    dailyRestDtcoAnalysisResultEntry.setLastRestEndtime(rest9.getEndTime());
                    continue;
                }

            }

            // Reached only from multi-driver mode when no long rest is left.
            break;

        }

        // Runs over the full activity list, not just the remaining part, with the BreakRest-only
        // comparator.
        insertCurrentRestDuration(activities.getList(), DTCOActivityTemplateComparator.getInstanceFromTypes(allowedRestTypes));


    }


    @Override
    public DtcoViewFilterType getAlgoType() {
        return DtcoViewFilterType.DailyRest;
    }

    /**
     * The driving-time subclass overrides this to store the same entry in a different slot.
     */
    @Override
    public void setResult(IDtcoAnalysisResult result) {
        result.setDailyRest(dailyRestDtcoAnalysisResultEntry);
    }

    /**
     * Searches for a merging that brings the interruptions down to at most two. Two neighbours in
     * nextInterruptions are joined into one interruption running from the first one's start to the
     * second one's end, including the gap between them. The join is kept only if the merged span
     * is under the limit, and each result is tried recursively. Example: 10-minute breaks at
     * 10:00, 10:30 and 11:30. The first two merge into 10:00–10:40, which is 40 minutes. That
     * leaves two interruptions totalling 50 minutes, which are accepted.
     */
    private static List<IDtcoActivity> getMergedFerryInterruptions(List<IDtcoActivity> currentInterruptions, List<IDtcoActivity> nextInterruptions) {

        if (interruptionsFulfillRequirements(currentInterruptions, false)) {
            return currentInterruptions;
        }

        //fals es keine vereinigung mehr gibt, dann abbrechen
        if (nextInterruptions.size() < 2) {
            return null;
        }

        IDtcoActivity firstInterruption = nextInterruptions.get(0);
        IDtcoActivity secondInterruption = nextInterruptions.get(1);

        IDtcoActivity mergedInterruption = new DtcoActivity(firstInterruption);
        mergedInterruption.setEndTime(secondInterruption.getEndTime());


        if (mergedInterruption.getDuration().isSmallerThan(MAX_FERRY_INTERRUPTIONS_DURATION)) {
            // nun vereinigte Interruption bestimmen

            List<IDtcoActivity> interruptionVersionAfterMergedInterruption = new ArrayList<IDtcoActivity>(currentInterruptions);

            // The same merged object goes into both lists, so a later indexOf on the current list
            // finds it when it is joined again.
            interruptionVersionAfterMergedInterruption.add(interruptionVersionAfterMergedInterruption.indexOf(firstInterruption), mergedInterruption);
            interruptionVersionAfterMergedInterruption.remove(firstInterruption);
            interruptionVersionAfterMergedInterruption.remove(secondInterruption);


            List<IDtcoActivity> nextInterruptionsStartingWithMergedInterruption = new ArrayList<IDtcoActivity>(nextInterruptions);

            nextInterruptionsStartingWithMergedInterruption.remove(firstInterruption);
            nextInterruptionsStartingWithMergedInterruption.remove(secondInterruption);
            nextInterruptionsStartingWithMergedInterruption.add(0, mergedInterruption);


            List<IDtcoActivity> mergedFerryInterruptions = getMergedFerryInterruptions(interruptionVersionAfterMergedInterruption, nextInterruptionsStartingWithMergedInterruption);

            if (mergedFerryInterruptions != null) {
                return mergedFerryInterruptions;
            }

        }


        // This join failed, so the search moves one step along. The list is a copy owned by this
        // call chain, so removing from it is harmless to the caller.
        nextInterruptions.remove(firstInterruption);

        return getMergedFerryInterruptions(currentInterruptions, nextInterruptions);
    }

    @Override
    public INextRestDurationDtcoAnalysisResult getDtcoAnalysisResult() {
        {
            return dailyRestDtcoAnalysisResultEntry;
        }
    }

    @Override
    public IDtcoAnalysisResultEntry getResultEntry() {
        return dailyRestDtcoAnalysisResultEntry;
    }

    /**
     * A one-element list holding BreakRest; capacity 1 matches the single add.
     */
    private static class ActivityTypeArrayList extends ArrayList<ActivityType> {

        private static final long serialVersionUID = -6081564424870037150L;

        public ActivityTypeArrayList() {
            super(1);

            add(ActivityType.BreakRest);
        }


    }

}
