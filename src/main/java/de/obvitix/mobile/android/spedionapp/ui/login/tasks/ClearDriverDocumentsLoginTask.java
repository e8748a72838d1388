/*
 * Forces a document sync during login and waits for the data service to report it finished,
 * checking every 500 ms. The sync request is resent whenever more than 20 s pass without
 * completion, and after about 80 s the task gives up. Document management is then disabled only if
 * this run is still the most recently started one, identified by a start timestamp stored in
 * preferences. cancel ends the wait early.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.tasks;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.DocumentManagementForceSyncGetBundle;
import de.obvitix.mobile.android.spedionapp.service.document.DocumentManagementLogFileWriter;
import de.obvitix.mobile.android.spedionapp.ui.login.IDataServiceProviderAccessor;
import de.obvitix.mobile.android.spedionapp.ui.login.IProgressUpdater;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.util.log.CrashHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.Date;

public class ClearDriverDocumentsLoginTask extends AbstractLoginTask {

    private static final long SLEEP_TIME = 500;
    /**
     * Nach Ablauf dieser Zeit wird ein Abbruch gemeldet
     */
    private static final long TIME_UNTIL_CANCEL = 80000;
    /**
     * Nach Ablauf dieser Zeit sendet das Programm die Message erneut an den Android-Service.
     */
    private static final long TIME_UNTIL_RESEND_OF_BUNDLE = 20000;

    /**
     * Set by cancel and checked at the top of each round of the wait loop.
     */
    private boolean canceled = false;

    private IDataServiceProviderAccessor dataServiceProviderAccessor;

    public ClearDriverDocumentsLoginTask(IDataServiceProviderAccessor dataServiceProviderAccessor) {
        this.dataServiceProviderAccessor = dataServiceProviderAccessor;
    }

    @Override
    public void doTask(LoginData data, ContextWrapper contextWrapper, IProgressUpdater updater) {
        // The millisecond timestamp identifies this run. A later run overwrites the stored value,
        // and the timeout branch compares against it.
        String startTime = DateUtilities.toStringWithMillis(new Date());
        PrefsHelper.saveString(contextWrapper, "CLEAR_DOCUMENTS_LOGIN_TASK_LATEST_START_TIME", startTime);
        // Resetting before sending keeps a finished flag from an earlier sync from ending the wait
        // at once.
        dataServiceProviderAccessor.resetFinishedDocumentSyncState();
        DocumentManagementForceSyncGetBundle forceSyncGetBundle = new DocumentManagementForceSyncGetBundle(true);
        dataServiceProviderAccessor.sendGetBundle(forceSyncGetBundle.buildBundle());
        long sleepTimeUntilCancel = 0;
        long sleepTimeUntilResend = 0;
        while(!dataServiceProviderAccessor.hasFinishedDocumentSync() && !canceled) {
            if(sleepTimeUntilCancel * SLEEP_TIME > TIME_UNTIL_CANCEL) {
                String message;
                String latestStartTime = PrefsHelper.loadString(contextWrapper, "CLEAR_DOCUMENTS_LOGIN_TASK_LATEST_START_TIME", "");
                // Just initiate document management deactivation, if the time exactly matches to the time this task was started from the latest task.
                if(startTime.equals(latestStartTime)) {
                    message = "Disable DocumentManagement, Sync was not possible";
                    PrefsHelper.savePref(contextWrapper, "DOCUMENT_MANAGEMENT_ENABLED", "false");
                    CrashHandler.getInstance().logWarning(message);
                } else {
                    // A newer run owns the decision, so this one only logs both start times and
                    // leaves the setting unchanged.
                    message = "Sync was not possible, but was not the latest task. Latest start time: " + latestStartTime
                            + ", startTime of current task: " + startTime;
                }
                DocumentManagementLogFileWriter.writeLog(message);
                LogEx.e(message);
                return;
            }
            if(sleepTimeUntilResend > TIME_UNTIL_RESEND_OF_BUNDLE) {
                // Das Start-Bundle wird erneut geschickt.
                dataServiceProviderAccessor.sendGetBundle(new DocumentManagementForceSyncGetBundle().buildBundle());
                // Reset der Zeit bis zum erneuten Senden
                sleepTimeUntilResend = 0;
            }
            try {
                Thread.sleep(SLEEP_TIME);
            } catch (InterruptedException e) {
                LogEx.e(e);
            }
            // sleepTimeUntilCancel counts rounds while sleepTimeUntilResend counts milliseconds,
            // and each limit is checked in its own unit.
            sleepTimeUntilCancel++;
            sleepTimeUntilResend += SLEEP_TIME;
        }
        // Logs the number of poll rounds; this line is also reached when the loop stopped because
        // of cancel.
        LogEx.d("Finished Document Sync after " + sleepTimeUntilCancel + " tries");
    }

    @Override
    public String getShortDescription(ContextWrapper contextWrapper) {
        return contextWrapper.getString(R.string.login_task_sync_documents);
    }

    @Override
    public void cancel() {
        canceled = true;
    }

}
