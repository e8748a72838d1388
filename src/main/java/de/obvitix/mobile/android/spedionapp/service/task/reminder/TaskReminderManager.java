/*
 * Chooses the active task whose reminder should fire next and arms at most one alarm for it,
 * reading tasks from TaskListManager. start() includes reminders that have already fired,
 * checkAlarms() considers only unfired ones, and stop() cancels both kinds of pending alarm.
 * Automatic tasks get a service alarm and ordinary future reminders get a broadcast to
 * TaskAlarmReveiver. Overdue reminders are shown at once or retried a minute later.
 * taskToRemindNext keeps the scheduled task for getNextTask().
 */
package de.obvitix.mobile.android.spedionapp.service.task.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.model.task.Task;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm.AutomaticTaskAlarmReceiverService;
import de.obvitix.mobile.android.spedionapp.service.task.TaskListManager;
import de.obvitix.mobile.android.spedionapp.util.AlarmHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.ArrayList;
import java.util.Date;

public class TaskReminderManager {

	/**
	 * One request code is shared by every PendingIntent here. With FLAG_UPDATE_CURRENT, each new
	 * broadcast alarm replaces the previous one, and the broadcast and service intents stay
	 * distinct because their targets differ.
	 */
	private static final int TASK_REMINDER_ALARM_ID = 786249;

	/**
	 * Non-null after setNextAlarm only when it scheduled this task; null after a search that found
	 * nothing.
	 */
	private Task taskToRemindNext;
	private final TaskListManager taskListManager;

	private final ContextWrapper context;

	public TaskReminderManager(Handler mainHandler,
			TaskListManager taskListManager, ContextWrapper context) {
		this.taskListManager = taskListManager;
		this.context = context;
	}

	private AlarmManager getAlarmManager(ContextWrapper context) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		return am;
	}

	private PendingIntent getTaskIntent(ContextWrapper context, Task task) {
		Intent myIntent = new Intent(context, TaskAlarmReveiver.class);
		myIntent.putExtra(TaskAlarmReveiver.EXTRA_TASK, task);

		PendingIntent taskIntent = PendingIntent.getBroadcast(context,
				TASK_REMINDER_ALARM_ID, myIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		return taskIntent;
	}

	/**
	 * Finds the smallest remind time among tasks that have one and, unless fireOld is set, have
	 * not fired yet. Ties keep the first task found because the comparison is strict. Returns null
	 * for an empty list or when nothing qualifies.
	 */
	private Task findEarliestTask(ArrayList<Task> tasks, boolean fireOld) {
		Task earliest = null;
		for (Task task : tasks) {
			if (task.getNextRemindTime() != null
					&& (fireOld || !task.isReminderAlreadyFired())
					&& (earliest == null || earliest.getNextRemindTime().getTime() > task
							.getNextRemindTime().getTime())) {
				earliest = task;
			}
		}
		return earliest;
	}

	private void setNextAlarm(boolean fireOld) {
		writeLog("TaskReminderManager - search next alarm - fireOld=" + fireOld);

		ArrayList<Task> activeTasks = taskListManager.getActiveTasks();
		Task earliestTask = findEarliestTask(activeTasks, fireOld);
		taskToRemindNext = null;
		for (Task taskToCheck : activeTasks) {
			if (taskToCheck.getNextRemindTime() == null) {
				continue;
			}
			// Tasks are visited in list order. A qualifying task other than the earliest is
			// skipped, while an already-fired one (with fireOld false) falls through to be logged
			// and discarded. Example: list [A fired 10:00, B 12:00, C 11:00] with fireOld false
			// logs A, skips B and schedules C.
			if (taskToCheck != earliestTask
					&& (fireOld || !taskToCheck.isReminderAlreadyFired())) {
				continue;
			}
			if (taskToRemindNext == null
					|| taskToRemindNext.getNextRemindTime().getTime() > taskToCheck
							.getNextRemindTime().getTime()) {
				taskToRemindNext = taskToCheck;
			}

			// Task gefunden?
			if (taskToRemindNext != null) {
				// The qualifying task with the earliest remind time is scheduled, and the
				// method returns.
				if (fireOld || !taskToRemindNext.isReminderAlreadyFired()) {
					writeLog("TaskReminderManager - taskToRemindNext:\n"
							+ taskToRemindNext.toString());
					if (taskToRemindNext.isAutomaticTask()){
						// Request code and flags must match cancelAutomaticTaskAlarm so that
						// stop() can cancel this service alarm.
						Intent intent = new Intent(context, AutomaticTaskAlarmReceiverService.class);
						PendingIntent pendingIntent = PendingIntent.getService(context, TASK_REMINDER_ALARM_ID,intent, PendingIntent.FLAG_UPDATE_CURRENT);
						AlarmHelper.setAlarm(context, 0, pendingIntent, taskToRemindNext.getNextRemindTime().getTime(), AutomaticTaskAlarmReceiverService.class.toString());
						writeLog("TaskReminderManager - Automatic Task Alarm set : "
								+ taskToRemindNext.getId()
								+ " - "
								+ taskToRemindNext.getDefinition().getName()
								+ " - "
								+ taskToRemindNext.getNextDueDate());
					} else if (taskToRemindNext.isReminderOverdue()) {
						writeLog("TaskReminderManager - Alarm reminder overdue : "
								+ taskToRemindNext.getId()
								+ " - "
								+ taskToRemindNext.getDefinition().getName()
								+ " - "
								+ taskToRemindNext.getNextDueDate());

						// An overdue reminder is not re-armed for its past time; the popup is
						// attempted immediately.
						boolean shownPopUp = TaskAlarmReveiver.showTaskReminderActivityOrSnooze(
								context, taskToRemindNext);
						if (!shownPopUp) {
							PendingIntent taskIntent = getTaskIntent(context,
									taskToRemindNext);
							// If the popup was deferred or snoozed, a broadcast alarm 60000 ms
							// from now brings the decision back through TaskAlarmReveiver.
							getAlarmManager(context).set(AlarmManager.RTC_WAKEUP,
									DateUtilities.add(new Date(),
											60000L).getTime(),
									taskIntent);
						}
					} else {
						PendingIntent taskIntent = getTaskIntent(context,
								taskToRemindNext);
						getAlarmManager(context).set(AlarmManager.RTC_WAKEUP,
								taskToRemindNext.getNextRemindTime().getTime(),
								taskIntent);
						writeLog("TaskReminderManager - Task Alarm set : "
								+ taskToRemindNext.getId()
								+ " - "
								+ taskToRemindNext.getDefinition().getName()
								+ " - "
								+ taskToRemindNext.getNextDueDate());
					}
					return;
				} else {
					writeLog("TaskReminderManager - Alarm is already fired "
							+ taskToRemindNext.getId()
							+ " - "
							+ taskToRemindNext.getDefinition().getName()
							+ " - "
							+ DateUtilities.toString(taskToRemindNext
									.getNextRemindTime()));
				}
			}
			// Because the field is cleared here, a task that was only logged is never reported by
			// getNextTask().
			taskToRemindNext = null;
		}
		writeLog("TaskReminderManager - no next task found");
	}

	protected void cancelAutomaticTaskAlarm() {
		AlarmManager am = getAlarmManager(context);
		Intent myIntent = new Intent(context, AutomaticTaskAlarmReceiverService.class);
		// must match the service PendingIntent used when setting the alarm
		PendingIntent automaticTaskPendingIntent = PendingIntent.getService(context, TASK_REMINDER_ALARM_ID, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(automaticTaskPendingIntent);
	}
	
	protected void cancelUserTaskAlarm() {
		AlarmManager am = getAlarmManager(context);
		Intent myIntent = new Intent(context, TaskAlarmReveiver.class);
		// This intent carries no Task extra, but extras are ignored when intents are matched, so
		// it still cancels the alarm built by getTaskIntent.
		PendingIntent userTaskPendingIntent = PendingIntent.getBroadcast(context, TASK_REMINDER_ALARM_ID, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(userTaskPendingIntent);
	}
	

	protected void writeLog(String message) {
		LogFileWriter.writeLargeLog(message, "/Logs/", "TaskLog.txt");
	}

	public void checkAlarms() {
		// Only reminders that have not fired yet are considered.
		setNextAlarm(false);
	}

	public void start() {
		writeLog("Start TaskReminderManager");

		// On start, already-fired reminders still count, so a reminder that fired before a restart
		// can be armed again.
		setNextAlarm(true);
	}

	public void stop() {
		writeLog("Stop TaskReminderManager");
		cancelUserTaskAlarm();
		cancelAutomaticTaskAlarm();
	}

	public Task getNextTask() {
		return taskToRemindNext;
	}
}
