/*
 * Update task that, unless canceled, starts an activity asking the user about an update or
 * downgrade and passes the update description in an UpdateBundle. A downgrade of another app opens
 * the downgrade screen; a downgrade of this app itself falls back to the update screen and is only
 * logged.
 */
package de.obvitix.mobile.android.spedionapp.util.update.tasks;

import android.content.Intent;

import de.obvitix.mobile.android.spedionapp.ui.update.DowngradeAvailableActivity;
import de.obvitix.mobile.android.spedionapp.ui.update.UpdateAvailableActivity;
import de.obvitix.mobile.android.spedionapp.ui.update.UpdateBundle;
import de.obvitix.mobile.android.spedionapp.util.update.tasks.defintion.AbstractUpdateTask;
import de.obvitix.mobile.android.spedionapp.util.update.tasks.defintion.UpdateTaskInfo;

public class ShowNotificationUpdateTask extends AbstractUpdateTask {

    /**
     * True when the package to update is the running app's own package.
     */
    private boolean isObvitixApp(UpdateTaskInfo updateTaskInfo) {
        String ownPackageName = updateTaskInfo.context.getPackageName();
        String packageNameToUpdate = updateTaskInfo.updateDescription.getPackageName();

        return packageNameToUpdate.equals(ownPackageName);
    }

    /**
     * Startet die Benutzerauswahl
     */
    @Override
    public boolean doTask(UpdateTaskInfo updateTaskInfo) {

        Intent intent = new Intent();
        // isCanceled comes from the base class; when it is set, nothing is started and false is
        // returned.
        if (!isCanceled) {

            if (updateTaskInfo.isDowngrade && !isObvitixApp(updateTaskInfo)) {
                writeLog("DowngradeActivityStarted");
                intent.setClass(updateTaskInfo.context, DowngradeAvailableActivity.class);
            } else {
                intent.setClass(updateTaskInfo.context, UpdateAvailableActivity.class);
            }

            if (updateTaskInfo.isDowngrade && isObvitixApp(updateTaskInfo)){
                writeLog("Did not start Downgrade (ObvitixApp should not be uninstalled)");
            }

            // Bundle anlegen

            UpdateBundle updateBundle = new UpdateBundle();
            // An update to this launcher package is flagged as a secure-mode update in the bundle.
            if (updateTaskInfo.updateDescription.getPackageName().equals("de.obvitix.mobile.android.spedionapplauncher")) {
                updateBundle.isSecureModeUpdate = true;
            }

            updateBundle.updateDescription = updateTaskInfo.updateDescription;

            intent.putExtras(updateBundle.getBundle());

            // The new-task flag allows starting the activity from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            updateTaskInfo.context.startActivity(intent);
            return true;
        }
        return false;
    }
}
