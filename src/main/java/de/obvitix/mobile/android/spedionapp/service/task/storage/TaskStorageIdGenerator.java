/*
 * Builds the string keys LocalTaskStorage uses, in the form name_type_id, from either a task
 * definition or an execution info. The two forms match only when the info's id equals the
 * definition owner's ID.
 */
package de.obvitix.mobile.android.spedionapp.service.task.storage;

import de.obvitix.mobile.android.spedionapp.model.task.TaskDefintion;
import de.obvitix.mobile.android.spedionapp.model.task.restful.msgs.TaskExecutionInfo;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class TaskStorageIdGenerator {
	public String getTaskStorageId(TaskDefintion taskdef) {
		String ret = taskdef.getName() + "_" + taskdef.getType() + "_";
		if (taskdef.getOwner() != null) {
			ret += taskdef.getOwner().getID();
		} else {
			LogEx.e("Can't generate Storage Id, because owner is null.");
			// A definition without an owner yields null instead of a partial key, and the error is
			// logged.
			ret = null;
		}
		return ret;
	}

	public String getTaskStorageId(TaskExecutionInfo task) {
		String ret = task.getName() + "_" + task.getType() + "_" + task.getId();
		return ret;
	}

}
