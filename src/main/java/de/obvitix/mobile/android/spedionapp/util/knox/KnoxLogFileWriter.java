/*
 * Sends Knox log text both to the app log and to a large log file, KnoxLog.txt, in the Logs
 * directory.
 */
package de.obvitix.mobile.android.spedionapp.util.knox;

import de.obvitix.mobile.android.base.util.log.ILogger;
import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

/**
 * The log method logs the text at verbose level and then passes it to writeLogFile, which logs it
 * again at debug level.
 */
public class KnoxLogFileWriter implements ILogger
{

    /**
     * The file name and directory name are passed to LogFileWriter.writeLargeLog with every entry.
     */
    private static final String LOG_FILE_NAME = "KnoxLog.txt";
    private static final String LOG_DIR_NAME = "/Logs/";

    public static void writeLogFile(String logValue)
    {
        LogEx.d(logValue);
        LogFileWriter.writeLargeLog(logValue, LOG_DIR_NAME, LOG_FILE_NAME);
    }

    @Override
    public void log(String logValue)
    {
        LogEx.v(logValue);
        writeLogFile(logValue);
    }

}
