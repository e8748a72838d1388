/*
 * Callback contract for telling a listener that a task's reminder has come due.
 */
package de.obvitix.mobile.android.spedionapp.service.task.reminder;

import de.obvitix.mobile.android.spedionapp.model.task.Task;

public interface IReminderListener {
	public void onReminderDue(Task task, boolean dueNow);
}
