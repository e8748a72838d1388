package de.obvitix.mobile.android.spedionapp.util.update.tasks.defintion;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.util.update.AppUpdateException;

/**
 * AbstractUpdateTask implements cancel as a flag and reset as a no-op; tasks that need undoing
 * override reset.
 */
public interface IUpdateTask {

    /**
     * do the update task
     *
     * @param updateTaskInfo
     * @return true, if task is successful, false - else
     * @throws AppUpdateException
     */
    boolean doTask(UpdateTaskInfo updateTaskInfo) throws AppUpdateException;

    /**
     * cancel a running task if it is possible
     */
    void cancel();

    /**
     * reset the state of task and all required internal states
     * (as example: move a file back)
     *
     * @param context
     */
    void reset(ContextWrapper context);

}
