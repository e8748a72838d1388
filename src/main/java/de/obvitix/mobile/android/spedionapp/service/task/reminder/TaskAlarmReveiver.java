/*
 * Receives the reminder alarm broadcast, takes the Task out of its extra and decides whether the
 * reminder popup may appear. TaskReminderManager also calls the static decision method directly
 * for overdue reminders. That method reads sign-in, action-chooser and driving-notification
 * preferences. It then either starts TaskReminderActivity at once, hands the decision off through
 * a ShowTaskReminderOrSnoozeProcessBundle, or snoozes the reminder.
 */
package de.obvitix.mobile.android.spedionapp.service.task.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.model.bundle.ProcessBundleForwarder;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.ShowTaskReminderOrSnoozeProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.task.Task;
import de.obvitix.mobile.android.spedionapp.ui.task.TaskReminderActivity;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

/**
 * AlarmListener for TaskReminder
 */
public class TaskAlarmReveiver extends BroadcastReceiver {

	/**
	 * Extra key under which the Task travels in both the alarm intent and the activity intent; the
	 * cast in onReceive requires the stored value to be a Serializable Task.
	 */
	public static final String EXTRA_TASK = "Task";

	protected void writeLog(String message) {
		LogFileWriter.writeLargeLog(message, "/Logs/", "TaskLog.txt");
	}

	/**
	 * Returns true only when the activity was started here directly. False covers both the
	 * deferred and the snoozed paths, and TaskReminderManager then arms a retry alarm one minute
	 * later.
	 */
	public static boolean showTaskReminderActivityOrSnooze(
			ContextWrapper context, Task task) {
		boolean actionChooserInUse = PrefsHelper.loadBooleanPref(context,
				"ACTION_CHOOSER_CURRENTLY_IN_USE");
		boolean signedIn = PrefsHelper.loadBooleanPref(context,
				"SIGNEDIN");
		if (signedIn && !actionChooserInUse) {
			boolean showNotificationWhileDriving = PrefsHelper
					.loadBooleanPref(context,
							"TASK_SHOW_NOTIFICATION_WHILE_DRIVING");

			if (showNotificationWhileDriving) {
				startTaskReminderActivity(context, task);
			} else {
				// Check via Android wheter driving or not
				TaskReminderActivity.writeLog("Check if TaskPopUp is allowed because of driving");
				ShowTaskReminderOrSnoozeProcessBundle showTaskReminderOrSnoozeProcessBundle = new ShowTaskReminderOrSnoozeProcessBundle(
						task);
				ProcessBundleForwarder.sendProcessBundle(
						showTaskReminderOrSnoozeProcessBundle, context);
				return false;
			}
			return true;
		} else {
			TaskReminderActivity.writeLog("TaskPopUp not allowed, signedIn:" + signedIn
					+ ", actionChooser:" + actionChooserInUse);
			// 60000L is one minute: while signed out or while the action chooser is open, the
			// reminder is postponed rather than shown.
			TaskReminderActivity.setSnoozeForTask(60000L,
					context, signedIn ? "actionChooserInUse" : "signed out");
		}
		return false;
	}

	public static void startTaskReminderActivity(ContextWrapper context,
			Task task) {
		Intent myIntent = new Intent();
		myIntent.putExtra(EXTRA_TASK, task);

		LogEx.v("TaskReminderActivity showTaskReminderActivity " + task);

		myIntent.setClass(context, TaskReminderActivity.class);
		// NEW_TASK lets the activity start from a non-activity context such as this receiver;
		// SINGLE_TOP reuses an instance already on top instead of stacking another.
		myIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(myIntent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ContextWrapper activity = new ContextWrapper(context);
		Task task = (Task) intent.getSerializableExtra(EXTRA_TASK);
		showTaskReminderActivityOrSnooze(activity, task);
	}
}
