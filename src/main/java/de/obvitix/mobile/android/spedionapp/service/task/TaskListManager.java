/*
 * Builds and keeps the in-memory list of active tasks from task definitions stored in preferences,
 * and moves each task's due and reminder dates on as reminders fire and tasks are completed. init
 * must run first: it resets the storage and rebuilds the list. reminderHappend and setTaskDone
 * look tasks up by id in that list, and setTaskDone also saves the execution time through the task
 * storage and informs the registered update listeners. The list is sorted after init and after
 * each completion, so getFirstTask returns the first task in the Task ordering.
 */
package de.obvitix.mobile.android.spedionapp.service.task;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.task.ITaskUpdateListener;
import de.obvitix.mobile.android.spedionapp.model.task.Task;
import de.obvitix.mobile.android.spedionapp.model.task.TaskDefinitionList;
import de.obvitix.mobile.android.spedionapp.model.task.TaskDefintion;
import de.obvitix.mobile.android.spedionapp.model.task.TaskDefintionType;
import de.obvitix.mobile.android.spedionapp.model.task.restful.msgs.TaskUpdateType;
import de.obvitix.mobile.android.spedionapp.service.task.storage.ITaskStorage;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class TaskListManager
{

	private final ITaskStorage taskStorage;

	private final ContextWrapper context;

	private final ArrayList<ITaskUpdateListener> updateListener = new ArrayList<>();

	/**
	 * This list is the same object that getActiveTasks hands out, so callers see every change to
	 * it, and any change they make lands in it too.
	 */
	private final ArrayList<Task> activTasks = new ArrayList<>();

	public TaskListManager(ITaskStorage taskStorage, ContextWrapper context)
	{

		this.taskStorage = taskStorage;
		this.context = context;

	}

	private Task findTaskInActivTask(Task t)
	{
		Task res = null;

		LogEx.v("findTask: " + t.getDefinition().getName() + " id:" + t.getId());
		for (Task task : activTasks)
		{
			LogEx.v("findTask: activTasks id:" + task.getId());
			// Tasks are matched by id alone, not by reference, so a Task object built elsewhere
			// with the same id still finds its entry in the list.
			if (task.getId() == t.getId())
			{
				res = task;
				break;
			}
		}
		return res;
	}

	private TaskDefinitionList getTaskDefintionList()
	{

		TaskDefinitionList taskDefinitions = TaskDefinitionList.loadFromPrefs(context);
		return taskDefinitions;
	}

	/**
	 * Only Driver and Vehicle definitions get an owner loaded from preferences. A definition of
	 * any other type keeps the owner it already has, and init skips it if that owner is null.
	 */
	private void setOwner(Task t)
	{
		if (t.getDefinition().getType() == TaskDefintionType.Driver)
		{
			Driver d = Driver.loadFromPreference(context);
			t.getDefinition().setOwner(d);
		}
		else if (t.getDefinition().getType() == TaskDefintionType.Vehicle)
		{
			Vehicle v = Vehicle.loadFromPreference(context);
			t.getDefinition().setOwner(v);
		}

	}

	public void addUpdateListener(ITaskUpdateListener listener)
	{
		if (updateListener.contains(listener) == false)
		{
			updateListener.add(listener);
		}
	}

	public Task getFirstTask()
	{
		if (activTasks.size() > 0)
		{
			return activTasks.get(0);
		}
		else
		{
			return null;
		}
	}

	public void init(boolean skipOverdueTasks)
	{
		taskStorage.init();

		// Clearing the list before rebuilding drops every task that is not recreated below, and
		// the reminder flags held by the old Task objects are lost with them.
		activTasks.clear();

		TaskDefinitionList taskDL = getTaskDefintionList();

		if (taskDL != null && taskDL.getTaskDefiontions() != null)
		{
			Date now = DateUtilities.getActDateTime();

			for (TaskDefintion def : taskDL.getTaskDefiontions())
			{

				if (def.isTaskCurrentlyActive() == false)
				{
					continue;
				}

				Task t = new Task();

				t.setDefinition(def);

				setOwner(t);

				if (t.getDefinition().getOwner() != null)
				{

					// Example: a definition named "X" whose owner ID is 7 gives the key "X_7", and
					// the key's String hashCode becomes the id. The id stays the same across init
					// calls as long as the name and owner ID do not change.
					String taskTaskKey = def.getName() + "_" + t.getDefinition().getOwner().getID();
					t.setId(taskTaskKey.hashCode());

					Date lastExecution = taskStorage.getLastExecutionTime(def);
					boolean execBefore = taskStorage.wasTaskExecutedBefore(def);
					t.calcAndSetDueDate(lastExecution, now, execBefore);
					t.calcAndSetNextRemindDate(now, true, true);

					// Tasks with no due date are never added, so every listed task has at least
					// one entry that setTaskDone can read with getFirst.
					if (t.getDueDateList() != null && t.getDueDateList().size() > 0)
					{

						// When skipOverdueTasks is true, the fired flag keeps the default from
						// Task. When it is false, overdue automatic tasks are marked not fired, so
						// that TaskManager.OnAlarmRecieved can run them, and overdue manual tasks
						// are marked fired.
						if (skipOverdueTasks == false)
						{
							if (t.isOverdue())
							{
								if (t.isAutomaticTask())
								{
									t.setReminderAlreadyFired(false);
								}
								else
								{
									t.setReminderAlreadyFired(true);
								}
							}
						}
						activTasks.add(t);

					}
				}
			}

			Collections.sort(activTasks);
			writeLog("TaskListManager init done. NrTasks=" + activTasks.size());
		}
	}

	public void notifyUpdateListener(Task t)
	{
		for (ITaskUpdateListener listener : updateListener)
		{
			listener.onTaskUpdate(t);
		}
	}

	public void reminderHappend(Task t)
	{

		Task task = findTaskInActivTask(t);
		if (task != null)
		{
			Date now = DateUtilities.getActDateTime();
			// The reminder time is compared before and after it is recalculated. If it did not
			// move, or the new time is already past, the task is flagged as fired so it does not
			// fire again. Otherwise, or when either time is null, the flag is cleared so the next
			// reminder can fire.
			Date firstDueDate = task.getNextRemindTime();
			task.calcAndSetNextRemindDate(now, true, false);

			Date nextDueDate = task.getNextRemindTime();
			if (firstDueDate != null
				&& nextDueDate != null
				&& (firstDueDate.equals(nextDueDate) || nextDueDate.getTime() < System.currentTimeMillis()))
			{
				task.setReminderAlreadyFired(true);
			}
			else
			{
				task.setReminderAlreadyFired(false);
			}

		}
	}

	public void removeUpdateListener(ITaskUpdateListener listener)
	{
		if (updateListener.contains(listener))
		{
			updateListener.remove(listener);
		}
	}

	public void setTaskDone(Task t, TaskUpdateType updateType)
	{
		Task task = findTaskInActivTask(t);
		LogEx.v("SetTaskAsDone:" + task);
		if (task != null)
		{
			task.setReminderAlreadyFired(false);
			Date set = DateUtilities.getActDateTime();
			// The first due date, not the current time, is saved as the execution time, and it is
			// also the base for working out the next due date.
			Date exectime = task.getDueDateList().getFirst();
			taskStorage.setLastExecutionTime(task.getDefinition(), exectime, updateType);
			task.calcAndSetDueDate(task.getDueDateList().getFirst(), set, true);
			task.calcAndSetNextRemindDate(set, true, false);
			notifyUpdateListener(task);

			// A task with no further due date leaves the active list, but only after the listeners
			// were notified with its final state.
			if (task.getNextDueDate() == null)
			{
				LogEx.i("Remove task " + task.getDefinition().getDescription() + " from activtask - next due date is null");
				activTasks.remove(task);
			}

		}
		// The list is sorted even when no matching task was found.
		Collections.sort(activTasks);

	}

	protected void writeLog(String txt)
	{
		// Writes to the same log file as TaskManager.writeLog.
		LogFileWriter.writeLargeLog(txt, TaskManager.LOG_DIR_NAME, TaskManager.LOG_File_NAME);
	}

	public ArrayList<Task> getActiveTasks()
	{
		return activTasks;
	}

}
