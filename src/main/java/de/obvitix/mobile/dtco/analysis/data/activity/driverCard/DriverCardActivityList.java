/*
 * Turns a driver card's daily activity records into one flat list of activities, converting only
 * the newest nrOfDaysToConvert records. Each record's change entries become activities that run
 * from their own minute offset to the next entry's offset, or to the day's default end for the
 * last entry. Gaps longer than 25 hours between record starts are filled with copies of the last
 * activity, one per day. After the list is built, the inherited merge and driving-state fix run,
 * then ferry specific conditions are tagged and country codes are set on long rests, in that
 * order.
 */
package de.obvitix.mobile.dtco.analysis.data.activity.driverCard;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.base.utils.fms.ActivityType;
import de.obvitix.mobile.dtco.analysis.DtcoActitityConstants;
import de.obvitix.mobile.dtco.analysis.data.activity.AbstractActivityList;
import de.obvitix.mobile.dtco.analysis.data.activity.DtcoActivity;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivity;
import de.obvitix.mobile.dtco.file.driver.parts.PlacesDriverCardData;
import de.obvitix.mobile.dtco.file.driver.parts.SpecificConditionsDriverCardData;
import de.obvitix.mobile.dtco.file.driver.parts.sub.PlaceRecordDriverCardData;
import de.obvitix.mobile.dtco.file.driver.parts.sub.SpecificConditionsRecordDriverCardData;
import de.obvitix.mobile.dtco.file.driver.parts.sub.activity.ActivityChangeInfo;
import de.obvitix.mobile.dtco.file.driver.parts.sub.activity.ActivityDailyRecord;
import de.obvitix.mobile.dtco.file.driver.parts.sub.activity.CardDriverActivityDriverCardData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Root;

@Root
public class DriverCardActivityList extends AbstractActivityList {

	private static final long serialVersionUID = 7223601771824782520L;
	/**
	 * Default window: only the last 32 daily records are converted, unless the four-argument
	 * constructor sets another count.
	 */
	private int nrOfDaysToConvert = 32;

	public DriverCardActivityList() {

	}

	public DriverCardActivityList(CardDriverActivityDriverCardData data, SpecificConditionsDriverCardData scData, PlacesDriverCardData pData) {
		convertCardData(data, scData, pData);
	}

	@Override
	public DriverCardActivityList getClone() {
		DriverCardActivityList clonedList = null;
		try {
			// If clone throws, the exception is swallowed and null is returned.
			clonedList = (DriverCardActivityList) clone();
		} catch (CloneNotSupportedException e) {

			// Should not happen
		}
		return clonedList;
	}

	public DriverCardActivityList(CardDriverActivityDriverCardData data, SpecificConditionsDriverCardData scData, int nrOfDaysToConvert, PlacesDriverCardData pData) {
		// Must be assigned before convertCardData, which reads the count through
		// getNrOfDaysToConvert.
		this.nrOfDaysToConvert = nrOfDaysToConvert;
		convertCardData(data, scData, pData);
	}

	private void convertCardData(CardDriverActivityDriverCardData data, SpecificConditionsDriverCardData scData, PlacesDriverCardData pData) {
		setList(new ArrayList<IDtcoActivity>());
		Calendar lastEndTime = null;

		int lastIndex = data.activityDailyRecords.size();
		// Example: 40 records with 32 days gives startIndex 8; 10 records gives 0, so every record
		// is converted.
		int startIndex = (lastIndex - getNrOfDaysToConvert()) > 0 ? (lastIndex - getNrOfDaysToConvert()) : 0;

		for (int i = startIndex; i < lastIndex; i++) {
			ActivityDailyRecord record = data.activityDailyRecords.get(i);
			Calendar start = getDefaultStartTimeOfEntry(record);
			if (lastEndTime != null) {
				long diff = start.getTimeInMillis() - lastEndTime.getTimeInMillis();
				// Fill days missing on the card by repeating the last activity
				while (diff > (25 * 60 * 60 * 1000)) {
					IDtcoActivity lastActivity = getLast();
					// The assignment inside the argument advances lastEndTime by one day before
					// getDefaultEndTimeOfEntry reads it, so the filler covers the new day.
					DtcoActivity activity = new DtcoActivity(lastActivity.getActivityType(), lastActivity.getDrivingState(), lastActivity.getCardSlot(),
							(lastEndTime = addDays(lastEndTime, 1)).getTime(), getDefaultEndTimeOfEntry(lastEndTime), lastActivity.getCardState());
					getList().add(activity);
					diff = start.getTimeInMillis() - lastEndTime.getTimeInMillis();
				}
			}

			for (int j = 0; j < record.activityChangeInfos.size(); j++) {
				ActivityChangeInfo info = record.activityChangeInfos.get(j);
				// By default an entry ends at the day's default end; it is replaced by the next
				// entry's offset when one exists.
				Date startTime = getDefaultEndTimeOfEntry(start);
				if (j + 1 < record.activityChangeInfos.size()) {
					startTime = addMinutes(start, record.activityChangeInfos.get(j + 1).durationSinceMidnightInMinutes);
				}
				DtcoActivity activity = new DtcoActivity(info.activity, info.drivingStatus, info.cardSlot,
						addMinutes(start, info.durationSinceMidnightInMinutes), startTime, info.cardStatus);

				getList().add(activity);

			}
			// Holds this record's start, not its end, so the gap check compares one day start with
			// the next.
			lastEndTime = start;
		}
		merge();
		detectAndFixUnkownDrivingState();
		insertFerrySpecificConditions(scData);
		insertPlaces(pData);
	}

	private void insertPlaces(PlacesDriverCardData pData) {
		if (pData != null && pData.cardPlaceDailyWorkPeriod != null && pData.cardPlaceDailyWorkPeriod.placeRecords != null) {
			// Sorts a copy, newest entry first, so the card data keeps its order and the first
			// match in getPlaceForActivity is the latest entry in the window.
			ArrayList<PlaceRecordDriverCardData> places = new ArrayList<>(pData.cardPlaceDailyWorkPeriod.placeRecords);
			Collections.sort(places, new Comparator<PlaceRecordDriverCardData>() {

				@Override
				public int compare(PlaceRecordDriverCardData o1, PlaceRecordDriverCardData o2) {
					return (o2.entryTime.compareTo(o1.entryTime));
				}
			});
			for (IDtcoActivity activity : getList()) {
				// Only break/rest activities at least MinReducedWeekRestDuration long get a
				// country code.
				if (activity.getActivityType() == ActivityType.BreakRest && !activity.getDuration().isSmallerThan(DtcoActitityConstants.MinReducedWeekRestDuration)) {
					PlaceRecordDriverCardData placeData = getPlaceForActivity(activity, places);
					if (placeData != null) {
						activity.setCountryCode(placeData.getCountryCode());
					}
				}
			}

		}

	}

	private PlaceRecordDriverCardData getPlaceForActivity(IDtcoActivity activity, List<PlaceRecordDriverCardData> places) {
		// Both bounds are exclusive. The window reaches back from the activity's start and
		// slightly past its end, by the two Duration offsets.
		long maxTime = DateUtilities.add(activity.getEndTime(), new Duration(0, 5, 0)).getTime();
		long minTime = DateUtilities.add(activity.getStartTime(), new Duration(-48, 0, 0)).getTime();

		for (PlaceRecordDriverCardData p : places) {
			if (p.entryTime.getTime() > minTime && p.entryTime.getTime() < maxTime) {
				return (p);
			}
		}
		return null;
	}

	private void insertFerrySpecificConditions(SpecificConditionsDriverCardData conditions) {
		if (conditions != null && conditions.specificConditionsRecord != null && conditions.specificConditionsRecord.size() > 0) {
			// Starts from the first record. When it lies before an activity and no tagging is in
			// progress, the next ferry condition after that activity's start is fetched. The loop
			// ends when there is none.
			SpecificConditionsRecordDriverCardData condition = conditions.specificConditionsRecord.get(0);
			boolean stop = false;
			for (IDtcoActivity activity : getList()) {
				if (!stop && condition.entryTime.before(activity.getStartTime())) {
					condition = conditions.getSpecificFerryConditionAfterDate(activity.getStartTime());
					if (condition == null) {
						break;
					}
				}
				// Activities that end before the condition's entry are skipped without changing
				// stop.
				if (condition.entryTime.after(activity.getEndTime())) {
					continue;
				}
				// A condition entered before the activity's start, with no tagging in progress,
				// only sets stop. The following activities then go through the interruption check
				// without fetching a new condition.
				if (!stop && condition.entryTime.before(activity.getStartTime())) {
					stop = true;
				} else if (isActivityInterruptingSpecificCondition(activity, condition)) {
					// Interrupted: look for the next condition again
					stop = false;
				} else {
					activity.setSpecificConditionType(condition.specificConditionType);
					// Keeps the current condition. Later activities are tagged as well until one
					// interrupts it.
					stop = true;
				}

			}
		}

	}

	/**
	 * For a ferry condition, only a driving activity that starts after the entry interrupts. Any
	 * other condition type always counts as interrupting, so it is never applied.
	 */
	private boolean isActivityInterruptingSpecificCondition(IDtcoActivity activity, SpecificConditionsRecordDriverCardData condition) {
		if (condition.specificConditionType == SpecificConditionsRecordDriverCardData.FERRY) {
			if (activity.getActivityType() == ActivityType.Driving) {
				// Entry Time before Activity Start Time ? Than Activity is not in Ferry
				return condition.entryTime.before(activity.getStartTime());
			}
			return false;
		}

		return true;
	}

	public int getNrOfDaysToConvert() {
		return nrOfDaysToConvert;
	}

}
