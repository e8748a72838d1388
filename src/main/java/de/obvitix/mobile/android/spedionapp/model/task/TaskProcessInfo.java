/*
 * Process states a Task can hold in its TaskProcessInfo element.
 */
package de.obvitix.mobile.android.spedionapp.model.task;

public enum TaskProcessInfo {
	UPDATE,
	RUN_TASK,
	TASK_IS_DONE,
	TASK_IS_DELETED,
	REMINDER_HAPPEND
}
