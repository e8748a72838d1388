/*
 * Runs an ordered list of login tasks against one shared LoginData on a background thread and
 * hands the outcome to subclass hooks on the UI thread. Subclasses fill tasks in their constructor
 * and supply the progress title and onTaskFinished, and may override the error title, dialog
 * timeout and onLoginException. executeTask starts a run at LoginData.currentStep, optionally with
 * a horizontal progress dialog. doInBackground stops at the first LoginException or unexpected
 * exception and returns it as the result, skips a step on RetryLoginException, and returns the
 * LoginData once every step is done. cancel returns the data of the run in progress, which can be
 * handed back to resumeTask.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.registration;

import android.app.ProgressDialog;
import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.login.ILoginResult;
import de.obvitix.mobile.android.spedionapp.ui.login.IProgressUpdater;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginProgress;
import de.obvitix.mobile.android.spedionapp.ui.login.RetryLoginException;
import de.obvitix.mobile.android.spedionapp.ui.login.tasks.ILoginTask;
import de.obvitix.mobile.android.spedionapp.util.handler.ThreadPoolAsyncTask;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;

import java.util.List;

public abstract class AbstractTrailerManagementWorker {

    protected final ContextWrapper context;

    /**
     * Created only by non-silent runs; onProgressUpdate and onPostExecute check it for null, so
     * silent runs without an earlier dialog update no UI.
     */
    private ProgressDialog progressDialoge;

    /**
     * Stored per run and read in onPostExecute to decide whether the error dialog is shown.
     */
    private boolean silentMode = false;

    /**
     * Set on the background thread when a run starts and cleared in onPostExecute, so cancel
     * returns null after a run has produced a result.
     */
    protected LoginData loginData;

    /**
     * Index order is the step order; an index is what loginData.currentStep stores.
     */
    protected List<ILoginTask> tasks;

    private LoginAsyncTask loginTask;

    public AbstractTrailerManagementWorker(ContextWrapper context) {
        this.context = context;
    }

    private void initProgressDialoge() {
        progressDialoge = new ProgressDialog(context);
        progressDialoge.setTitle(getProgressDialogTitle());
        progressDialoge.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialoge.setIcon(CompanyBrandingHelper.getBrandingIcon(context));
        progressDialoge.show();
    }

    /**
     * cancel(true) asks the running task to stop; doInBackground then returns null at its next
     * check, and the returned LoginData still holds the step that was running.
     */
    public LoginData cancel() {
        if (loginTask != null) {
            loginTask.cancel(true);
        }
        return loginData;
    }

    public void executeTask(LoginData currentStep, boolean silentMode) {

        LogEx.v("LoginAsyncTaks: Execute start");

        // Must be stored before the task starts, because onPostExecute reads it when the run ends.
        this.silentMode = silentMode;

        // The dialog is created before the task runs so the first progress update already finds
        // it.
        if (!silentMode) {
            initProgressDialoge();
        }

        loginTask = new LoginAsyncTask();
        LogEx.v("LoginAsyncTaks: Execute call");
        loginTask.executeOnThreadPool(currentStep);
        LogEx.v("LoginAsyncTaks: Execute finished");
    }

    /**
     * Always shows the progress dialog; the loop resumes at the step stored in currentStep.
     */
    public void resumeTask(LoginData currentStep) {
        executeTask(currentStep, false);
    }

    public abstract String getProgressDialogTitle();

    protected String getLoginExceptionTitle() {
        return context.getString(R.string.error);
    };

    /**
     * Alle Login-Tasks wurden abgearbeitet und als letzter Schritt muss daraufhin ausgefuehrt werden
     */
    protected abstract void onTaskFinished(LoginData loginData);

    /**
     * Default does nothing; it is called after the error dialog, and in silent mode as well.
     */
    protected void onLoginException(LoginException loginException) {
    };

    private class LoginAsyncTask extends ThreadPoolAsyncTask<LoginData, LoginProgress, ILoginResult> {

        /**
         * Passed to each task so it can report its own progress through publishProgress while
         * doTask runs.
         */
        private final IProgressUpdater progressUpdater = new IProgressUpdater() {
            @Override
            public void refresh(LoginProgress loginProgress) {
                publishProgress(loginProgress);
            }
        };

        @Override
        protected ILoginResult doInBackground(LoginData... params) {

            LogEx.v("LoginAsyncTaks: Start");

            // Assigned here so cancel on the UI thread can return the data of this run.
            loginData = params[0];

            loginData.maxSteps = tasks.size();

            // Starting at currentStep lets a resumed run skip finished steps, e.g. currentStep 3
            // with 7 tasks runs indices 3 to 6.
            for (int i = loginData.currentStep; i < tasks.size(); i++) {

                LogEx.v("LoginAsyncTaks: CurrentStep: " + i + " Max Steps: " + tasks.size());
                try {
                    if (isCancelled()) {
                        return null;
                    }

                    // Set before the step runs, so after a cancel a resumed run repeats this step.
                    loginData.currentStep = i;

                    // in der UI anzeigen, dass ein neuer Schritt gestartet wurde
                    publishProgress(new LoginProgress(i, tasks.size(), tasks.get(i).getShortDescription(context)));

                    tasks.get(i).doTask(loginData, context, progressUpdater);

                    // A null result makes onPostExecute return without calling any hook.
                    if (isCancelled()) {
                        return null;
                    }
                } catch (LoginException ex) {
                    LogEx.e("Catch LoginException in einem Login-Task: " + ex.getMessage(), ex);
                    // LoginException is itself an ILoginResult, so onPostExecute tells failure
                    // from success by type.
                    return ex;
                } catch (RetryLoginException ex) {
                    // The loop goes on with the next index; this step is not repeated.
                    LogEx.e("RetryLoginException in einem Login-Task:" + ex.getMessage(), ex);
                    // weiter mit dem naechsten Task
                } catch (Exception ex) {
                    LogEx.e("Undefined Exception in einem Login-Task:" + ex.getMessage(), ex);
                    // Any other exception becomes a LoginException with the generic message and
                    // the original message appended.
                    return new LoginException(context.getString(R.string.driver_management_error_undefined) + ex.getMessage());
                }
            }

            // currentStep equal to maxSteps makes onProgressUpdate show 100 percent.
            publishProgress(new LoginProgress(tasks.size(), tasks.size(), context.getString(R.string.lbl_login_task_finished)));

            return loginData;
        }

        @Override
        protected void onProgressUpdate(LoginProgress... values) {
            LoginProgress progress = values[0];

            // E.g. step 2 of 7 gives 2/7 = 0.2857, shown as 29; with no tasks 0/0 is NaN and
            // Math.round gives 0.
            int percentage = (int) Math.round(100 * ((double) progress.currentStep / progress.maxSteps));
            // The label is one-based: step 2 shows "3. ...", and the final update with 7 tasks
            // shows "8. ...".
            String message = (progress.currentStep + 1) + ". " + progress.description;
            if (progressDialoge != null) {
                progressDialoge.setTitle(message);
                progressDialoge.setProgress(percentage);
            }
        }

        @Override
        protected void onPostExecute(ILoginResult result) {

            // A cancelled run neither calls a hook nor closes the dialog here.
            if (isCancelled()) {
                return;
            }

            if (result == null) {
                return;
            }

            // ein Task ist durchgelaufen oder ist mit einem Fehler abgebrochen:
            if (result instanceof LoginException) {

                // The error dialog is only shown in non-silent mode, but onLoginException runs in
                // both modes.
                if (!silentMode) {
                    // Fehlermeldung anzeigen:
                    TextDialog.get(context,
                            getLoginExceptionTitle(),
                            ((LoginException)result).getLocalizedMessage(),
                            context.getString(R.string.lbl_ok),
                            null,
                            getLoginExceptionDialogTimeout(), null).show();
                }
                onLoginException((LoginException) result);
            }
            else if (result instanceof LoginData) {
                onTaskFinished((LoginData) result);
            }

            // Cleared after the hooks, so they still see the data and a later cancel returns null.
            loginData = null;

            if (progressDialoge != null) {
                try {
                    // Exceptions from closing the dialog are ignored so the run still ends
                    // quietly.
                    progressDialoge.cancel();
                } catch (Exception ex) {
                    // ignorieren
                }
            }
        }
    }

    /**
     * Passed as-is to TextDialog for the error dialog; subclasses here return 10000.
     */
    protected int getLoginExceptionDialogTimeout() {
        return -1;
    }
}
