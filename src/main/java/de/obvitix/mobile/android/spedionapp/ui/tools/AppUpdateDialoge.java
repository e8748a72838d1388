/*
 * Runs an app update check on a background task while a progress dialog is shown, then reports "no
 * update" or an error through dialogs managed by the activity. getInstance keeps one shared object
 * and rebinds it to whichever activity calls it, dropping the cached progress dialog when the
 * activity changes. start cancels any running task and launches CheckUpdatesAsyncTask. Its
 * onPreExecute asks the activity to show the progress dialog, which the activity builds by calling
 * onCreateDialog with the matching ID. The background step creates an AppUpdateCheck whose
 * listener feeds the task's progress, and the result or exception then picks the follow-up dialog
 * in onPostExecute.
 */
package de.obvitix.mobile.android.spedionapp.ui.tools;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.data.UpdateDescription;
import de.obvitix.mobile.android.spedionapp.util.handler.ThreadPoolAsyncTask;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;
import de.obvitix.mobile.android.spedionapp.util.update.AppUpdateCheck;
import de.obvitix.mobile.android.spedionapp.util.update.AppUpdateException;
import de.obvitix.mobile.android.spedionapp.util.update.AppUpdateProgress;
import de.obvitix.mobile.android.spedionapp.util.update.IAppUpdateProgressListener;

public class AppUpdateDialoge {

    /**
     * These IDs are passed to Activity.showDialog, dismissDialog and removeDialog, so the host
     * activity must hand them back to onCreateDialog here.
     */
    public static final int DIALOG_APP_UPDATE_PROGRESS_ID = 9001;
    public static final int DIALOG_APP_UPDATE_ERROR_ID = 9002;
    public static final int DIALOG_APP_UPDATE_NOT_AVAILABLE_ID = 9003;

    protected Activity activity = null;
    protected ProgressDialog updateProgressDialog = null;
    private CheckUpdatesAsyncTask updateTask = null;
    protected AppUpdateCheck appUpdater = null;
    /**
     * Set in onPostExecute just before the error dialog is shown, so onCreateDialog can read it
     * for DIALOG_APP_UPDATE_ERROR_ID.
     */
    protected String exceptionMessage = "";
    /**
     * Forwarded to showUpdateActivity when a new version is found; only getInstance changes it,
     * and only for a non-null argument.
     */
    protected boolean showRegardlessOfPref;
    private static AppUpdateDialoge instance = null;

    public AppUpdateDialoge(
            Activity activity
    ) {
        this.activity = activity;
    }

    private ProgressDialog createProgressDialog() {
        // Returns the cached dialog so that onPreExecute and onProgressUpdate work on the same
        // instance the activity displays.
        if (updateProgressDialog != null)
            return updateProgressDialog;
        ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(getPrefString(R.string.lbl_update_progress_title));
        progressDialog.setIcon(CompanyBrandingHelper.getBrandingIcon(activity));
        progressDialog.setMessage(getPrefString(R.string.lbl_update_progress_check));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(true);

        // Cancelling the dialog stops the running update through stopUpdate and then cancels the
        // task with interruption.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface dialog) {
                LogEx.v("Update OnCancelListener");
                stopUpdate();
                if (updateTask != null)
                    updateTask.cancel(true);
            }
        });
        updateProgressDialog = progressDialog;
        return updateProgressDialog;
    }

    /**
     * Synchronized so all callers share one instance. A different activity drops the cached
     * progress dialog, because that dialog was built for the old activity; a null flag keeps the
     * previous showRegardlessOfPref.
     */
    public static synchronized AppUpdateDialoge getInstance(Activity activity, Boolean showRegardlessOfPref) {
        if (instance == null) {
            instance = new AppUpdateDialoge(activity);
        }
        if (activity != instance.activity) {
            instance.activity = activity;
            instance.updateProgressDialog = null;
        }
        if (showRegardlessOfPref != null)
            instance.showRegardlessOfPref = showRegardlessOfPref;

        return instance;
    }

    private String getPrefString(int id) {
        return activity.getString(id);
    }

    private Dialog getUpdateErrorDialoge(String errorMessage) {
        return TextDialog.get(activity, activity.getString(R.string.lbl_update_progress_title), errorMessage, getPrefString(R.string.lbl_ok));
    }

    /**
     * Runs on the background thread. Returns true only when start() yields an UpdateDescription;
     * null counts as no newer version, and an AppUpdateException passes up to doInBackground.
     */
    protected boolean checkUpdate() throws AppUpdateException {

        //Check
        appUpdater = new AppUpdateCheck(activity);
        appUpdater.registerAppUpdateProgressListener(new IAppUpdateProgressListener() {

            @Override
            public void onAppUpdateProgressChange(AppUpdateProgress update) {
                // Sends downloaded and total bytes as progress values [0] and [1], which
                // onProgressUpdate uses as progress and max; relies on updateTask, which start
                // sets before executing.
                updateTask.setProgress(update.alreadyDownloadedInByte, update.totalUpdateSizeInByte);
            }
        });


        // Download
        UpdateDescription update = appUpdater.start();

        // Show
        boolean hasNewVersion = false;
        if (update != null) {
            hasNewVersion = true;
            appUpdater.showUpdateActivity(update, showRegardlessOfPref);
        }

        // exit
        return hasNewVersion;
    }

    /**
     * Returns null for any ID this class does not own.
     */
    public Dialog onCreateDialog(int id) {
        if (id == DIALOG_APP_UPDATE_PROGRESS_ID) {
            return createProgressDialog();
        }

        else if (id == DIALOG_APP_UPDATE_NOT_AVAILABLE_ID)
            return getUpdateErrorDialoge(getPrefString(R.string.lbl_update_no_update_available));

        else if (id == DIALOG_APP_UPDATE_ERROR_ID) {
            return getUpdateErrorDialoge(exceptionMessage);
        }

        return null;
    }

    public void start() {
        // Cancels an earlier task first, so updateTask refers to the only check that is started.
        stop();
        updateTask = new CheckUpdatesAsyncTask();
        updateTask.executeOnThreadPool(0);
    }

    public void stop() {
        if (updateTask != null)
            updateTask.cancel(true);
    }

    protected void stopUpdate() {
        if (appUpdater != null)
            appUpdater.stop();
    }

    private class CheckUpdatesAsyncTask extends ThreadPoolAsyncTask<Integer, Integer, Boolean> { //<Params, Progress, Result>

        AppUpdateException updateException = null;

        @Override
        protected void onPreExecute() {
            if (!activity.isFinishing()) {
                // With no cached dialog, for example after getInstance switched activity,
                // removeDialog discards the activity's stored dialog so showDialog calls
                // onCreateDialog again and createProgressDialog fills updateProgressDialog before
                // the next two lines use it.
                if (updateProgressDialog == null)
                    activity.removeDialog(DIALOG_APP_UPDATE_PROGRESS_ID);
                activity.showDialog(DIALOG_APP_UPDATE_PROGRESS_ID);
                updateProgressDialog.setIndeterminate(true);
                updateProgressDialog.setProgress(0);
            }
        }

        /**
         * kapselt die publishProgress()-Methode,
         * um sie im Fortschritts-Listener von checkUpdate() verfügbar zu machen.
         */
        public void setProgress(Integer... values) {
            // Publishes through the outer updateTask field rather than this, so progress goes to
            // the most recently started task.
            updateTask.publishProgress(values);
        }

        @Override
        protected Boolean doInBackground(final Integer... params) {
            try {
                // The exception is stored instead of rethrown so that onPostExecute, on the UI
                // thread, can show its message.
                return checkUpdate();
            } catch (AppUpdateException e) {
                LogEx.e("Exception:", e);
                this.updateException = e;
            }
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            try {
                activity.dismissDialog(DIALOG_APP_UPDATE_PROGRESS_ID);
                // A true result shows nothing more here, since showUpdateActivity was already
                // called; false chooses the "not available" dialog when no exception was stored,
                // otherwise the error dialog with the exception's message.
                if (!result) {
                    if (updateException == null) {
                        if (!activity.isFinishing())
                            activity.showDialog(DIALOG_APP_UPDATE_NOT_AVAILABLE_ID);
                    } else {
                        exceptionMessage = updateException.getMessage(activity);
                        if (!activity.isFinishing())
                            activity.showDialog(DIALOG_APP_UPDATE_ERROR_ID);
                    }
                }
            } catch (Exception e) {
                // dismissDialog throws IllegalArgumentException when the dialog was never shown,
                // for example when onPreExecute skipped it for a finishing activity; this catch
                // logs that and any other failure.
                LogEx.e("Fehler beim Update aufgetreten.", e);
            }
        }

        @Override
        protected void onProgressUpdate(final Integer... progressparam) {
            // The first update switches the bar from indeterminate to byte counts; values 512000
            // and 2048000, for example, give a quarter-full bar with max 2048000.
            updateProgressDialog.setIndeterminate(false);
            updateProgressDialog.setMessage(getPrefString(R.string.lbl_update_progress_download));
            updateProgressDialog.setProgress(progressparam[0]);
            updateProgressDialog.setMax(progressparam[1]);
        }

    }

    /**
     * Lets the host activity decide whether a dialog ID should be delegated to onCreateDialog
     * here.
     */
    public static boolean isMatchingDialogId(int id) {
        return (id == DIALOG_APP_UPDATE_PROGRESS_ID
                || id == DIALOG_APP_UPDATE_ERROR_ID
                || id == DIALOG_APP_UPDATE_NOT_AVAILABLE_ID);
    }
}
