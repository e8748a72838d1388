/*
 * Holds an ordered list of tachograph activities and provides the operations on it: appending,
 * totalling durations per activity type, dropping entries that ended long before the last one, and
 * merging neighbouring entries. Merging walks the list once and asks a pluggable
 * IDtcoActivtityMergeAlgo whether each entry can be folded into the last kept one; merge and
 * mergeFull only choose the default or the full rule. The list starts null and is created by add
 * or set by setList, so most methods check for null first. The Calendar helpers work on clones, so
 * the caller's calendar is never changed.
 */
package de.obvitix.mobile.dtco.analysis.data.activity;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.base.utils.fms.ActivityType;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;
import de.obvitix.mobile.dtco.file.driver.parts.sub.activity.ActivityDailyRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
abstract public class AbstractActivityList implements IDtcoActivityList {
	private static final long serialVersionUID = -7062455376364370339L;

	/**
	 * Serialized as repeated DtcoActivity elements. It stays null until add or setList is called,
	 * and getList hands out this same list, so changes made through it act on this object.
	 */
	@ElementList(entry = "DtcoActivity", type = DtcoActivity.class)
	private List<IDtcoActivity> activityList = null;

	public AbstractActivityList() {

	}

	/**
	 * Creates the backing list on first use; entries are appended in call order, with no sorting
	 * and no duplicate check.
	 */
	public void add(IDtcoActivity act) {
		if (activityList == null)
			activityList = new ArrayList<IDtcoActivity>();
		activityList.add(act);
	}

	/**
	 * Returns a shifted copy; for example, a calendar on 10 March with addDays -1 yields 9 March,
	 * and startTime itself is left unchanged.
	 */
	public Calendar addDays(Calendar startTime, int addDays) {
		Calendar cal = (Calendar) startTime.clone();
		if (addDays != 0)
			cal.add(Calendar.DAY_OF_MONTH, addDays);
		return cal;
	}

	public Date addMinutes(Calendar startTime, int addMins) {
		Calendar cal = (Calendar) startTime.clone();
		if (addMins != 0)
			cal.add(Calendar.MINUTE, addMins);
		return cal.getTime();
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		// super.clone copies only the field reference, so a new list is built and each entry is
		// replaced by its own getClone, giving the copy its own entry objects.
		AbstractActivityList dtcoActivityList = (AbstractActivityList) super.clone();
		if (activityList != null) {
			dtcoActivityList.activityList = new ArrayList<IDtcoActivity>();
			Iterator<IDtcoActivity> it = activityList.iterator();
			while (it.hasNext()) {
				IDtcoActivity next = it.next();
				dtcoActivityList.activityList.add(next.getClone());
			}
		}
		return dtcoActivityList;
	}

	/**
	 * Turns every entry whose driving state is Unknown into a break/rest entry; the list must be
	 * non-null when this is called.
	 */
	public void detectAndFixUnkownDrivingState() {
		for (IDtcoActivity act : activityList) {
			if (act.getDrivingState() == DrivingState.Unknown)
				act.setActivityType(ActivityType.BreakRest);

		}
	}

	/**
	 * Sets the last millisecond of the calendar's day, 23:59:59.999, in that calendar's own time
	 * zone and on a clone.
	 */
	public Date getDefaultEndTimeOfEntry(Calendar calendar) {
		Calendar entry = (Calendar) calendar.clone();
		entry.set(Calendar.HOUR_OF_DAY, 23);
		entry.set(Calendar.MINUTE, 59);
		entry.set(Calendar.SECOND, 59);
		entry.set(Calendar.MILLISECOND, 999);
		return entry.getTime();
	}

	/**
	 * Because the zone is set to UTC before the hour, minute, second and millisecond fields are
	 * zeroed, the result is the start of the record's UTC day, whatever the device's zone is.
	 */
	public Calendar getDefaultStartTimeOfEntry(ActivityDailyRecord dailyRecord) {
		Calendar startEntry = Calendar.getInstance();
		startEntry.setTimeZone(TimeZone.getTimeZone("UTC"));
		startEntry.setTime(dailyRecord.activityRecordDate);
		startEntry.set(Calendar.HOUR_OF_DAY, 0);
		startEntry.set(Calendar.MINUTE, 0);
		startEntry.set(Calendar.SECOND, 0);
		startEntry.set(Calendar.MILLISECOND, 0);
		return startEntry;
	}

	/**
	 * Returns null for both a null list and an empty list.
	 */
	public IDtcoActivity getLast() {
		if (this.getList() != null) {
			if (getList().size() > 0)
				return getList().get(getList().size() - 1);
		}
		return null;
	}

	public List<IDtcoActivity> getList() {
		return activityList;
	}

	/**
	 * Sums getDuration over the entries of the given type; a null list or no matching entry gives
	 * a default Duration.
	 */
	public Duration getTotalDurationForActivityType(ActivityType actType) {
		Duration ret = new Duration();
		if (activityList != null) {
			for (IDtcoActivity act : activityList) {
				if (act.getActivityType() == actType)
					ret.addDuration(act.getDuration());
			}
		}
		return ret;
	}

	@Override
	public void merge() {
		this.merge(new DefaultDTOActivtyMergeAlgo());
	}

	@Override
	public void mergeFull() {
		this.merge(new FullDTOActivtyMergeAlgo());
	}

	/**
	 * Keeps only entries that end within the given span before the last entry's end; for example,
	 * with the last entry ending at 18:00 and a span of 10 hours, entries ending before 08:00 are
	 * removed and one ending exactly at 08:00 stays.
	 */
	public void removeOldActivities(Duration duration) {
		if (activityList != null) {
			if (activityList.size() > 0) {
				long timeInMs = DateUtilities.sub(getLast().getEndTime(), duration).getTime();
				Iterator<IDtcoActivity> iter = activityList.iterator();
				while (iter.hasNext()) {
					IDtcoActivity actElem = iter.next();
					if (actElem.getEndTime().getTime() < timeInMs)
						iter.remove();
				}

			}
		}
	}

	@Override
	public String toString() {
		return toXml();
	}

	/**
	 * A serialization error is turned into a message string instead of being thrown, so toString
	 * does not throw from this path.
	 */
	@Override
	public String toXml() {
		try {
			return SimpleXMLSerializer.serializeToString(this);
		} catch (Exception e) {
			return "Exception at Serialisation" + e.getMessage();
		}

	}

	@Override
	public void merge(IDtcoActivtityMergeAlgo algo) {
		// Does nothing when the list is null.
		if (this.activityList != null) {
			List<IDtcoActivity> newActivityList = new ArrayList<IDtcoActivity>();
			Iterator<IDtcoActivity> iter = this.activityList.iterator();
			while (iter.hasNext()) {
				IDtcoActivity nextAct = iter.next();
				// Each entry is compared only with the last kept one. Under the default rule, with
				// equal slot and driving state, D 08-09, D 09-10, R 10-10:20 collapse to D 08-10
				// holding two merge parts, followed by R; equal entries that are not adjacent stay
				// separate.
				if (newActivityList.size() == 0) {
					newActivityList.add(nextAct);
				} else {
					IDtcoActivity lastAct = newActivityList.get(newActivityList.size() - 1);
					if (algo.isMergePossible(nextAct, lastAct)) {
						// merge possible
						if (lastAct.getMergeParts() == null) {
							ArrayList<DtcoActivityMergePart> mergeParts = new ArrayList<DtcoActivityMergePart>();
							mergeParts.add(new DtcoActivityMergePart(lastAct));
							lastAct.setMergeParts(mergeParts);
						}
						// lastAct is an object from the old list, so merging changes those entries
						// in place; parts left from earlier merge calls are kept and appended to.
						lastAct.getMergeParts().add(new DtcoActivityMergePart(nextAct));
						lastAct.setEndTime(nextAct.getEndTime());

						// merge further information
						if (nextAct.getSpecificConditionType() != null)
							lastAct.setSpecificConditionType(nextAct.getSpecificConditionType());
						if (nextAct.getCountryCode() != null)
							lastAct.setCountryCode(nextAct.getCountryCode());
					} else {
						// no merge possible
						newActivityList.add(nextAct);
					}
				}
			}
			// The field is replaced only after the walk, so the iterator over the old list stays
			// valid.
			this.activityList = newActivityList;
		}
	}

	/**
	 * Stores the caller's list as it is, without making a copy.
	 */
	public void setList(List<IDtcoActivity> activityList) {
		this.activityList = activityList;
	}

}
