/*
 * Wraps one IDownloadManager implementation, chosen once at construction, and forwards download,
 * state, quit and listener calls to it. The ATTACHMENT_DOWNLOAD_MANAGER preference drives the
 * choice, with a version check as the fallback. On top of delegation it adds a skip-if-present
 * check before downloading, a combined size and free-space report for the info screen, and
 * deletion across several attachment directories.
 */
package de.obvitix.mobile.android.spedionapp.service.downloadmanager;

import android.content.Context;

import de.obvitix.mobile.android.base.util.download.DownloadManagerHelper;
import de.obvitix.mobile.android.base.util.download.DownloadManagerType;
import de.obvitix.mobile.android.base.util.download.HttpDownloadState;
import de.obvitix.mobile.android.base.util.download.IDownloadManager;
import de.obvitix.mobile.android.base.util.download.IDownloadableAttachment;
import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.filestorage.IncomingAttachmentFileStorage;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.filestorage.OutgoingAttachmentFileStorage;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.filestorage.SentAttachmentFileStorage;
import de.obvitix.mobile.android.spedionapp.service.downloadmanager.thinDownloadManager.ThinDownloadManagerHelper;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.converter.FileSizePrinter;

public class ObvitixDownloadManager {

    /**
     * Final and set in every constructor branch, so switching implementations needs a new
     * instance, as the worker's start() creates.
     */
    private final IDownloadManager helper;

    public ObvitixDownloadManager(Context context) {
        // The preference holds a DownloadManagerType constant name. If it is missing, or valueOf
        // rejects it with IllegalArgumentException (caught and logged), managerType stays Auto.
        String usedDownloadManager = PrefsHelper.loadPref(context, "ATTACHMENT_DOWNLOAD_MANAGER");
        DownloadManagerType managerType = DownloadManagerType.Auto;
        if (usedDownloadManager != null) {
            try {
                managerType = DownloadManagerType.valueOf(usedDownloadManager);
            } catch (Exception e) {
                LogEx.e(e);
            }
        }

        // Only the two explicit types force a helper; Auto and any other constant fall through to
        // the version check. Example: "ThinDownloadManager" gives ThinDownloadManagerHelper, while
        // "Auto" gives SDCardDownloadManagerHelper where isAndroidVersionGreater4_2 is true and
        // ThinDownloadManagerHelper otherwise.
        if (managerType == DownloadManagerType.AndroidDownloadManager)
            helper = new SDCardDownloadManagerHelper(new DownloadManagerLogFileWriter());
        else if (managerType == DownloadManagerType.ThinDownloadManager) {
            helper = new ThinDownloadManagerHelper();
        } else if (DeviceInfoHelper.isAndroidVersionGreater4_2()) {
            helper = new SDCardDownloadManagerHelper(new DownloadManagerLogFileWriter());
        } else {
            helper = new ThinDownloadManagerHelper();
        }
    }


    public void addDownloadListener(DownloadManagerHelper.DownloadListener downloadListener) {
        helper.addDownloadListener(downloadListener);
    }

    /**
     * Clears three directories: the helper's download path and the incoming and sent attachment
     * storage; outgoing storage is left in place.
     */
    public void deleteAllDownloadedFiles() {
        FileHelper.deleteAllFilesInDirectory(new java.io.File(helper.getDownloadPath()));
        FileHelper.deleteAllFilesInDirectory(new IncomingAttachmentFileStorage().getDir());
        FileHelper.deleteAllFilesInDirectory(new SentAttachmentFileStorage().getDir());
    }

    /**
     * The folder size sums outgoing and incoming attachment storage, not the helper's download
     * path, and free space means internal memory. Both are formatted to strings before they go
     * into the snapshot.
     */
    public DownloadManagerInfo gatherDownloadInfos(Context context) {
        long folderSize = new OutgoingAttachmentFileStorage().getStorageSize()
                + new IncomingAttachmentFileStorage().getStorageSize();

        String folderSizeString = FileSizePrinter.getFileSize(folderSize);
        String freeDeviceSpace = FileSizePrinter.getFileSize(FileHelper
                .getAvailableInternalMemorySize());

        Integer nrOfRunningDownloads = helper.getNrOfRunningDownloads(context);

        String infos = helper.getInfosForAppInfos(context);

        return new DownloadManagerInfo(folderSizeString, freeDeviceSpace,
                nrOfRunningDownloads, infos);
    }

    public String getDownloadPath() {
        return helper.getDownloadPath();
    }

    /**
     * Logs the local path first; the state itself comes entirely from the helper.
     */
    public HttpDownloadState getDownloadState(IDownloadableAttachment attachment, Context context) {
        LogEx.v("DownloadState1: " + attachment.getLocalPath());
        return helper.getDownloadState(attachment, context);
    }

    /**
     * True means only that the helper was asked to download, not that the download finished; false
     * is returned solely for the already-present case. visibityToUser is passed through unchanged.
     */
    public boolean initDownload(Context context, IDownloadableAttachment attachment, String url, Boolean visibityToUser) {
        LogEx.v("DownloadInit: " + url);
        // A file already in the download folder is not fetched again. That branch only writes a
        // log line and returns false; it notifies no listener.
        if (!helper.fileExistsInDownloadFolder(attachment)) {
            helper.downloadAttachment(context, attachment, url, visibityToUser);
            return true;
        } else {
            DownloadManagerLogFileWriter.writeLogFile("Download not started, file already downloaded. url: "
                    + url + " " + attachment.getLocalPath());
            return false;
        }
    }

    public void quitAllRunningDownloads(Context context) {
        helper.quitAllRunningDownloads(context);
    }

    public void quitDownload(Context context, String localPath) {
        helper.quitDownload(context, localPath);
    }

    public void registerForProgressUpdates(Context context, IDownloadableAttachment attachment, String url) {
        helper.registerForProgressUpdate(context, attachment, url);
    }
}
