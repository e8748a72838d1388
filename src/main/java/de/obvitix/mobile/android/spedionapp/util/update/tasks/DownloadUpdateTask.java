/*
 * Downloads the update package described in UpdateTaskInfo, resumes partial downloads across runs
 * and checks the result by hash. Progress is kept as a list of DownloadInfo entries persisted in
 * preferences under one key. Helpers reload that list before use and save it after changes, so the
 * field is only a cache. doTask reads the total size with HEAD, fetches the remaining bytes with a
 * Range GET and appends them while reporting progress, then verifies the file hash. reset clears
 * the stored entries and deletes the .apk files.
 */
package de.obvitix.mobile.android.spedionapp.util.update.tasks;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.base.util.HTTPSConnectionHelper;
import de.obvitix.mobile.android.spedionapp.model.data.DownloadInfo;
import de.obvitix.mobile.android.spedionapp.model.data.UpdateDescription;
import de.obvitix.mobile.android.spedionapp.util.info.NetworkInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.update.AppUpdateException;
import de.obvitix.mobile.android.spedionapp.util.update.AppUpdateProgress;
import de.obvitix.mobile.android.spedionapp.util.update.IAppUpdateProgressNotifier;
import de.obvitix.mobile.android.spedionapp.util.update.UpdateStorageHelper;
import de.obvitix.mobile.android.spedionapp.util.update.tasks.defintion.AbstractUpdateTask;
import de.obvitix.mobile.android.spedionapp.util.update.tasks.defintion.UpdateTaskInfo;
import de.obvitix.mobile.base.utils.encoding.HashBuilder;
import de.obvitix.mobile.base.utils.log.LogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class DownloadUpdateTask extends AbstractUpdateTask {

    /**
     * When an entry's error counter reaches this value, the entry is dropped, so a later run
     * starts again from zero bytes.
     */
    private static final int MAX_RETRYS_PER_DOWNLOAD = 15;
    private final IAppUpdateProgressNotifier appUpdateProgressNotifier;

    /**
     * The load helper replaces this list each time, so load it before reading and save it after
     * changing it.
     */
    private List<DownloadInfo> alreadyStartedRunningDownloads = new ArrayList<DownloadInfo>();

    public DownloadUpdateTask(IAppUpdateProgressNotifier appUpdateProgressNotifier) {
        super();
        this.appUpdateProgressNotifier = appUpdateProgressNotifier;
    }


    @Override
    public void reset(ContextWrapper context) {
        writeLog("Reset Task");

        // Stored progress is cleared first, so no entry still points at a file that is about to be
        // deleted.
        resetCurrentlyRunningDownloads(context);

        File updateDownloadDirectory = UpdateStorageHelper.getUpdateDownloadDirectory();
        File[] files = updateDownloadDirectory.listFiles();
        for (File directoryEntry : files) {
            if (directoryEntry.isFile()) {
                LogEx.v("File in  DL Dir = " + directoryEntry.getAbsolutePath());
                // Only .apk files are deleted; other files and subdirectories stay in place.
                if (directoryEntry.getName().endsWith(".apk")) {
                    LogEx.v("Delete File in  DL Dir = " + directoryEntry.getAbsolutePath());
                    directoryEntry.delete();
                }
            }
        }
    }

    public void resetCurrentlyRunningDownloads(ContextWrapper context) {

        // Loading first makes sure the persisted list, not a stale cache, is what gets cleared and
        // written back.
        loadCurrentlyRunningDownloads(context);

        if (alreadyStartedRunningDownloads != null) {
            alreadyStartedRunningDownloads.clear();
        }

        saveCurrentlyRunningDownloads(context);
    }

    private void loadCurrentlyRunningDownloads(ContextWrapper context) {
        // An empty list is the default when nothing is stored; the null check also covers a stored
        // null.
        alreadyStartedRunningDownloads = (List<DownloadInfo>) PrefsHelper.loadObject(context, "UPDATE_RUNNING_DOWNLOADS", new ArrayList<DownloadInfo>());
        if (alreadyStartedRunningDownloads == null) {
            alreadyStartedRunningDownloads = new ArrayList<DownloadInfo>();

        }
    }


    public void printCurrentlyRunningDownloads(ContextWrapper context) {
        loadCurrentlyRunningDownloads(context);

        if (alreadyStartedRunningDownloads != null) {
            int idx = 0;
            for (DownloadInfo di : alreadyStartedRunningDownloads) {
                idx++;
                LogEx.v(idx + " - " + di);

            }
        }
    }

    private void saveCurrentlyRunningDownloads(ContextWrapper context) {
        PrefsHelper.saveObject(context, "UPDATE_RUNNING_DOWNLOADS", alreadyStartedRunningDownloads);
    }

    /**
     * The entry is removed by equals and the list is persisted at once.
     */
    private void removeDownloadInfo(DownloadInfo downloadInfo, ContextWrapper context) {
        alreadyStartedRunningDownloads.remove(downloadInfo);
        saveCurrentlyRunningDownloads(context);

    }

    /**
     * Removes every stored entry that isUpdateURLEqualAndHashNotEqual matches for this
     * description. Matches are collected first, so the list is not changed while it is being
     * iterated.
     */
    private void removeOldDownloadInfos(UpdateDescription updateDescription, ContextWrapper context) {
        loadCurrentlyRunningDownloads(context);
        List<DownloadInfo> dlInfosToRemove = new ArrayList<DownloadInfo>();
        if (alreadyStartedRunningDownloads != null) {
            for (DownloadInfo di : alreadyStartedRunningDownloads) {
                if (di.isUpdateURLEqualAndHashNotEqual(updateDescription)) {
                    dlInfosToRemove.add(di);
                }
            }
        }
        for (DownloadInfo dlInfoToRemove : dlInfosToRemove) {
            alreadyStartedRunningDownloads.remove(dlInfoToRemove);
        }
        saveCurrentlyRunningDownloads(context);
    }

    /**
     * Returns the stored entry that matches by URL and hash, so its downloadedBytes can be
     * resumed. Otherwise a new entry is added to the cache only; the caller's save in finally
     * persists it.
     */
    private DownloadInfo getDownloadInfo(UpdateDescription updateDescription, ContextWrapper context) {
        loadCurrentlyRunningDownloads(context);
        if (alreadyStartedRunningDownloads != null) {
            for (DownloadInfo di : alreadyStartedRunningDownloads) {
                if (di.isUpdateURLAndHashEqual(updateDescription)) {
                    return di;
                }
            }
        }

        DownloadInfo newDownloadInfo = new DownloadInfo(updateDescription);
        alreadyStartedRunningDownloads.add(newDownloadInfo);
        return newDownloadInfo;
    }


    @Override
    public boolean doTask(UpdateTaskInfo utInfo) throws AppUpdateException {
        NetworkInfoHelper.startTag(NetworkInfoHelper.NETWORK_TRAFFIC_TAG_OBVITIX_UPDATER);
        // A canceled task returns before the network check and before any stored state is touched.
        if (isCanceled) {
            return false;
        }

        checkNetworkConnection(utInfo.context);


        printCurrentlyRunningDownloads(utInfo.context);
        DownloadInfo dlInfo = null;

        // try download max 5 times
        for (int i = 0; i < 5; i++) {
            FileOutputStream fos = null;
            try {
                // This runs on every attempt, so the entry lookup sees the removals made by the
                // previous attempt.
                removeOldDownloadInfos(utInfo.updateDescription, utInfo.context);
                dlInfo = getDownloadInfo(utInfo.updateDescription, utInfo.context);
                writeLog("Update Start New DL :" + dlInfo);
                // A HEAD request is sent on every attempt; a non-200 answer throws and counts as a
                // failed attempt.
                int totalUpdateSize = getTotalDownloadSize(dlInfo);

                writeLog("Update TotalUpdateSize :" + totalUpdateSize);

                // Stays 0 when the file was already complete or the server reports no remaining
                // content. Validation below uses it to tell freshly fetched bytes from a reused
                // file.
                int lengthOfFile = 0;
                //wenn file schon mit den richtigen daten vorhanden ist...
                if (dlInfo.downloadedBytes >= totalUpdateSize) {
                    writeLog("Update File was already downloaded :" + dlInfo);
                } else {
                    writeLog("Update Download of Data is needed");
                    HttpURLConnection urlConnexion = getDownloadConnection(dlInfo, "GET");
                    // Resume example: with 3000 bytes stored, the request asks for bytes=3000- and
                    // the reported content length is what remains.
                    urlConnexion.setRequestProperty("Range", "bytes=" + dlInfo.downloadedBytes + "-");

                    urlConnexion.connect();
                    lengthOfFile = urlConnexion.getContentLength();
                    writeLog("Update: HTTP-ResponseCode:" + urlConnexion.getResponseCode() + "; RemainingSizeOfUpdate:" + lengthOfFile);

                    //wenn file nicht vorhanden -> erstelle es
                    if (lengthOfFile > 0) {
                        // The progress total adds the stored bytes back: 7000 remaining after 3000
                        // stored gives 10000.
                        int totalDownloadSizeIncludingAlreadyDownloadedBytes = lengthOfFile + dlInfo.downloadedBytes;
                        writeLog("Update CombinedTotalSizeOfUpdate=" + totalDownloadSizeIncludingAlreadyDownloadedBytes);
                        // The file opens in append mode when downloadedBytes is above zero. A null
                        // stream fails at the first write and is handled by the catch below.
                        fos = UpdateStorageHelper.getUpdateFile(utInfo.updateDescription, dlInfo.downloadedBytes);


                        InputStream in = urlConnexion.getInputStream();

                        byte[] buffer = new byte[4096];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            // Cancellation stops only between whole-buffer writes, so
                            // downloadedBytes always equals the bytes written and the next run
                            // resumes exactly there.
                            if (isCanceled) {
                                break;
                            }

                            fos.write(buffer, 0, len);
                            dlInfo.downloadedBytes += len;
                            appUpdateProgressNotifier.notifyProgressListeners(new AppUpdateProgress(totalDownloadSizeIncludingAlreadyDownloadedBytes, dlInfo.downloadedBytes));

                        }

                    }

                    writeLog("Update DL Finished :" + dlInfo);
                }


                // Canceled downloads skip validation; the progress saved in finally lets a later
                // run resume.
                if (isCanceled) {
                    return false;
                }


                // !!!!!!!!!!!!!!!!!!!!!! VALIDIERUNG ====================================================

                closeFileStream(fos);


                // The stream was closed just above, so the hash covers every written byte.
                if (!isDownloadVaild(utInfo, dlInfo)) {

                    // If bytes were fetched in this attempt, a failed check is fatal. If nothing
                    // was fetched, the reused file is bad, so its entry is dropped and the next
                    // iteration downloads from zero.
                    if (lengthOfFile > 0) {
                        //das update ist brandneu und starten der erste versuch.
                        writeErrorLog("Update: Download is nicht valide, da Hash nicht passt oder Update nicht vorhanden ist.");
                        removeDownloadInfo(dlInfo, utInfo.context);
                        throw new AppUpdateException(AppUpdateException.AppUpdateErrorCode.DOWNLOAD_FAILURE);
                    } else {
                        // das update wurde schon begonnen.
                        writeErrorLog("Update: Download war schon da, aber nicht valide, da Hash nicht passt oder Update nicht vorhanden ist. --> Erneuter herrunterladen ");
                        removeDownloadInfo(dlInfo, utInfo.context);
                        continue;
                    }

                } else {
                    writeLog("Update: Download da, Hash passt auch. --> Kann gleich installiert werden.");
                }

                // Only a valid file returns true. Both this return and the continue above still
                // pass through the finally block.
                return true;

            } catch (Exception e) {
                writeErrorLog("loadUpdate fehlgeschlagen; current DLInfo:" + dlInfo + ";" + e + " " + e.getMessage() + "\n" + LogHelper.getStackTrace(e));
                //rette es

                dlInfo.errCounter++;
                // The error counter lives on the persisted entry, so it adds up across runs.
                // Counts of 1 and 2 retry; anything above 2 throws, and at MAX_RETRYS_PER_DOWNLOAD
                // the entry is also removed.
                if (dlInfo.errCounter >= MAX_RETRYS_PER_DOWNLOAD) {
                    writeErrorLog("DL Info reset; dlInfo.errCounter > MAX_RETRYS_PER_DOWNLOAD");
                    removeDownloadInfo(dlInfo, utInfo.context);
                }
                if (dlInfo.errCounter > 2) {
                    throw new AppUpdateException(AppUpdateException.AppUpdateErrorCode.DOWNLOAD_FAILURE);
                } else {
                    writeErrorLog("retry download after exception");
                }

            } finally {
                // Runs after every attempt, whatever the exit path, so byte and error counts are
                // stored even when the task throws or is canceled.
                saveCurrentlyRunningDownloads(utInfo.context);
                closeFileStream(fos);
                NetworkInfoHelper.stopTag(NetworkInfoHelper.NETWORK_TRAFFIC_TAG_OBVITIX_UPDATER);
                writeLog(NetworkInfoHelper.getObvitixAppNetworkUsageStatSingleLine());
            }
        }

        // Reached when all five attempts ended in a continue or a retried exception.
        return false;
    }

    private HttpURLConnection getDownloadConnection(DownloadInfo dlInfo, String requestMethod) throws IOException {

        URL url = new URL(dlInfo.getUpdateURL());
        int timeoutInMs = 10000;

        HttpURLConnection connection = HTTPSConnectionHelper.getConnection(url);

        connection.setReadTimeout(timeoutInMs);

        connection.setRequestMethod(requestMethod);
        connection.setRequestProperty("Connection", "close");
        return connection;
    }

    /**
     * The total size is the Content-Length from HEAD. A missing or unparsable header gives -1,
     * which makes downloadedBytes >= total in doTask, so the task goes straight to validation.
     */
    private int getTotalDownloadSize(DownloadInfo downloadInfo) throws Exception {
        int result;
        HttpURLConnection conn = null;
        try {
            conn = getDownloadConnection(downloadInfo, "HEAD");
            conn.connect();

            // Only exactly 200 is accepted; the thrown exception counts as a failed attempt in
            // doTask.
            if (conn.getResponseCode() != 200) // HTTP_OK == 200
            {
                throw new Exception("Content length of Download can't be read from server.");
            }

            long contentlength = getHeaderFieldLong(conn, "Content-Length", -1);
            LogEx.v("getTotalDownloadSize contentLength= " + contentlength);
            result = (int) contentlength;

        } finally {
            if (conn != null) {
                try {
                    // Disconnect errors are only logged, so they never replace the result or the
                    // exception already in flight.
                    conn.disconnect();
                } catch (Exception ignored) {
                    LogEx.e(ignored);
                }
            }

        }

        return result;
    }

    /**
     * Long.parseLong(null) throws NumberFormatException, so an absent header also returns the
     * default.
     */
    public long getHeaderFieldLong(URLConnection conn, String field, long defaultValue) {
        try {
            String s = conn.getHeaderField(field);
            LogEx.v("getTotalDownloadSize " + field + "= " + s);
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }


    /**
     * A download is valid if the file exists and, when the entry has a hash, the file's hash
     * matches it ignoring case. Without a hash, the file only has to exist.
     */
    private boolean isDownloadVaild(UpdateTaskInfo utInfo, DownloadInfo dlInfo) {
        File file = getUpdateFile(utInfo.updateDescription, utInfo.context);

        if (file == null || !file.exists()) {
            return false;
        }

        //hash valide?
        if (dlInfo.hash != null) {
            String hashOfDownloadedFile = getHashOfDownloadedUpdateFile(file);
            if (!hashOfDownloadedFile.equalsIgnoreCase(dlInfo.hash)) {
                return false;
            }
        }

        return true;
    }

    private String getHashOfDownloadedUpdateFile(File file) {
        return HashBuilder.getHashOfFile(file);
    }

    /**
     * Accepts null and swallows IOException, so the stream can be closed before validation and
     * again in finally.
     */
    private void closeFileStream(FileOutputStream fos) {
        try {
            if (fos != null) {
                fos.close();
            }
        } catch (IOException e) {
            LogEx.e("Exception:", e);
        }
    }


}
