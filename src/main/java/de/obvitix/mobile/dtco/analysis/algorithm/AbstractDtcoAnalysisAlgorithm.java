/*
 * Filters, slices and sums lists of activities by type, time window and template, and hosts the
 * calculation of an extended driving allowance before a weekly rest. Most helpers are static and
 * return new lists, leaving their input untouched; removeActivitiesUntilFirstOccurenceOfType is
 * the exception and edits the list in place. Time-window helpers compare start and end times as
 * epoch values, while week and day boundaries are computed on a UTC calendar whose week starts on
 * Monday. Instances carry a calculation-done flag and an optional driver-input repository; without
 * that repository every driver-input lookup yields null.
 */
package de.obvitix.mobile.dtco.analysis.algorithm;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.base.utils.fms.ActivityType;
import de.obvitix.mobile.dtco.analysis.DtcoActitityConstants;
import de.obvitix.mobile.dtco.analysis.data.activity.CardSlot;
import de.obvitix.mobile.dtco.analysis.data.activity.CustomizableDtcoActivityMergeAlgo;
import de.obvitix.mobile.dtco.analysis.data.activity.DrivingState;
import de.obvitix.mobile.dtco.analysis.data.activity.DtcoActivity;
import de.obvitix.mobile.dtco.analysis.data.activity.DtcoActivityMergePart;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivity;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivityList;
import de.obvitix.mobile.dtco.model.driverInput.DriveAndRestDriverInputType;
import de.obvitix.mobile.dtco.model.driverInput.IDriveAndRestDriverInput;
import de.obvitix.mobile.dtco.model.driverInput.IDriveAndRestDriverInputRepository;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.TimeZone;

public abstract class AbstractDtcoAnalysisAlgorithm implements IDtcoAnalysisAlgorithm
{

	/**
	 * Set by setCalculationDone and cleared by reset; isCalculationDone reports it.
	 */
	private boolean isCalculationDone;

	/**
	 * Returns true for an empty list, since no part can disagree with the state.
	 */
	protected static boolean areAllMergePartsOfState(List<DtcoActivityMergePart> mergePartList, DrivingState state)
	{
		for (DtcoActivityMergePart mergePart : mergePartList)
		{
			if (mergePart.getDrivingState().equals(state) == false)
				return false;
		}

		return true;
	}

	/**
	 * Drops only entries that are both availability and in the co-driver slot; availability in the
	 * driver slot and co-driver entries of other types are kept.
	 */
	public static List<IDtcoActivity> filterAvailableAndCodriverOut(List<IDtcoActivity> list)
	{
		List<IDtcoActivity> result = new ArrayList<IDtcoActivity>();

		for (IDtcoActivity activityInfo : list)
		{
			if (activityInfo.getActivityType() != ActivityType.Availablility || activityInfo.getCardSlot() != CardSlot.CoDriver)
				result.add(activityInfo);
		}
		return result;
	}

	/**
	 * Keeps every activity that ends strictly after cutDate, including one that straddles it,
	 * which is returned whole rather than clipped; an activity ending exactly at cutDate is left
	 * out.
	 */
	public static List<IDtcoActivity> getActivitiesAfterDate(List<IDtcoActivity> activities, Date cutDate)
	{
		List<IDtcoActivity> result = new ArrayList<IDtcoActivity>();
		for (IDtcoActivity activityInfo : activities)
		{
			if (activityInfo.getEndTime().getTime() > cutDate.getTime())
			{
				result.add(activityInfo);
			}
		}
		return result;
	}

	/**
	 * Like getActivitiesAfterOrEqualDate, but the activity spanning cutDate is replaced by a copy
	 * that starts at cutDate. Example: with a 22:00–02:00 activity and a midnight cut, the result
	 * begins with a 00:00–02:00 copy keeping type, state, slot, condition and card state, followed
	 * by the later activities.
	 */
	protected static List<IDtcoActivity> getActivitiesAfterDateWithMidnightSplitt(List<IDtcoActivity> list, Date cutDate)
	{
		IDtcoActivity atActivity = getActivityAtDate(list, cutDate);
		List<IDtcoActivity> resultList = new ArrayList<IDtcoActivity>();
		List<IDtcoActivity> listAfterDatePlusActivity = getActivitiesAfterOrEqualDate(list, cutDate);

		if (atActivity != null && atActivity.getStartTime() != cutDate)
		{
			DtcoActivity midNightActivity = new DtcoActivity(atActivity.getActivityType(), atActivity.getDrivingState(), atActivity.getCardSlot(), cutDate,
					atActivity.getEndTime(), atActivity.getSpecificConditionType(), atActivity.getCardState());

			// The spanning activity also ends at or after cutDate, so it sits in this list and
			// must be removed to keep its time from being counted twice.
			if (listAfterDatePlusActivity.size() > 0)
				listAfterDatePlusActivity.remove(atActivity);

			// A spanning activity that ends exactly at cutDate yields a zero-length copy, which is
			// dropped.
			if (midNightActivity.getDuration().getDuration() > 0)
				resultList.add(midNightActivity);
		}

		// The clipped copy is added first, so the result stays chronological if the input was.
		resultList.addAll(listAfterDatePlusActivity);

		return resultList;
	}

	/**
	 * Differs from getActivitiesAfterDate only in keeping activities that end exactly at cutDate.
	 */
	public static List<IDtcoActivity> getActivitiesAfterOrEqualDate(List<IDtcoActivity> activities, Date cutDate)
	{
		List<IDtcoActivity> result = new ArrayList<IDtcoActivity>();
		for (IDtcoActivity activityInfo : activities)
		{
			if (activityInfo.getEndTime().getTime() >= cutDate.getTime())
			{
				result.add(activityInfo);
			}
		}
		return result;
	}

	/**
	 * Keeps activities that start strictly before cutDate; one straddling the cut is kept whole.
	 */
	public static List<IDtcoActivity> getActivitiesBeforeDate(List<IDtcoActivity> activities, Date cutDate)
	{
		List<IDtcoActivity> result = new ArrayList<IDtcoActivity>();
		for (IDtcoActivity activityInfo : activities)
		{
			if (activityInfo.getStartTime().getTime() < cutDate.getTime())
			{
				result.add(activityInfo);
			}
		}
		return result;
	}

	/**
	 * Overlap test on open bounds: an activity touching the window only at from or to is excluded.
	 * Example: for a window 08:00–10:00, 07:00–08:00 is dropped and 07:00–08:30 is kept whole.
	 */
	public static List<IDtcoActivity> getActivitiesBetweenDates(List<IDtcoActivity> activities, Date from, Date to)
	{
		List<IDtcoActivity> result = new ArrayList<IDtcoActivity>();
		for (IDtcoActivity activityInfo : activities)
		{
			if (activityInfo.getEndTime().getTime() > from.getTime() && activityInfo.getStartTime().getTime() < to.getTime())
			{
				result.add(activityInfo);
			}
		}
		return result;
	}

	/**
	 * The window starts one week before the start of the week holding the last activity's end, so
	 * it spans the previous and the current week; the list must not be empty.
	 */
	protected static List<IDtcoActivity> getActivitiesOfLastDoubleWeek(List<IDtcoActivity> activities)
	{
		return getActivitiesAfterDate(activities, getStartOfDoubleWeek(getLast(activities).getEndTime()));
	}

	/**
	 * Takes the week start from the end of the last activity; the list must not be empty.
	 */
	protected static List<IDtcoActivity> getActivitiesOfLastWeek(List<IDtcoActivity> activities)
	{
		return getActivitiesAfterDate(activities, DateUtilities.toStartOfWeek(getLast(activities).getEndTime()));
	}

	public static List<IDtcoActivity> getActivitiesOfType(List<IDtcoActivity> activities, ActivityType type)
	{
		List<IDtcoActivity> result = new ArrayList<IDtcoActivity>();
		for (IDtcoActivity activityInfo : activities)
		{
			if (activityInfo.getActivityType() == type)
			{
				result.add(activityInfo);
			}
		}
		return result;
	}

	/**
	 * Both ends are inclusive and the first match in list order wins, so where one activity ends
	 * as the next starts, the earlier one is returned; null if no activity covers the date.
	 */
	public static IDtcoActivity getActivityAtDate(List<IDtcoActivity> list, Date date)
	{
		for (IDtcoActivity activity : list)
		{
			if (activity.getStartTime().getTime() <= date.getTime() && activity.getEndTime().getTime() >= date.getTime())
				return activity;
		}
		return null;
	}

	/**
	 * Clips the activity spanning startDate before summing, so only driving time from startDate
	 * onward counts.
	 */
	protected static Duration getDrivingDurationAfterDate(List<IDtcoActivity> list, Date startDate)
	{
		return getTotalDuration(getDrivings(getActivitiesAfterDateWithMidnightSplitt(list, startDate)));
	}

	public static List<IDtcoActivity> getDrivings(List<IDtcoActivity> activities)
	{
		return getActivitiesOfType(activities, ActivityType.Driving);
	}

	/**
	 * On a UTC calendar with Monday as first day, setting the day to Sunday resolves to the Sunday
	 * that closes that Monday-based week; e.g. a Wednesday becomes the following Sunday at
	 * 23:59:59.999 UTC.
	 */
	protected static Date getEndOfWeek(Date someDayInWeek)
	{
		Calendar calendarInstance = Calendar.getInstance();
		calendarInstance.setTimeZone(TimeZone.getTimeZone("UTC"));
		calendarInstance.setFirstDayOfWeek(Calendar.MONDAY);
		calendarInstance.setTime(someDayInWeek);
		calendarInstance.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

		int hourLastDay = 23;
		calendarInstance.set(Calendar.HOUR_OF_DAY, hourLastDay);
		calendarInstance.set(Calendar.MINUTE, 59);
		calendarInstance.set(Calendar.SECOND, 59);
		calendarInstance.set(Calendar.MILLISECOND, 999);

		return calendarInstance.getTime();
	}

	/**
	 * Null for an empty list, like getLast.
	 */
	protected static IDtcoActivity getFirst(List<IDtcoActivity> activities)
	{
		return activities.size() > 0 ? activities.get(0) : null;
	}

	/**
	 * Each activity is flagged as current when it equals the list's last entry, so templates that
	 * refuse the current activity can skip the final one; null when nothing matches.
	 */
	public static IDtcoActivity getFirstActivityOfType(List<IDtcoActivity> allActivities, DTCOActivityTemplateComparator template)
	{
		IDtcoActivity last = getLast(allActivities);
		for (IDtcoActivity activity : allActivities)
		{
			boolean isLast = activity.equals(last);
			if (template.isMatchingActivity(activity, isLast))
				return activity;
		}
		return null;
	}

	/**
	 * The threshold is inclusive; returns the earliest qualifying activity in list order, or null.
	 */
	public static IDtcoActivity getFirstActivityWithDuration(List<IDtcoActivity> list, Duration duration)
	{
		for (IDtcoActivity activity : list)
		{
			if (activity.getDuration().getDuration() >= duration.getDuration())
				return activity;
		}
		return null;
	}

	/**
	 * The call is made on conditionType, so an activity without a condition simply fails to match;
	 * conditionType itself must be non-null.
	 */
	public static IDtcoActivity getFirstActivityWithSpecificCondition(List<IDtcoActivity> list, Byte conditionType)
	{
		for (IDtcoActivity activity : list)
		{
			if (conditionType.equals(activity.getSpecificConditionType()))
				return activity;
		}
		return null;
	}

	/**
	 * Restricts the search to break/rest activities before applying the inclusive duration
	 * threshold.
	 */
	public static IDtcoActivity getFirstRestWithDuration(List<IDtcoActivity> acList, Duration duration)
	{
		List<IDtcoActivity> calcList = getRests(acList);
		return getFirstActivityWithDuration(calcList, duration);
	}

	protected static IDtcoActivity getLast(List<IDtcoActivity> activities)
	{
		return activities.size() > 0 ? activities.get(activities.size() - 1) : null;
	}

	/**
	 * Walks backwards from the end, returning the latest activity whose duration reaches the
	 * threshold, or null.
	 */
	public static IDtcoActivity getLastActivityWithDuration(List<IDtcoActivity> sourceActivities, Duration duration)
	{
		ListIterator<IDtcoActivity> li = sourceActivities.listIterator(sourceActivities.size());

		while (li.hasPrevious())
		{
			IDtcoActivity activity = li.previous();
			if (activity.getDuration().getDuration() >= duration.getDuration())
				return activity;
		}

		return null;
	}

	public static IDtcoActivity getLastRestWithDuration(List<IDtcoActivity> acList, Duration duration)
	{
		List<IDtcoActivity> calcList = getRests(acList);
		return getLastActivityWithDuration(calcList, duration);
	}

	/**
	 * Builds a new Duration from the larger raw value, so neither argument instance is returned.
	 */
	public static Duration getMaxDuration(Duration durA, Duration durB)
	{
		return new Duration(java.lang.Math.max(durA.getDuration(), durB.getDuration()));
	}

	/**
	 * Returns a merged clone of the activity list in which co-driver availability and the allowed pause activities
	 * of the settings are merged, for use in pause detection.
	 *
	 * @param activityList
	 * @param settings
	 */
	private IDtcoActivityList getMergedActivityListForPauseDetection(IDtcoActivityList activityList,
			DTCOAnalysisAlgorithmSettingsWithTemplates settings)
	{

		// Co-driver availability in crew state is always treated as mergeable, followed by the
		// activities the settings allow as pauses.
		ArrayList<DTCOActivityTemplate> templates = new ArrayList<>();
		templates.add(new DTCOActivityTemplate(ActivityType.Availablility, DrivingState.Crew, CardSlot.CoDriver));
		templates.addAll(settings.getDrivingPauseAlgoAllowedPauseTimes().getAllowedActivities());

		DTCOActivityTemplateComparator comparator = DTCOActivityTemplateComparator.getInstanceFromTemplates(templates);

		// Merging works on a clone so the caller's list keeps its original entries.
		IDtcoActivityList merged = activityList.getClone();
		merged.merge(new CustomizableDtcoActivityMergeAlgo(comparator));
		return merged;
	};

	public static Duration getMinDuration(Duration durA, Duration durB)
	{
		return new Duration(java.lang.Math.min(durA.getDuration(), durB.getDuration()));
	}

	public static List<IDtcoActivity> getRests(List<IDtcoActivity> activities)
	{
		return getActivitiesOfType(activities, ActivityType.BreakRest);
	}

	/**
	 * Truncates to 00:00:00.000 of the same UTC day; the first-day-of-week setting has no effect
	 * here.
	 */
	public static Date getStartOfDay(Date someDayInWeek)
	{
		Calendar calendarInstance = Calendar.getInstance();
		calendarInstance.setTimeZone(TimeZone.getTimeZone("UTC"));
		calendarInstance.setFirstDayOfWeek(Calendar.MONDAY);
		calendarInstance.setTime(someDayInWeek);
		calendarInstance.set(Calendar.HOUR_OF_DAY, 0);
		calendarInstance.set(Calendar.MINUTE, 0);
		calendarInstance.set(Calendar.SECOND, 0);
		calendarInstance.set(Calendar.MILLISECOND, 0);

		return calendarInstance.getTime();
	}

	/**
	 * Steps back one calendar week from the start of week given by DateUtilities.toStartOfWeek, so
	 * the result opens a two-week window ending with the current week.
	 */
	public static Date getStartOfDoubleWeek(Date someDayInWeek)
	{
		Date startOfActualWeek = DateUtilities.toStartOfWeek(someDayInWeek);

		Calendar calendarInstance = Calendar.getInstance();
		calendarInstance.setTimeZone(TimeZone.getTimeZone("UTC"));
		int weekCount = -1;

		calendarInstance.setFirstDayOfWeek(Calendar.MONDAY);
		calendarInstance.setTime(startOfActualWeek);
		calendarInstance.add(Calendar.WEEK_OF_YEAR, weekCount);
		return calendarInstance.getTime();
	}

	/**
	 * Sums raw duration values; an empty list yields a zero Duration.
	 */
	public static Duration getTotalDuration(List<IDtcoActivity> activities)
	{
		long result = 0;

		for (IDtcoActivity activityInfo : activities)
		{
			result += activityInfo.getDuration().getDuration();
		}
		return new Duration(result);
	}

	public static Duration getTotalDurationOfType(List<IDtcoActivity> activities, ActivityType type)
	{
		return getTotalDuration(getActivitiesOfType(activities, type));
	}

	/**
	 * Edits the list in place through its iterator, so the list must support removal; if no
	 * activity matches, the list ends up empty. The last entry is captured before any removal so
	 * the current-activity flag stays tied to the original final element.
	 */
	public static void removeActivitiesUntilFirstOccurenceOfType(List<IDtcoActivity> allActivities, DTCOActivityTemplateComparator template)
	{
		Iterator<IDtcoActivity> it = allActivities.iterator();
		IDtcoActivity last = getLast(allActivities);
		IDtcoActivity activity;
		while (it.hasNext())
		{
			activity = it.next();
			if (template.isMatchingActivity(activity, activity.equals(last)))
				break;
			it.remove();
		}
	}

	/**
	 * Checks whether the driver entered an extension of driving to reach the weekly rest, and how
	 * far it goes. With no such input between refDay and the end of the last activity, it returns
	 * false with the default limit. Otherwise, scanning rests from latest to earliest, the first
	 * rest whose preceding driving T since dateAfterFindNextWeekBreak is at most the default D
	 * gives min(T + long, D + long), which equals T + long since T ≤ D. The result is the larger
	 * of D + short and that value.
	 */
	protected IncreasedDrivingTimeToReachWeeklyRestDestinationResult calcMaxAllowedDrivingDurationWithIncreasedTimeToReachWeeklyRestDestination(
			Duration defaultMaxAllowedDrivingTime, Date dateAfterFindNextWeekBreak, Date refDay, IDtcoActivityList activityList,
			DTCOAnalysisContext context, DTCOAnalysisAlgorithmSettingsWithTemplates settings)
	{
		Date endDate = activityList.getLast().getEndTime();
		List<IDriveAndRestDriverInput> driverInputs = getDriveAndRestDriverInputs(context,
				DriveAndRestDriverInputType.INCREASE_DRIVING_TIME_TO_REACH_WEEKLY_REST_DESTINATION, refDay, endDate);

		if (driverInputs == null || driverInputs.size() <= 0)
			return new IncreasedDrivingTimeToReachWeeklyRestDestinationResult(false, defaultMaxAllowedDrivingTime);

		// Initialwert kurze Verlängerung
		Duration ret = defaultMaxAllowedDrivingTime
				.addDurationToNewInstance(DtcoActitityConstants.IncreasedDrivingTimeToReachWeeklyRestDestinationShortDuration);

		// Wenn lange Verlängerung möglich
		Duration longDurationCandidate = new Duration(0);

		// Rests are read from the merged copy built for pause detection, not from activityList
		// itself; only those ending after dateAfterFindNextWeekBreak remain.
		List<IDtcoActivity> rests = getRests(getMergedActivityListForPauseDetection(activityList, settings).getList());
		rests = getActivitiesAfterDate(rests, dateAfterFindNextWeekBreak);

		// Suche von späten Pausen nach frühen Pausen...
		IDtcoActivity lastActivityWithMinDuration = getLastActivityWithDuration(rests,
				DtcoActitityConstants.IncreasedDrivingTimeToReachWeeklyRestDestinationMinPauseDuration);

		while (lastActivityWithMinDuration != null)
		{
			// Fahrzeit zwischen Startdatum und Beginn der Pause
			List<IDtcoActivity> activities = getActivitiesBetweenDates(activityList.getList(), dateAfterFindNextWeekBreak, lastActivityWithMinDuration.getStartTime());
			// Driving is summed over whole activities overlapping the window, taken from the
			// unmerged list, so a drive straddling dateAfterFindNextWeekBreak counts in full.
			Duration totalDuration = getTotalDuration(getDrivings(activities));

			// Erste Pause, vor der die Fahrzeit die Standard-Höchstfahrzeit nicht überschreitet
			if (totalDuration.getDuration() <= defaultMaxAllowedDrivingTime.getDuration())
			{
				// Fahrtzeit berrechnen
				Duration drivingTimeForDriving = totalDuration
						.addDurationToNewInstance(DtcoActitityConstants.IncreasedDrivingTimeToReachWeeklyRestDestinationLongDuration);
				Duration drivingTimeForLongDuration = defaultMaxAllowedDrivingTime
						.addDurationToNewInstance(DtcoActitityConstants.IncreasedDrivingTimeToReachWeeklyRestDestinationLongDuration);
				longDurationCandidate = getMinDuration(drivingTimeForDriving, drivingTimeForLongDuration);
				break;
			}

			// Only rests starting before the current one stay in the search, so each pass moves
			// strictly earlier and the loop ends once no earlier rest reaches the minimum.
			lastActivityWithMinDuration = getLastActivityWithDuration(getActivitiesBeforeDate(rests, lastActivityWithMinDuration.getStartTime()),
					DtcoActitityConstants.IncreasedDrivingTimeToReachWeeklyRestDestinationMinPauseDuration);
		}

		// If no rest qualified, the candidate stays zero and the short extension alone applies.
		ret = getMaxDuration(ret, longDurationCandidate);
		return new IncreasedDrivingTimeToReachWeeklyRestDestinationResult(true, ret);
	}

	/**
	 * Queries the repository for the span from the first activity's start to the last one's end,
	 * which assumes chronological order; returns null when the repository, context or
	 * context.DriverDin is missing or the list is empty.
	 */
	public List<IDriveAndRestDriverInput> getDriveAndRestDriverInputs(DTCOAnalysisContext context,
			DriveAndRestDriverInputType inputType, List<IDtcoActivity> activitiesForDate)
	{

		if (driveAndRestDriverInputRepository == null || context == null || context.DriverDin == null || activitiesForDate.size() <= 0)
		{
			return null;
		}

		return driveAndRestDriverInputRepository.getDriverInputsForDriver(context.DriverDin, inputType, getFirst(activitiesForDate).getStartTime(),
				getLast(activitiesForDate).getEndTime());
	}

	/**
	 * Optional; the no-argument constructor leaves it null, which makes every driver-input lookup
	 * return null and the weekly-rest extension result false.
	 */
	private IDriveAndRestDriverInputRepository driveAndRestDriverInputRepository;

	public AbstractDtcoAnalysisAlgorithm()
	{

	}

	public AbstractDtcoAnalysisAlgorithm(IDriveAndRestDriverInputRepository driveAndRestDriverInputRepository)
	{
		this.driveAndRestDriverInputRepository = driveAndRestDriverInputRepository;
	}

	/**
	 * Same null handling as the list-based overload, plus null for a missing start or end date.
	 */
	public List<IDriveAndRestDriverInput> getDriveAndRestDriverInputs(DTCOAnalysisContext context,
			DriveAndRestDriverInputType inputType, Date startDate, Date endDate)
	{

		if (driveAndRestDriverInputRepository == null || context == null || context.DriverDin == null || startDate == null || endDate == null)
		{
			return null;
		}

		return driveAndRestDriverInputRepository.getDriverInputsForDriver(context.DriverDin, inputType, startDate, endDate);
	}

	/**
	 * Flags the list's own last element as the current activity.
	 */
	public static List<IDtcoActivity> getActivitiesOfType(List<IDtcoActivity> activities, DTCOActivityTemplateComparator template)
	{
		IDtcoActivity last = getLast(activities);
		return getActivitiesOfType(activities, template, last);
	}

	/**
	 * last is passed in so a sublist can be checked against the final element of a larger list;
	 * any activity equal to last is treated as current.
	 */
	public static List<IDtcoActivity> getActivitiesOfType(List<IDtcoActivity> activities, DTCOActivityTemplateComparator template,
			IDtcoActivity last)
	{
		List<IDtcoActivity> result = new ArrayList<IDtcoActivity>();
		for (IDtcoActivity activity : activities)
		{
			boolean isLast = activity.equals(last);
			if (template.isMatchingActivity(activity, isLast))
				result.add(activity);
		}
		return result;
	}

	@Override
	public boolean isCalculationDone()
	{
		return isCalculationDone;
	}

	@Override
	public void reset()
	{
		isCalculationDone = false;
	}

	public void setCalculationDone()
	{
		isCalculationDone = true;
	}
}
