/*
 * Contract for keeping the date each task definition was last executed. init loads the history,
 * setLastExecutionTime records a date with an update type, the getters answer queries, and the two
 * reset variants clear the history or replace it with a supplied list.
 */
package de.obvitix.mobile.android.spedionapp.service.task.storage;

import de.obvitix.mobile.android.spedionapp.model.task.TaskDefintion;
import de.obvitix.mobile.android.spedionapp.model.task.restful.msgs.TaskExecutionInfoList;
import de.obvitix.mobile.android.spedionapp.model.task.restful.msgs.TaskUpdateType;

import java.util.Date;

/**
 * is a storage for task execution date history
 */
public interface ITaskStorage {
	public void init();

	public void reset();

	public void setLastExecutionTime(TaskDefintion taskdef, Date date,
			TaskUpdateType updateType);

	public Date getLastExecutionTime(TaskDefintion task);

	public boolean wasTaskExecutedBefore(TaskDefintion task);

	public void reset(TaskExecutionInfoList taskExecutionInfos);
}
