package de.obvitix.mobile.android.spedionapp.util.update.tasks.defintion;

import android.content.ContextWrapper;
import android.net.NetworkInfo;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.model.data.UpdateDescription;
import de.obvitix.mobile.android.spedionapp.util.info.NetworkInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.update.AppUpdateException;
import de.obvitix.mobile.android.spedionapp.util.update.UpdateStorageHelper;

import java.io.File;

/**
 * Base for update tasks. cancel() only sets isCanceled; a running doTask stops early only where a
 * subclass checks that flag.
 */
public abstract class AbstractUpdateTask implements IUpdateTask {
    protected boolean isCanceled = false;

    /**
     * write information into log file for update purposes
     */
    public static void writeLog(String text) {
        LogEx.v(text);
        // Both log methods append to the same UpdateLog.txt under /Logs/; they differ only in the
        // logcat level.
        LogFileWriter.write(text, "/Logs/", "UpdateLog.txt");
    }

    /**
     * write error information into log file for update purposes
     */
    public static void writeErrorLog(String text) {
        LogEx.e(text);
        LogFileWriter.write(text, "/Logs/", "UpdateLog.txt");
    }

    @Override
    public void cancel() {
        writeLog("Cancel Update");
        isCanceled = true;
    }

    /**
     * stub method, could be activated if needed
     *
     * @param context
     */
    @Override
    public void reset(ContextWrapper context) {
    }

    /**
     * Checks whether the network connection is active and throws an exception if it is not
     *
     * @param context
     * @throws AppUpdateException
     */
    protected void checkNetworkConnection(ContextWrapper context) throws AppUpdateException {
        NetworkInfo info = NetworkInfoHelper.getNetworkInfo(context);
        // Missing network info is treated the same as a disconnected network.
        if (info == null || !info.isConnected()) {
            throw new AppUpdateException(AppUpdateException.AppUpdateErrorCode.NO_NETWORK_CONNECTION);
        }
    }

    /**
     * gets the update-file if it is there
     *
     * @param updateDescription
     * @param context
     * @return file of update
     */
    protected File getUpdateFile(UpdateDescription updateDescription, ContextWrapper context) {
        // listFiles gives null if the directory is missing or unreadable; that case returns null,
        // as for a missing file.
        File[] files = UpdateStorageHelper.getUpdateDownloadDirectory().listFiles();

        if (files != null) {
            for (File file : files) {
                // Exact, case-sensitive match on the file name from the description; the first hit
                // wins.
                if (file.getName().equals(updateDescription.getFileName())) {
                    writeLog("Update file path = " + file.getAbsolutePath() + " size=" + file.length());
                    return file;
                }
            }
        }
        return null;
    }
}
