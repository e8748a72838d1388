/*
 * Keeps last-execution dates in a map keyed by TaskStorageIdGenerator ids and persists the whole
 * map as one preference object. init() must be called to load saved data; until then the map
 * starts empty. Every mutating call writes the full map back at once.
 */
package de.obvitix.mobile.android.spedionapp.service.task.storage;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.task.TaskDefintion;
import de.obvitix.mobile.android.spedionapp.model.task.restful.msgs.TaskExecutionInfo;
import de.obvitix.mobile.android.spedionapp.model.task.restful.msgs.TaskExecutionInfoList;
import de.obvitix.mobile.android.spedionapp.model.task.restful.msgs.TaskUpdateType;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.util.Date;
import java.util.HashMap;

public class LocalTaskStorage implements ITaskStorage {
	/**
	 * A key may map to null, meaning the task is known but has no execution date.
	 */
	private HashMap<String, Date> taskStorage = new HashMap<String, Date>();

	private final TaskStorageIdGenerator idGenerator = new TaskStorageIdGenerator();
	private final ContextWrapper context;

	public LocalTaskStorage(ContextWrapper context) {
		this.context = context;
	}

	private void load() {
		try {

			taskStorage = PrefsHelper.loadObject(
					context, "LOCAL_TASK_STORAGE", null);
			if (taskStorage == null) {
				taskStorage = new HashMap<String, Date>();
			}
		} catch (Exception e) {
			// On a load failure the exception is only logged and the map keeps its current
			// contents.
			LogEx.e(e);
		}
	}

	private void save() {
		PrefsHelper.saveObject(context, "LOCAL_TASK_STORAGE",
				taskStorage);
	}

	@Override
	public Date getLastExecutionTime(TaskDefintion taskDef) {
		return getLastExecutionTime(taskDef, true);
	}

	@Override
	public void init() {
		load();
	}

	@Override
	public void reset() {
		taskStorage.clear();
		save();
	}

	@Override
	public void setLastExecutionTime(TaskDefintion taskDef, Date date,
			TaskUpdateType taskUpdateType) {
		taskStorage.put(idGenerator.getTaskStorageId(taskDef), date);
		save();
	}

	@Override
	public boolean wasTaskExecutedBefore(TaskDefintion task) {
		// Passes false so that a key stored with a null date counts as not executed.
		return getLastExecutionTime(task, false) != null;
	}

	public Date getLastExecutionTime(TaskDefintion taskdef,
			boolean getPredefinedStartDateIfLastExectutionDateIsNotSet) {
		// Example: a key present with a null date and the flag set yields taskdef's predefined
		// start date. With the flag false it yields null, and an absent key yields null either
		// way.
		if (taskStorage.containsKey(idGenerator.getTaskStorageId(taskdef))) {
			Date ret = taskStorage.get(idGenerator.getTaskStorageId(taskdef));
			if (ret == null && getPredefinedStartDateIfLastExectutionDateIsNotSet){
				return taskdef.getPredefinedStartDate();
			} else {
				return ret;
			}
		} else {
			return null;
		}
	}

	@Override
	public void reset(TaskExecutionInfoList taskExecutionInfos) {
		// Clearing first means any definition missing from the supplied list loses its date.
		this.reset();
		for (TaskExecutionInfo task : taskExecutionInfos.getTaskExecutionInfos()){
			taskStorage.put(idGenerator.getTaskStorageId(task), task.getLastExcecutionDate());
		}
		save();
	}
}
