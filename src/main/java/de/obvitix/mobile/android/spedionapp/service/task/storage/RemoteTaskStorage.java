/*
 * Wraps a LocalTaskStorage it creates itself and delegates init, reads and both resets to it. On
 * setLastExecutionTime it also reports the new date to the backend through IMainProcessingLogic.
 * The local write happens first, so the stored date is updated even if sending throws. Resets
 * touch only local data and send nothing.
 */
package de.obvitix.mobile.android.spedionapp.service.task.storage;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.task.TaskDefintion;
import de.obvitix.mobile.android.spedionapp.model.task.TaskDefintionType;
import de.obvitix.mobile.android.spedionapp.model.task.restful.msgs.DriverBasedTaskExecutionInfo;
import de.obvitix.mobile.android.spedionapp.model.task.restful.msgs.TaskExecutionInfo;
import de.obvitix.mobile.android.spedionapp.model.task.restful.msgs.TaskExecutionInfoList;
import de.obvitix.mobile.android.spedionapp.model.task.restful.msgs.TaskUpdateMessage;
import de.obvitix.mobile.android.spedionapp.model.task.restful.msgs.TaskUpdateType;
import de.obvitix.mobile.android.spedionapp.model.task.restful.msgs.VehicleBasedTaskExecutionInfo;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;

import java.util.Calendar;
import java.util.Date;

/**
 * TaskStorage, where the last Task execution is also sent to the backend
 */
public class RemoteTaskStorage implements ITaskStorage {
	private final LocalTaskStorage localTaskStorage;
	private final IMainProcessingLogic mainProcessingLogic;

	public RemoteTaskStorage(ContextWrapper context,
			IMainProcessingLogic mainProcessingLogic) {
		this.localTaskStorage = new LocalTaskStorage(context);
		this.mainProcessingLogic = mainProcessingLogic;
	}

	/**
	 * Builds a message with a fresh UID and the current time. Driver and Vehicle definitions
	 * become the matching execution info keyed by owner ID and name, so their owner must be
	 * non-null. For any other type the message carries a null updated task.
	 */
	protected TaskUpdateMessage createTaskUpdateMsg(TaskDefintion def,
			Date lastDate, TaskUpdateType taskUpdateType) {
		TaskUpdateMessage msg = new TaskUpdateMessage();
		msg.generateUIDForMessage();

		// The message time is the moment it was built, separate from the execution date passed in.
		msg.setTime(Calendar.getInstance().getTime());

		TaskExecutionInfo taskExInfo = null;
		if (def.getType() == TaskDefintionType.Driver) {
			taskExInfo = new DriverBasedTaskExecutionInfo(def.getOwner()
					.getID(), def.getName());
		} else if (def.getType() == TaskDefintionType.Vehicle) {
			taskExInfo = new VehicleBasedTaskExecutionInfo(def.getOwner()
					.getID(), def.getName());
		}

		if (taskExInfo != null) {
			taskExInfo.setLastExcecutionDate(lastDate);
			taskExInfo.setTaskUpdateType(taskUpdateType);
		}
		msg.setUpdatedTask(taskExInfo);
		return msg;
	}

	@Override
	public Date getLastExecutionTime(TaskDefintion task) {
		return localTaskStorage.getLastExecutionTime(task);
	}

	@Override
	public void init() {
		localTaskStorage.init();
	}

	@Override
	public void reset() {
		localTaskStorage.reset();
	}

	@Override
	public void setLastExecutionTime(TaskDefintion task, Date date,
			TaskUpdateType taskUpdateType) {
		localTaskStorage.setLastExecutionTime(task, date, taskUpdateType);

		// The message carries the same date and update type that were just stored locally.
		TaskUpdateMessage msg = createTaskUpdateMsg(task, date, taskUpdateType);
		mainProcessingLogic.send(msg);
	}

	@Override
	public boolean wasTaskExecutedBefore(TaskDefintion task) {
		return localTaskStorage.wasTaskExecutedBefore(task);
	}

	@Override
	public void reset(TaskExecutionInfoList taskExecutionInfos) {
		localTaskStorage.reset(taskExecutionInfos);
	}

}
