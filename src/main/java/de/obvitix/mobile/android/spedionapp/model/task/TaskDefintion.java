/*
 * Describes one task as defined in the configuration XML: name, type, optional validity window,
 * allowed places, jobs, planning algorithm, reminder and an earliest job start offset. The window
 * is kept as text and parsed each time it is read. isTaskCurrentlyActive compares that window with
 * a given time. The planning algorithm sits inside a TaskPlanningAlgo wrapper. The setter taking
 * an AbstractTaskPlanningAlgo changes the wrapper's content, while the other setter replaces the
 * wrapper itself.
 */
package de.obvitix.mobile.android.spedionapp.model.task;

import de.obvitix.mobile.android.spedionapp.model.base.Address;
import de.obvitix.mobile.android.spedionapp.model.task.jobs.DeleteTaskJobList;
import de.obvitix.mobile.android.spedionapp.model.task.jobs.TaskJobList;
import de.obvitix.mobile.android.spedionapp.model.task.planing.AbstractTaskPlanningAlgo;
import de.obvitix.mobile.android.spedionapp.model.task.planing.ITaskPlanningAlgo;
import de.obvitix.mobile.android.spedionapp.model.task.planing.TaskPlanningAlgo;
import de.obvitix.mobile.android.spedionapp.model.task.reminder.Reminder;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "TaskDefinition", strict = false)
public class TaskDefintion implements Serializable {

	private static final long serialVersionUID = 6125893851019113960L;

	@Element(name = "Name")
	private String name;

	@Element(name = "Type")
	private TaskDefintionType type;

	@Element(name = "StartDate", required = false)
	private String startDateAsString;

	@Element(name = "EndDate", required = false)
	private String endDateAsString;

	@ElementList(name = "AllowedPlaces", required = false)
	private ArrayList<Address> allowedPlaces;

	/**
	 * It has no XML annotation, so it is not part of the XML form. It is still part of Java
	 * serialization, which ITaskOwner extending Serializable allows.
	 */
	private ITaskOwner owner;

	@Element(name = "Job")
	private TaskJobList jobs;

	@Element(name = "DeleteJob", required = false)
	private DeleteTaskJobList deleteTaskJobList;

	/**
	 * Required, unlike most elements here, so XML without a TaskPlanningAlgo element fails to
	 * load.
	 */
	@Element(name = "TaskPlanningAlgo")
	private TaskPlanningAlgo taskPlanningAlgo;

	@Element(name = "Reminder", required = false)
	private Reminder reminder;

	@Element(name = "Description", required = false)
	private String description;

	@Element(name = "EarliestJobStartTimeInfo", required = false)
	private EarliestJobStartTimeInfo earliestJobStartTime;

	@Attribute(name = "isBackgroundTask", required = false)
	private boolean isBackgroundTask;

	@Element(name = "MuteNotificationSound", required = false)
	private boolean muteNotificationSound;

	// --------- c' tor ---------
	public TaskDefintion() {
		// These defaults keep the planning wrapper and the delete-job list non-null for
		// definitions built in code. That gives setTaskPlaningAlgo with an
		// AbstractTaskPlanningAlgo, and Task.hasDeleteJob, an object to work on.
		this.taskPlanningAlgo = new TaskPlanningAlgo();
		this.deleteTaskJobList = new DeleteTaskJobList();
		this.isBackgroundTask = false;
		this.muteNotificationSound = false;
	}

	// --------- internals ---------

	public Date getPredefinedEndDate() {
		// The text must match day.month.year hour:minute and is read in the device's default time
		// zone, so the same text gives different instants in other zones. Empty or missing text
		// means there is no end.
		if (endDateAsString != null && endDateAsString.length() > 0)
			return DateUtilities.toDate(endDateAsString, "dd.MM.yyyy HH:mm",
					TimeZone.getDefault());
		else
			return null;
	}

	public Date getPredefinedStartDate() {
		// Parsed the same way as the end date; empty or missing text means there is no start
		// limit.
		if (startDateAsString != null && startDateAsString.length() > 0)
			return DateUtilities.toDate(startDateAsString, "dd.MM.yyyy HH:mm",
					TimeZone.getDefault());
		else
			return null;
	}

	/**
	 * A duration of zero or less counts as having no earliest start info.
	 */
	public boolean hasEarliestJobStartTimeInfo() {
		return (earliestJobStartTime != null ? (earliestJobStartTime
				.getDuration() > 0) : false);
	}

	public boolean isTaskCurrentlyActive() {
		return isTaskCurrentlyActive(new Date());
	}

	/**
	 * Both bounds are inclusive because after and before are strict: a start or an end equal to
	 * the given time still counts as active. A missing bound never makes the task inactive.
	 */
	public boolean isTaskCurrentlyActive(Date currentSystemTime) {
		Date startDate = getPredefinedStartDate();
		if (startDate != null && startDate.after(currentSystemTime))
			return false;

		Date endDate = getPredefinedEndDate();
		if (endDate != null && endDate.before(currentSystemTime))
			return false;

		return true;
	}

	public void setTaskPlaningAlgo(AbstractTaskPlanningAlgo taskPlanningAlgo) {
		// Keeps the existing wrapper and swaps only its algorithm, so it needs a wrapper set by
		// the constructor or by deserialization.
		this.taskPlanningAlgo.setTaskPlaningAlgo(taskPlanningAlgo);
	}

	public void setTaskPlaningAlgo(TaskPlanningAlgo taskPlanningAlgo) {
		this.taskPlanningAlgo = taskPlanningAlgo;
	}

	// --------- getter ---------
	public ArrayList<Address> getAllowedPlaces() {
		return allowedPlaces;
	}

	public DeleteTaskJobList getDeleteTaskJob() {
		return deleteTaskJobList;
	}

	public String getDescription() {
		return description;
	}

	public EarliestJobStartTimeInfo getEarliestJobStartTime() {
		return earliestJobStartTime;
	}

	public TaskJobList getJobs() {
		return jobs;
	}

	public String getName() {
		return name;
	}

	public ITaskOwner getOwner() {
		return owner;
	}

	public Reminder getReminder() {
		return reminder;
	}

	public TaskDefintionType getType() {
		return type;
	}

	/**
	 * Unwraps the algorithm that Task.calcAndSetDueDate uses to compute the due-date list.
	 */
	public ITaskPlanningAlgo getTaskPlaningAlgo() {
		return taskPlanningAlgo.getTaskPlaningAlgo();
	}

	public boolean isBackgroundTask() {
		return isBackgroundTask;
	}

	public boolean isMuteNotificationSound() {
		return muteNotificationSound;
	}

	public void setAllowedPlaces(ArrayList<Address> allowedPlaces) {
		this.allowedPlaces = allowedPlaces;
	}

	public void setBackgroundTask(boolean isBackgroundTask) {
		this.isBackgroundTask = isBackgroundTask;
	}

	public void setDeleteTaskJobList(DeleteTaskJobList deleteTaskJob) {
		this.deleteTaskJobList = deleteTaskJob;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEarliestJobStartTime(
			EarliestJobStartTimeInfo earliestJobStartTime) {
		this.earliestJobStartTime = earliestJobStartTime;
	}

	public void setEndDateAsString(String endDate) {
		this.endDateAsString = endDate;
	}

	public void setJobs(TaskJobList jobs) {
		this.jobs = jobs;
	}

	public void setMuteNotificationSound(boolean muteNotificationSound) {
		this.muteNotificationSound = muteNotificationSound;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOwner(ITaskOwner owner) {
		this.owner = owner;
	}

	public void setReminder(Reminder reminder) {
		this.reminder = reminder;
	}

	public void setStartDateAsString(String startDate) {
		this.startDateAsString = startDate;
	}

	public void setType(TaskDefintionType type) {
		this.type = type;
	}
}
