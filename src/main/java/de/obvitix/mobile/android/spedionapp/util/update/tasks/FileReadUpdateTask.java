/*
 * Update task that reuses the base class's update-file lookup unchanged and does no work of its
 * own when run.
 */
package de.obvitix.mobile.android.spedionapp.util.update.tasks;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.data.UpdateDescription;
import de.obvitix.mobile.android.spedionapp.util.update.tasks.defintion.AbstractUpdateTask;
import de.obvitix.mobile.android.spedionapp.util.update.tasks.defintion.UpdateTaskInfo;

import java.io.File;

public class FileReadUpdateTask extends AbstractUpdateTask {


    @Override
    public File getUpdateFile(UpdateDescription updateDescription, ContextWrapper context)
    {
        // Delegates unchanged to the base implementation.
        return super.getUpdateFile(updateDescription, context);
    }

    @Override
    public boolean doTask(UpdateTaskInfo updateTaskInfo) {
        // Reports false without touching the update info.
        return false;
    }
}
