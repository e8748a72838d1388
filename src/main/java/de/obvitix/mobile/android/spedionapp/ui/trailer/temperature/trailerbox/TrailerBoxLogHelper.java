/*
 * Appends a message to a fixed SmartTrailerLog.txt file in a fixed Logs folder through
 * LogFileWriter.writeLargeLog.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.trailerbox;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;

public class TrailerBoxLogHelper {

    public static void writeLog(String logMessage) {
        final String LOG_TAG = "/Logs/";
        final String FILE_NAME = "SmartTrailerLog.txt";
        LogFileWriter.writeLargeLog(logMessage, LOG_TAG, FILE_NAME);
    }

}
