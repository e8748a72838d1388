/*
 * Callback interface with one method that is handed a Task.
 */
package de.obvitix.mobile.android.spedionapp.model.task;

public interface ITaskUpdateListener {

	public void onTaskUpdate(Task task);
}
