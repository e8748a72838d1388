/*
 * Holds one scheduled task: a definition read from XML, a list of coming due dates, a delay and
 * the next reminder time. calcAndSetDueDate fills the due-date list from the definition's planning
 * algorithm. calcAndSetNextRemindDate then derives the reminder time from the first due date, so
 * it should run after the list is set. The overdue checks, the countdown text and the sort order
 * all read that first due date. Equality and hash code depend on the id alone.
 */
package de.obvitix.mobile.android.spedionapp.model.task;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.task.jobs.IAutomaticTaskJob;
import de.obvitix.mobile.android.spedionapp.model.task.jobs.ITaskJob;
import de.obvitix.mobile.android.spedionapp.model.task.planing.DateList;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Stopwatch;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.io.Serializable;
import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Task", strict = false)
public class Task implements Comparable<Task>, Serializable {

	private static final long serialVersionUID = 9054469205886336945L;

	@Element(name = "Definition", required = false)
	private TaskDefintion definition;

	@ElementList(name = "DueDateList", required = false)
	private DateList dueDateList;

	/**
	 * The id is read from and written to the XML element called Name.
	 */
	@Element(name = "Name", required = false)
	private int id;

	/**
	 * Added to every reminder time in setNextRemindTimeAndAddDelay; zero leaves the time
	 * unchanged.
	 */
	@Element(name = "Delay", required = false)
	private long delay = 0;

	@Element(name = "TaskProcessInfo", required = false)
	private TaskProcessInfo taskProcessInfo;

	@Element(name = "NextRemindTime", required = false)
	private Date nextRemindTime;

	/**
	 * Read by isReminderOverdue, so a reminder that has already fired is not reported as overdue
	 * again.
	 */
	@Element(name = "IsReminderAlreadyFired", required = false)
	private boolean isReminderAlreadyFired;

	// --------- getter & setter ---------
	public TaskDefintion getDefinition() {
		return definition;
	}

	public void setDefinition(TaskDefintion definition) {
		this.definition = definition;
	}

	public long getDelay() {
		return delay;
	}

	public void setDelay(long delay) {
		this.delay = delay;
	}

	public DateList getDueDateList() {
		return dueDateList;
	}

	public void setDueDateList(DateList dueDateList) {
		this.dueDateList = dueDateList;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public TaskProcessInfo getTaskProcessInfo() {
		return taskProcessInfo;
	}

	public void setTaskProcessInfo(TaskProcessInfo taskProcessInfo) {
		this.taskProcessInfo = taskProcessInfo;
	}

	public void setReminderAlreadyFired(boolean isReminderAlreadyFired) {
		LogEx.v(getId() + " - " + isReminderAlreadyFired);
		this.isReminderAlreadyFired = isReminderAlreadyFired;
	}

	public boolean isReminderAlreadyFired() {
		return isReminderAlreadyFired;
	}

	public Date getNextRemindTime() {
		return nextRemindTime;
	}

	// --------- methods ---------
	
	public void calcAndSetDueDate(Date startDate, Date endDate,
			boolean includeStartDate) {
		Stopwatch sw = new Stopwatch();
		sw.Start();
		// Replaces the whole due-date list with the algorithm's result for the given range. The
		// stopwatch only times this call for the log line.
		setDueDateList(getDefinition()
				.getTaskPlaningAlgo()
				.calcNextTaskTime(startDate, endDate,
						includeStartDate));
		sw.Stop();
		LogEx.v("Calc Next Task Time " + getDefinition().getName()
				+ " - "
				+ getDefinition().getTaskPlaningAlgo().getClass().getSimpleName() + " - " + sw.getElapsedMilliseconds());
	}

	/**
	 * Picks the reminder time in priority order. The first choice is the reminder's own date when
	 * snooze time is ignored. Next comes that date if it is still ahead, then the due date if it
	 * is still ahead, then the due date when snoozing, and otherwise none. Example: due 10:00,
	 * reminder 09:30, now 09:45, snooze time not ignored. The reminder has passed but the due time
	 * is ahead, so 10:00 is chosen.
	 */
	public void calcAndSetNextRemindDate(Date currentDate, boolean isSnooze, boolean ignoreCurrentSnoozeTime) {
		Date nextDueDate = getNextDueDate();
		
		// Without a due date there is nothing to remind about, so the reminder time is cleared.
		if (nextDueDate == null) {
			setNextRemindTimeAndAddDelay(null);
			return;
		}
		
		Date reminderDate = null;
		if (getDefinition().getReminder() != null)
			reminderDate = getDefinition().getReminder().getDate(nextDueDate);

		if (reminderDate != null && ignoreCurrentSnoozeTime)
			setNextRemindTimeAndAddDelay(reminderDate);
		else if (reminderDate != null
				&& reminderDate.getTime() > currentDate.getTime())
			setNextRemindTimeAndAddDelay(reminderDate);
		else if (nextDueDate.getTime() > currentDate.getTime())
			setNextRemindTimeAndAddDelay(nextDueDate);
		else if (isSnooze)
			setNextRemindTimeAndAddDelay(nextDueDate);
		else
			setNextRemindTimeAndAddDelay(null);

		LogEx.v("nextReminderDate=" + getNextRemindTime());
	}

	public void setNextRemindTimeAndAddDelay(Date nextRemindTime) {
		// With a zero delay the given time is stored as it is, including null.
		if (delay != 0) {
			this.nextRemindTime = DateUtilities.add(nextRemindTime, delay);
		} else {
			this.nextRemindTime = nextRemindTime;
		}
	}

	@Override
	public boolean equals(Object obj) {
		// Only the id counts, so two tasks with the same id are equal even when their due dates
		// differ; hashCode matches this.
		if (!(obj instanceof Task))
			return false;

		Task otherTask = (Task) obj;
		return getId() == otherTask.getId();
	}

	public ITaskJob getDeleteJob() {
		return getDefinition().getDeleteTaskJob().getJob();
	}

	public long getDurationUntilNextDueDate() {
		// Returns 0 when there is no due date.
		if (getNextDueDate() == null)
			return 0;
		else
			return DateUtilities.getDurationFromNowAsLong(getNextDueDate());
	}

	public String getDurationUntilNextDueDateString(Context context) {
		String pattern = context.getString(R.string.lbl_task_pattern_normal);
		String patternOver = context.getString(R.string.lbl_task_pattern_over);
		long ms = getDurationUntilNextDueDate();
		// A negative duration uses the normal pattern and is negated for display. Zero or positive
		// values take the over pattern, and that includes the 0 returned when there is no due
		// date.
		if (ms < 0L) {
			ms = -ms;
		} else {
			pattern = patternOver;
		}

		return pattern + " "
				+ DateUtilities.durationToDayHourAndMinuteString(ms);
	}

	public ITaskJob getJob() {
		return getDefinition().getJobs().getJob();
	}

	public Date getNextDueDate() {
		// The first entry of the due-date list is taken as the next due date; a missing list gives
		// null.
		if (getDueDateList() != null)
			return getDueDateList().getFirst();
		else
			return null;
	}

	public boolean hasDeleteJob() {
		// Checks both the list and its job, so a true result means getDeleteJob returns a job.
		return (getDefinition().getDeleteTaskJob() != null && getDefinition()
				.getDeleteTaskJob().getJob() != null);
	}

	public boolean hasJob() {
		return (getDefinition().getJobs() != null && getDefinition().getJobs()
				.getJob() != null);
	}

	@Override
	public int hashCode() {
		return getId();
	}

	public boolean isAutomaticTask() {
		// hasJob is checked first so getJob is not called on a definition without jobs.
		return hasJob() ? (getJob() instanceof IAutomaticTaskJob) : false;
	}

	public boolean isBackgroundTask() {
		return definition.isBackgroundTask();
	}

	public boolean isOverdue() {
		Date dueDate = getNextDueDate();
		if (dueDate == null)
			return false;
		else
			return dueDate.getTime() < System.currentTimeMillis();
	}

	/**
	 * Example: due 08:00 with ms of 30 minutes. At 08:20 the check is 08:30 < 08:20, which is
	 * false; from 08:31 on it is true.
	 */
	public boolean isOverdueFor(long ms) {
		Date dueDate = getNextDueDate();
		if (dueDate == null)
			return false;
		else
			return (dueDate.getTime() + ms) < System.currentTimeMillis();
	}

	public boolean isReminderOverdue() {
		Date remindDate = getNextRemindTime();
		if (remindDate == null)
			return false;
		else
			return (remindDate.getTime() < System.currentTimeMillis() && isReminderAlreadyFired == false);
	}

	@Override
	public String toString() {
		try {
			// The XML form is used as the text. A serialization failure is logged and a fixed
			// message is returned.
			return SimpleXMLSerializer.serializeToString(this);
		} catch (Exception e) {
			LogEx.e(e);
			return "Task failed to xml serialise in toString()";
		}
	}

	@Override
	public int compareTo(Task another) {
		// A task without due dates compares equal to any other, so ordering by first due date only
		// applies between tasks that both have one. The size checks keep getFirst from running on
		// an empty list.
		if (dueDateList == null || dueDateList.size() == 0
				|| another.dueDateList == null
				|| another.dueDateList.size() == 0)
			return 0;
		else
			return dueDateList.getFirst().compareTo(
					another.dueDateList.getFirst());
	}
}
