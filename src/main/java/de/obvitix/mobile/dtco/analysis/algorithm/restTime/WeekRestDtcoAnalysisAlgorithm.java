/*
 * Finds the driver's weekly rests in tachograph activities and works out when the next weekly rest
 * is due and how long it must be. calc anchors on the earliest rest reaching the regular weekly
 * minimum, then calls findNextWeekRest again and again, each time from the end of the rest just
 * found. Each reduced rest is recorded as owed, and searchReducedRestCompensation and
 * doCompensation let later long rests pay it back. Consecutive reduced rests abroad are counted,
 * judged against the driver's residence and operations centre countries and, where available, the
 * current location. The result entry field is replaced by every calc call and exposed through
 * setResult and the getters, so calc must run first.
 */
package de.obvitix.mobile.dtco.analysis.algorithm.restTime;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.base.utils.fms.ActivityType;
import de.obvitix.mobile.dtco.analysis.DtcoActitityConstants;
import de.obvitix.mobile.dtco.analysis.algorithm.AbstractDtcoAnalysisAlgorithm;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOActivityTemplateComparator;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisContext;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilterType;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivity;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivityList;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.INextRestDurationDtcoAnalysisResult;
import de.obvitix.mobile.dtco.analysis.data.result.restTime.WeeklyRestDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.model.ReducedWeeklyRestToCompensate;
import de.obvitix.mobile.dtco.model.location.ILocation;
import de.obvitix.mobile.dtco.model.location.ILocationService;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class WeekRestDtcoAnalysisAlgorithm extends AbstractRestDtcoAnalysisAlgorithm {

  @Override
  public DtcoViewFilterType getAlgoType() {
    return DtcoViewFilterType.WeeklyRest;
  }

  /**
   * Replaced at the start of every calc call. setResult and both getters hand out this same
   * instance, so they reflect the latest calc, or the initially constructed entry if calc has not
   * run.
   */
  private WeeklyRestDtcoAnalysisResultEntry weeklyRestDtcoAnalysisResultEntry = new WeeklyRestDtcoAnalysisResultEntry();

  private final ILocationService locationService;

  /**
   * When true, calc takes the calculation time from the end of the last activity instead of the
   * clock, so the result depends only on the given activities.
   */
  private boolean testMode = false;

  /**
   * Rest types passed to insertCurrentRestDuration at the end of calc; holds only BreakRest by
   * default.
   */
  protected ArrayList<ActivityType> allowedRestTypes = new ActivityTypeArrayList();

  public WeekRestDtcoAnalysisAlgorithm(boolean pTestMode, ILocationService locationService) {
    testMode = pTestMode;
    this.locationService = locationService;
  }

  /**
   * Removes in place each owed reduced rest whose latest expiration lies strictly before the given
   * date; an entry expiring exactly at that date is kept.
   */
  private void cleanupDetectedReducedRests(List<ReducedWeeklyRestToCompensate> pReducedRests, Date pNextRestStart) {

    Iterator<ReducedWeeklyRestToCompensate> iter = pReducedRests.iterator();
    while (iter.hasNext()) {
      ReducedWeeklyRestToCompensate rest = iter.next();
      if (rest.getLatestExpiration().getTime() < pNextRestStart.getTime()) {
        iter.remove();
      }
    }

  }

  /**
   * Pays off owed reduced rests in list order from a surplus of rest time. Each entry's shortfall
   * is the regular weekly minimum minus its duration, and an entry is cleared only if the
   * remaining surplus covers the whole shortfall; otherwise it is skipped and the next entry is
   * tried. Example: with shortfalls of 21 h and 3 h and a surplus of 10 h, the first entry is
   * skipped and the second is cleared, leaving 7 h. A zero or negative surplus does nothing.
   */
  private void doCompensation(List<ReducedWeeklyRestToCompensate> pReducedRests, long resttime, IDtcoActivity dtcoActivity) {
    if (resttime > 0) {
      Iterator<ReducedWeeklyRestToCompensate> iter = pReducedRests.iterator();
      while (iter.hasNext() && resttime > 0) {
        ReducedWeeklyRestToCompensate rest = iter.next();
        long usedRestTime = DtcoActitityConstants.MinRegularWeekRestDuration.getDuration() - rest.getDuration().getDuration();
        if (resttime >= usedRestTime) {

          // Records which rest paid off which entry, identifying the entry by its start time.
          weeklyRestDtcoAnalysisResultEntry.weekRestAcitivityInfo.add(new WeekRestActivityInfo(dtcoActivity, "Compensate of StartTime " + DateUtilities.toUTCString(rest.getStartTime()) + " (maxCompTime="
              + new Duration(resttime) + ",usedTime=" + new Duration(usedRestTime) + ")"));
          iter.remove();
          resttime -= usedRestTime;
        }
      }
    }
  }

  /**
   * First considers only rests before the previous rest end plus the maximum gap between weekly
   * rests, and within that window takes the latest qualifying rest.
   */
  private IDtcoActivity findNextWeekRest(Date pLastRestEnd, List<IDtcoActivity> pActivities, boolean pLastRestFull, int pShortAbroadCount, DTCOAnalysisContext pContext) {

    List<IDtcoActivity> activitiesBefore = AbstractDtcoAnalysisAlgorithm.getActivitiesBeforeDate(pActivities, DateUtilities.add(pLastRestEnd, DtcoActitityConstants.MaxDurationBetweenTwoWeeklyRests));
    //First search for regular Rest
    IDtcoActivity breakRestActivtiy = AbstractDtcoAnalysisAlgorithm.getLastRestWithDuration(activitiesBefore, DtcoActitityConstants.MinRegularWeekRestDuration);
    if (breakRestActivtiy != null) {
      return breakRestActivtiy;
    }
    // If the previous rest was reduced, the abroad count is not one, and the window already
    // reaches the final rest without a regular one, the search yields null, which ends the loop in
    // calc.
    if (pShortAbroadCount != 1 && !(pLastRestFull == true) && isLastSixDayBlock(activitiesBefore, pActivities)) {
      //no new week rest
      return null;
    }
    //Then for reduced rests
    IDtcoActivity lastRest = AbstractDtcoAnalysisAlgorithm.getLastRestWithDuration(activitiesBefore, DtcoActitityConstants.MinReducedWeekRestDuration);
    // After exactly one short rest abroad, only another reduced rest abroad is accepted from the
    // window, walking back from the latest candidate.
    if (pShortAbroadCount == 1) {
      while (lastRest != null && !isRestShortAndAbroad(lastRest, pContext)) {
        lastRest = AbstractDtcoAnalysisAlgorithm.getLastRestWithDuration(AbstractDtcoAnalysisAlgorithm.getActivitiesBeforeDate(activitiesBefore, lastRest.getStartTime()), DtcoActitityConstants.MinReducedWeekRestDuration);
      }
    }
    // If nothing qualified, this falls back to the earliest rest with at least the reduced minimum
    // anywhere after the previous rest, even beyond the window and without the abroad filter.
    if (lastRest != null) {
      return lastRest;
    } else {
      //whatever we got
      return AbstractDtcoAnalysisAlgorithm.getFirstRestWithDuration(pActivities, DtcoActitityConstants.MinReducedWeekRestDuration);
    }
  }

  /**
   * Uses the reduced minimum when the last weekly rest was full or a short rest abroad is
   * possible, and otherwise the regular minimum. The given duration is added on top, such as the
   * shortfalls of two short rests abroad.
   */
  private Duration getMinDurationOfNextRest(boolean pLastRestFull, boolean pShortAbroadPossible, Duration pCurrentDuration) {
    return (pLastRestFull == true || pShortAbroadPossible == true ? DtcoActitityConstants.MinReducedWeekRestDuration : DtcoActitityConstants.MinRegularWeekRestDuration)
        .addDurationToNewInstance(pCurrentDuration);
  }

  /**
   * returns if the drivers is currently abroad
   */
  private AbroadCheckResult isAbroadCurrently(DTCOAnalysisContext pContext) {

    // Without a location service or the driver's country fields, the driver counts as not abroad
    // and no location is reported.
    if (locationService != null && pContext.hasCountryFieldsFilled()) {
      ILocation currentLoc = locationService.getCurrentLocation();
      if (currentLoc != null && currentLoc.getCountryCode() != null) {
        boolean isAbroad = isCountryAbroad(currentLoc.getCountryCode(), pContext);
        return new AbroadCheckResult(isAbroad, currentLoc);
      }

    }

    return new AbroadCheckResult(false, null);
  }

  /**
   * Abroad means a non-null country code matching neither the residence nor the operations centre
   * country; false when the context lacks these fields.
   */
  private boolean isCountryAbroad(String pCountryCode, DTCOAnalysisContext pContext) {
    return pCountryCode != null && pContext.hasCountryFieldsFilled()
        && !(pContext.DriverResidenceCountry.equals(pCountryCode) || pContext.DriverOperationsCenterCountry.equals(pCountryCode));
  }

  /**
   * True when the window's last rest is also the last rest overall, meaning the window already
   * covers every remaining rest.
   */
  private boolean isLastSixDayBlock(List<IDtcoActivity> pActivities, List<IDtcoActivity> pAllActivties) {
    IDtcoActivity lastAct = AbstractDtcoAnalysisAlgorithm.getLast(pActivities);
    IDtcoActivity last = AbstractDtcoAnalysisAlgorithm.getLast(pAllActivties);
    return lastAct != null && lastAct.equals(last);
  }

  /**
   * Reduced means strictly shorter than the regular weekly minimum.
   */
  private boolean isRestReduced(IDtcoActivity pRest) {
    return pRest.getDuration().isSmallerThan(DtcoActitityConstants.MinRegularWeekRestDuration);
  }

  private boolean isRestShortAndAbroad(IDtcoActivity pRest, DTCOAnalysisContext pContext) {
    if (isRestReduced(pRest)) {
      return isCountryAbroad(pRest.getCountryCode(), pContext);

    } else {
      return false;
    }
  }

  /**
   * Rests starting before the given weekly rest each offer their length beyond the reduced daily
   * rest to pay off owed rests; with a null weekly rest, every listed rest is used. The weekly
   * rest's own excess over the regular minimum is applied afterwards only when the flag is false.
   * calc passes whether the found rest is reduced, so only a full weekly rest contributes its
   * excess.
   */
  private void searchReducedRestCompensation(List<IDtcoActivity> pActivities, IDtcoActivity pWeekRest, boolean lastRestFull, List<ReducedWeeklyRestToCompensate> reducedRests) {

    for (IDtcoActivity act : pActivities) {
      if (pWeekRest == null || act.getStartTime().getTime() < pWeekRest.getStartTime().getTime()) {
        long remainingTime = act.getDuration().getDuration() - DtcoActitityConstants.DailyRestReducedDuration.getDuration();
        doCompensation(reducedRests, remainingTime, act);
        // Stops as soon as nothing is owed.
        if (reducedRests.isEmpty()) {
          return;
        }
      } else {
        continue;
      }
    }

    if (pWeekRest != null && !lastRestFull) {
      long remainingTime = pWeekRest.getDuration().getDuration() - DtcoActitityConstants.MinRegularWeekRestDuration.getDuration();
      doCompensation(reducedRests, remainingTime, pWeekRest);
    }

  }

  /**
   * Walks weekly rests in order from the anchor rest, tracking owed reduced rests and runs of
   * reduced rests abroad, then fills the entry with the next due date, the minimum length and the
   * rests still owed.
   */
  @Override
  public void calc(IDtcoActivityList pDtcoActivities, DTCOAnalysisContext pContext) {
    weeklyRestDtcoAnalysisResultEntry = new WeeklyRestDtcoAnalysisResultEntry();
    weeklyRestDtcoAnalysisResultEntry.weekRestAcitivityInfo = new ArrayList<WeekRestActivityInfo>();

    List<IDtcoActivity> activities = pDtcoActivities.getList();
    List<IDtcoActivity> restActivities = AbstractDtcoAnalysisAlgorithm.getRests(activities);

    if (this.testMode)
      weeklyRestDtcoAnalysisResultEntry.setCalculationTime(AbstractDtcoAnalysisAlgorithm.getLast(pDtcoActivities.getList()).getEndTime());
    else
      weeklyRestDtcoAnalysisResultEntry.setCalculationTime(DateUtilities.getActDateTime());

    ArrayList<ReducedWeeklyRestToCompensate> reducedRests = new ArrayList<ReducedWeeklyRestToCompensate>();
    boolean lastRestFull = true;

    setCalculationDone();
    Date lastRestEnd;
    // Anchor is the earliest rest at least as long as the regular minimum. Without one, counting
    // starts at the first activity's start with a zero last duration.
    IDtcoActivity lastActivity = AbstractDtcoAnalysisAlgorithm.getFirstRestWithDuration(restActivities, DtcoActitityConstants.MinRegularWeekRestDuration);
    Duration lastRestDuration;

    if (lastActivity != null) {
      lastRestEnd = lastActivity.getEndTime();
      lastRestDuration = lastActivity.getDuration();

      weeklyRestDtcoAnalysisResultEntry.weekRestAcitivityInfo.add(new WeekRestActivityInfo(lastActivity, "Full"));
    } else {
      //No Week Rest done over all
      lastRestEnd = AbstractDtcoAnalysisAlgorithm.getFirst(activities).getStartTime();
      lastRestDuration = new Duration();
      lastActivity = null;
    }
    weeklyRestDtcoAnalysisResultEntry.LastNormalRestEndDate = lastRestEnd;

    IDtcoActivity previusLastActivity = null;

    // Number of consecutive reduced rests taken abroad; any other reduced rest or any full rest
    // resets it.
    int actShortAbroadCount = 0;
    boolean isShortAndAbroad = false;

    List<IDtcoActivity> activitesAfterLastWeekRest = AbstractDtcoAnalysisAlgorithm.getActivitiesAfterDate(restActivities, lastRestEnd);
    IDtcoActivity activity = findNextWeekRest(lastRestEnd, activitesAfterLastWeekRest, lastRestFull, actShortAbroadCount, pContext);

    while (activity != null) {

      //If there are activities with no compensation, search if this activity can be compensated

      boolean workActIsReduced = isRestReduced(activity);
      // Before the found rest is classified, the rests between the previous weekly rest and it try
      // to pay off earlier reduced rests.
      if (!reducedRests.isEmpty()) {
        searchReducedRestCompensation(activitesAfterLastWeekRest, activity, workActIsReduced, reducedRests);
      }

      if (workActIsReduced) {
        //Reduced Activity found
        boolean isCurrentShortAndAbroad = isRestShortAndAbroad(activity, pContext);
        if (isCurrentShortAndAbroad) {
          actShortAbroadCount++;
        } else {
          actShortAbroadCount = 0;
        }

        // A second consecutive reduced rest abroad is not added as owed, and the first one is
        // taken back out when it is the newest entry and ended at the previous rest end. If the
        // run ends here, their two shortfalls are applied after the loop instead. A third such
        // rest makes the count 3 and is added again.
        if (actShortAbroadCount == 2) {
          if (reducedRests.size() > 0 && reducedRests.get(reducedRests.size() - 1).getEndTime().equals(lastRestEnd)) {
            reducedRests.remove(reducedRests.size() - 1);
          }
        } else {
          reducedRests.add(new ReducedWeeklyRestToCompensate(activity));
        }
        String restInfo = isCurrentShortAndAbroad ? "Reduced abroad" : "Reduced";
        // The info text carries the shortfall against the regular minimum.
        weeklyRestDtcoAnalysisResultEntry.weekRestAcitivityInfo
            .add(new WeekRestActivityInfo(activity, restInfo + " (" + DtcoActitityConstants.MinRegularWeekRestDuration.subtractDurationToNewInstance(activity.getDuration()) + ")"));
      } else {

        //Full detected: normal break rest
        weeklyRestDtcoAnalysisResultEntry.LastNormalRestEndDate = activity.getEndTime();
        weeklyRestDtcoAnalysisResultEntry.weekRestAcitivityInfo.add(new WeekRestActivityInfo(activity, "Full"));
        actShortAbroadCount = 0;
      }

      lastRestEnd = activity.getEndTime();
      lastRestDuration = activity.getDuration();

      // Entries that expired before this rest ended are dropped before the next search.
      cleanupDetectedReducedRests(reducedRests, lastRestEnd);
      previusLastActivity = lastActivity;
      lastActivity = activity;
      // Feeds both the next findNextWeekRest call and the minimum computed after the loop.
      lastRestFull = !workActIsReduced;
      activitesAfterLastWeekRest = AbstractDtcoAnalysisAlgorithm.getActivitiesAfterDate(restActivities, lastRestEnd);
      activity = findNextWeekRest(lastRestEnd, activitesAfterLastWeekRest, lastRestFull, actShortAbroadCount, pContext);
    }

    // Rests after the last weekly rest may still pay off what is owed; no weekly rest excess
    // applies here.
    if (!reducedRests.isEmpty()) {
      searchReducedRestCompensation(activitesAfterLastWeekRest, null, false, reducedRests);
    }

    Duration durationBetweenAbroadActivities = new Duration();
    weeklyRestDtcoAnalysisResultEntry.usedDriverResidenceCountry = pContext.DriverResidenceCountry;
    weeklyRestDtcoAnalysisResultEntry.usedOperationsCentreCountry = pContext.DriverOperationsCenterCountry;
    // For two short rests abroad in a row, both shortfalls are summed. Example: shortfalls of 20 h
    // and 18 h give 38 h, which moves the next due date 38 h earlier and adds 38 h to the minimum
    // next rest. After a single such rest, the current location decides whether another short rest
    // abroad is possible.
    if (lastActivity != null && isRestShortAndAbroad(lastActivity, pContext)) {
      if (actShortAbroadCount == 2) {
        Duration usedMinDuration = DtcoActitityConstants.MinRegularWeekRestDuration;

        durationBetweenAbroadActivities.addDuration(usedMinDuration.subtractDurationToNewInstance(lastRestDuration));
        durationBetweenAbroadActivities.addDuration(usedMinDuration.subtractDurationToNewInstance(previusLastActivity.getDuration()));
      } else {
        AbroadCheckResult result = isAbroadCurrently(pContext);
        {
          weeklyRestDtcoAnalysisResultEntry.usedCurrentCountry = result.usedLocation != null ? result.usedLocation.getCountryCode() : null;
          weeklyRestDtcoAnalysisResultEntry.usedCurrentCountryTimestamp = result.usedLocation != null ? result.usedLocation.getTimeStamp() : null;
          if (result.isAbroad) {
            isShortAndAbroad = true;
          }
        }
      }
    }

    // Entries already expired at the calculation time are left out of the result.
    cleanupDetectedReducedRests(reducedRests, weeklyRestDtcoAnalysisResultEntry.getCalculationTime());

    weeklyRestDtcoAnalysisResultEntry.LastRestEndDate = lastRestEnd;
    weeklyRestDtcoAnalysisResultEntry.setDurationOfLastWeeklyRest(lastRestDuration);

    // The next weekly rest is due at most the maximum gap after the last one ended.
    weeklyRestDtcoAnalysisResultEntry.NextRestStartDate = new Date(lastRestEnd.getTime() + DtcoActitityConstants.MaxDurationBetweenTwoWeeklyRests.getDuration());
    if (durationBetweenAbroadActivities.getDuration() > 0) {
      weeklyRestDtcoAnalysisResultEntry.NextRestStartDate = DateUtilities.sub(weeklyRestDtcoAnalysisResultEntry.NextRestStartDate, durationBetweenAbroadActivities);
    }
    weeklyRestDtcoAnalysisResultEntry.minDurationOfNextRest = getMinDurationOfNextRest(lastRestFull, isShortAndAbroad, durationBetweenAbroadActivities);
    weeklyRestDtcoAnalysisResultEntry.setDetectedReducedWeeklyRestsToCompensate(reducedRests);
    weeklyRestDtcoAnalysisResultEntry.isNextRestShortAndAbroadPossible = isShortAndAbroad;
    insertCurrentRestDuration(pDtcoActivities.getList(), DTCOActivityTemplateComparator.getInstanceFromTypes(allowedRestTypes));

  }

  /**
   * Publishes the entry from the latest calc run.
   */
  @Override
  public void setResult(IDtcoAnalysisResult pRes) {
    pRes.setWeeklyRest(weeklyRestDtcoAnalysisResultEntry);
  }

  @Override
  public INextRestDurationDtcoAnalysisResult getDtcoAnalysisResult() {
    return weeklyRestDtcoAnalysisResultEntry;
  }

  @Override
  public IDtcoAnalysisResultEntry getResultEntry() {
    return weeklyRestDtcoAnalysisResultEntry;
  }

  /**
   * Pairs the abroad decision with the location it was based on, so calc can report the country
   * and timestamp it used.
   */
  private static class AbroadCheckResult {
    public boolean isAbroad;
    public ILocation usedLocation;

    public AbroadCheckResult(boolean pIsAbroad, ILocation pUsedLocation) {
      isAbroad = pIsAbroad;
      usedLocation = pUsedLocation;
    }
  }

  /**
   * Holds only BreakRest, with an initial capacity of one.
   */
  private static class ActivityTypeArrayList extends ArrayList<ActivityType> {
    private static final long serialVersionUID = -6191269998597968481L;

    public ActivityTypeArrayList() {
      super(1);
      add(ActivityType.BreakRest);
    }
  }
}
