/*
 * ILogger that sends download-manager messages to the verbose log and to
 * AttachmentDownloadManager.txt under the /Logs/ directory through LogFileWriter.writeLargeLog.
 */
package de.obvitix.mobile.android.spedionapp.service.downloadmanager;

import de.obvitix.mobile.android.base.util.log.ILogger;
import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class DownloadManagerLogFileWriter implements ILogger {

    public static final String LOG_FILE_NAME = "AttachmentDownloadManager.txt";
    public static final String LOG_DIR_NAME = "/Logs/";

    /**
     * Static so callers such as ObvitixDownloadManager can write without holding an instance.
     */
    public static void writeLogFile(String message) {
        LogEx.v(message);
        LogFileWriter.writeLargeLog(message, LOG_DIR_NAME, LOG_FILE_NAME);
    }

    @Override
    public void log(String message) {
        LogEx.v(message);
        writeLogFile(message);
    }
}
