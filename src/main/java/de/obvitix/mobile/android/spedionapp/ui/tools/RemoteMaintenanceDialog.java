/*
 * Runs a remote-maintenance install in the background while a progress dialog shows its state.
 * start cancels any running task and launches a CheckRemoteMaintenanceAsyncTask whose
 * doInBackground calls checkUpdate. checkUpdate hands the stored download URLs to the
 * AppUpdateCheck and forwards its byte progress back through the task, so onProgressUpdate can
 * turn the indeterminate dialog into a determinate bar. The task's callbacks use
 * updateProgressDialog directly, and createProgressDialog is what sets it.
 */
package de.obvitix.mobile.android.spedionapp.ui.tools;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.handler.ThreadPoolAsyncTask;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.update.AppUpdateCheck;
import de.obvitix.mobile.android.spedionapp.util.update.AppUpdateException;

public class RemoteMaintenanceDialog extends AppUpdateDialoge {

    protected CheckRemoteMaintenanceAsyncTask updateTask = null;

    public RemoteMaintenanceDialog(Activity activity, AppUpdateCheck appUpdater) {
        super(activity);
        this.appUpdater = appUpdater;
    }

    /**
     * Despite the name, each call returns a new instance; nothing is cached.
     */
    public static synchronized RemoteMaintenanceDialog getInstance(Activity activity, AppUpdateCheck appUpdater) {
        return new RemoteMaintenanceDialog(activity, appUpdater);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // No dialog is produced through this hook; the progress dialog comes from
        // createProgressDialog instead.
        return null;
    }

    @Override
    protected boolean checkUpdate() throws AppUpdateException {
        boolean foundUpdate = false;
        if (this.appUpdater != null) {
            this.appUpdater.setContext(activity);

            // Runs on the background thread through doInBackground. The listener forwards the
            // bytes downloaded and the total bytes through the current updateTask, and they arrive
            // in onProgressUpdate as values[0] and values[1].
            this.appUpdater.registerAppUpdateProgressListener(progress -> updateTask.setProgress(progress.alreadyDownloadedInByte, progress.totalUpdateSizeInByte));


            // The preference holds URLs separated by semicolons, so "a;b" becomes the two entries
            // "a" and "b".
            this.appUpdater.installAppOrUpdateWithConfigurations(appUpdater, PrefsHelper.loadPref(activity, "REMOTE_MAINTENANCE_DOWNLOAD_URLS").split(";"));

            // True as soon as the install call returns without throwing; false only when no
            // AppUpdateCheck was given.
            foundUpdate = true;
        }
        return foundUpdate;
    }

    public void createProgressDialog(DialogInterface.OnCancelListener cancelListener) {
        final ProgressDialog prompt = new ProgressDialog(activity);
        prompt.setTitle(activity.getString(R.string.remote_maintenance_action_bar_titel));
        prompt.setIcon(CompanyBrandingHelper.getBrandingIcon(activity));
        prompt.setMessage(activity.getString(R.string.remote_maintenance_progress_dialog_text));
        prompt.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        prompt.setOnCancelListener(cancelListener);
        updateProgressDialog = prompt;
    }

    @Override
    public void start() {
        // Cancels an earlier task before a new one is created, so only the newest task is
        // referenced by updateTask.
        stop();
        updateTask = new CheckRemoteMaintenanceAsyncTask();
        // The 0 becomes doInBackground's params, which it does not read.
        updateTask.executeOnThreadPool(0);
    }

    @Override
    public void stop() {
        // Besides interrupting the task, this flags the AppUpdateCheck as cancelled; nothing
        // happens when either of them is null.
        if (updateTask != null && appUpdater != null) {
            updateTask.cancel(true);
            appUpdater.setInstallUpdateTaskCancelled(true);
        }
    }

    private class CheckRemoteMaintenanceAsyncTask extends ThreadPoolAsyncTask<Integer, Integer, Boolean> {

        AppUpdateException updateException = null;

        @Override
        protected void onPreExecute() {
            // The dialog is only shown while the activity is not finishing, because it needs that
            // activity's window; it stays indeterminate until the first progress report.
            if (!activity.isFinishing()) {
                updateProgressDialog.setIndeterminate(true);
                updateProgressDialog.setProgress(0);
                updateProgressDialog.show();
            }
        }

        public void setProgress(Integer... values) {
            // Bridges the listener in checkUpdate to publishProgress, which is protected on
            // AsyncTask, so progress reaches onProgressUpdate on the UI thread.
            updateTask.publishProgress(values);
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            try {
                return Boolean.valueOf(checkUpdate());
            } catch (AppUpdateException e) {
                LogEx.e("Exception:", e);
                this.updateException = e;
                return Boolean.valueOf(false);
            }
        }

        protected void onPostExecute(Boolean result) {
            try {
                updateProgressDialog.dismiss();
                // A true result ends with the dialog dismissed. Otherwise, any stored exception's
                // message goes to exceptionMessage, and the dialog is shown again unless the
                // activity is finishing.
                if (result.booleanValue()) {
                    return;
                } else if (updateException == null) {
                    if (!activity.isFinishing()) {
                        updateProgressDialog.show();
                        return;
                    }
                    return;
                } else {
                    exceptionMessage = updateException.getMessage(activity);
                    if (!activity.isFinishing()) {
                        updateProgressDialog.show();
                        return;
                    }
                    return;
                }
            } catch (Exception e) {
                // Any exception from the dialog calls is logged here and not rethrown.
                LogEx.e("Fehler beim Update aufgetreten.", e);
            }
        }

        protected void onProgressUpdate(Integer... values) {
            updateProgressDialog.setIndeterminate(false);
            updateProgressDialog.setMessage(activity.getString(R.string.lbl_update_progress_download));
            // Example: 5,000,000 of 20,000,000 bytes sets progress to 5,000,000 and max to
            // 20,000,000, which gives a quarter-filled bar.
            updateProgressDialog.setProgress(values[0].intValue());
            updateProgressDialog.setMax(values[1].intValue());
        }
    }
}
