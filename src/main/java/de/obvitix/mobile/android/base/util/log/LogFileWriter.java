/*
 * Appends single timestamped messages to size-rotated log files in a directory resolved through
 * FileHelper, using java.util.logging's FileHandler for rotation. Each write opens a new
 * FileHandler, publishes one INFO record, then flushes and closes it, so no handler state is kept
 * between calls. The public overloads differ only in the directory, formatter, per-file byte limit
 * and file count they pass to writeBasic.
 */
package de.obvitix.mobile.android.base.util.log;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class LogFileWriter {
    /**
     * This is a mutable static that LogFileReader also uses as the highest part number to scan, so
     * changing it changes which parts are read back too.
     */
    public static int MAX_NR_OF_LOG_FILES = 10;

    /**
     * Produces lines like "<date> : <message>" ending in CRLF, using the time stored in the
     * record.
     */
    public static Formatter DefaultFormatter = new Formatter(){
        public String format(LogRecord record) {
            return DateUtilities.toString(new Date(record.getMillis()))
                    + " : " + record.getMessage() + "\r\n";
        }
    };

    /**
     * Uses the same layout as DefaultFormatter, but the timestamp includes milliseconds.
     */
    public static Formatter TimeWithMillisFormatter = new Formatter(){
        public String format(LogRecord record) {
            return DateUtilities.toStringWithMillis(new Date(record.getMillis()))
                    + " : " + record.getMessage() + "\r\n";
        }
    };

    public static File getLogFileDirectory(String logsDir)
    {
        return FileHelper.getDirOnSDinObvitixFolder(logsDir);
    }

    public static void write(String message, String logsDir, String logFileName) {
        writeBasic(message, logsDir, logFileName, DefaultFormatter, 5 * 1024, 5);
    }

    public static void writeLargeLog(String message, String logsDir, String logFileName) {
        writeBasic(message, logsDir, logFileName, DefaultFormatter, 5 * 1024, MAX_NR_OF_LOG_FILES);
    }

    /**
     * sizeLimit is bytes per file and filesCount is the number of rotated files; with append set
     * to true, FileHandler continues the current file and rotates past the limit, so 5*1024 and 5
     * keep about 25 KB. A null formatter falls back to the message plus CRLF. Every Error and
     * Exception is swallowed, so logging never throws to callers.
     */
    public static void writeBasic(String message, String logsDir, String logFileName, Formatter formatter, int sizeLimit, int filesCount)
    {
        FileHandler handler = null;
        try {
            File logfile = new File(getLogFileDirectory(logsDir), logFileName);

            handler = new FileHandler(logfile.getAbsolutePath(), sizeLimit, filesCount, true);
            if(formatter == null)
                formatter = new Formatter(){
                    public String format(LogRecord record) { return record.getMessage() + "\r\n"; }
                };
            handler.setFormatter(formatter);

            LogRecord record = new LogRecord(Level.INFO, message);

            handler.publish(record);
        }
        // failures while logging are ignored
        catch(Error e)
        {

        }
        catch(IOException e)
        {

        }
        catch(Exception e)
        {

        }
        finally {
            // Flushing before closing pushes the single record to disk; failures while closing are
            // only printed.
            try
            {
                if(handler!=null)
                {
                    handler.flush();
                    handler.close();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public static void writeEntry(String message, String logsDir, String logFileName, int sizeLimit, int countLimit) {
        writeBasic(message, logsDir, logFileName, DefaultFormatter, sizeLimit, countLimit);
    }

    public static void writeExtraLargeLog(String message, String logsDir, String logFileName) {
        // Doubles the per-file limit to 10 KB while keeping MAX_NR_OF_LOG_FILES parts.
        writeBasic(message, logsDir, logFileName, DefaultFormatter, 2 * 5 * 1024, MAX_NR_OF_LOG_FILES);
    }

    public static void writeLargeLog(String message, String logFileName, Formatter formatter) {
        // These path-less overloads always write into the "/Logs/" directory.
        writeBasic(message, "/Logs/", logFileName, formatter, 5 * 1024, MAX_NR_OF_LOG_FILES);
    }

    public static void writeLog(String message, String logFileName) {
        writeBasic(message, "/Logs/", logFileName, DefaultFormatter, 5 * 1024, 5);
    }

    public static void writeLargeLog(String message, String logFileName) {
        writeBasic(message, "/Logs/", logFileName, DefaultFormatter, 5 * 1024, MAX_NR_OF_LOG_FILES);
    }
}
