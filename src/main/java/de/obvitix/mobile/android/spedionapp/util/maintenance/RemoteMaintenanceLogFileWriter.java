/*
 * Sends each message both to the debug log and to a separate text file, RemoteMaintenanceLog.txt,
 * through the static writeLogFile. Instances serve as an ILogger, and the static method also works
 * without an instance.
 */
package de.obvitix.mobile.android.spedionapp.util.maintenance;

import de.obvitix.mobile.android.base.util.log.ILogger;
import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class RemoteMaintenanceLogFileWriter implements ILogger
{
    private static final String LOG_FILE_NAME = "RemoteMaintenanceLog.txt";

    public RemoteMaintenanceLogFileWriter()
    {
    }

    public static void writeLogFile(String msg)
    {
        LogEx.d(msg);
        LogFileWriter.writeLog(msg, LOG_FILE_NAME);
    }

    /*
     * (non-Javadoc)
     * @see de.obvitix.mobile.android.base.util.log.ILogger#log(java.lang.String)
     */
    @Override
    public void log(String logMsg)
    {
        // The message is first logged at verbose level, and writeLogFile then logs it again at
        // debug level, so each call shows up twice in LogEx.
        LogEx.v(logMsg);
        writeLogFile(logMsg);
    }
}
