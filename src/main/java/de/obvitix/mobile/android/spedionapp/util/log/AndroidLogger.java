/*
 * Implements Logger for Android. Every level writes to logcat under the fixed TAG, with a per-call
 * "SP-" caller tag placed in front of the message text. Error and warning levels go through
 * Sentry's logcat adapter, while info, debug and verbose use android.util.Log directly. Only the
 * error methods and ube also append to a text file, and only when the constructor flag allows it.
 * The file is "Error.txt" or "UltraBadError.txt" under LOG_FOLDER_BASE_PATH.
 */
package de.obvitix.mobile.android.spedionapp.util.log;

import android.util.Log;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.util.info.CallingStackHelper;
import de.obvitix.mobile.base.utils.log.LogHelper;

import io.sentry.android.core.SentryLogcatAdapter;

public class AndroidLogger implements Logger {

    public static final String LOG_FOLDER_BASE_PATH = "/Logs/LogEx/";

    public final String TAG = "SPEDIONAPP";

    public final boolean logToFile;

    public AndroidLogger(boolean logToFile) {
        this.logToFile = logToFile;
    }

    private static String getTag(){
        // Built anew from CallingStackHelper on every call, so each log line carries the tag of
        // its own call.
        return "SP-" + CallingStackHelper.getStackInfo(6).toString();
    }

    private static String getStackTrace(final Throwable throwable) {
        return LogHelper.getStackTrace(throwable);
    }

    @Override
    public void e(String message) {
        SentryLogcatAdapter.e(TAG, getTag() + message);
        // getTag() runs again here instead of reusing the logcat value, so error calls build the
        // caller tag twice.
        logToFile("Error", getTag(), message, null);
    }

    public void logToFile(String fileName, String tag, String message, Throwable throwe)
    {
        if(this.logToFile){
            // Each entry is one string, "tag - message - stackTrace". e(String) passes a null
            // throwable, so the text after the last separator is whatever LogHelper.getStackTrace
            // returns for null.
            LogFileWriter.writeExtraLargeLog(tag + " - " + message + " - " + getStackTrace(throwe), LOG_FOLDER_BASE_PATH, fileName + ".txt");
        }
    }

    @Override
    public void ube(String message, Throwable throwable) {
        SentryLogcatAdapter.e(TAG, getTag() + message, throwable);
        logToFile("UltraBadError", getTag(), message, throwable);
    }

    @Override
    public void e(String message, Throwable throwable) {
        SentryLogcatAdapter.e(TAG, getTag() + message, throwable);
        logToFile("Error", getTag(), message, throwable);
    }

    @Override
    public void i(String message) {
        // Info, debug and verbose never reach the file or the Sentry adapter, whatever logToFile
        // holds.
        Log.i(TAG, getTag() + message);
    }
    @Override
    public void i(String message, Throwable throwable) {
        Log.i(TAG, getTag() + message, throwable);
    }

    @Override
    public void w(String message) {
        SentryLogcatAdapter.w(TAG, getTag() + message);
    }
    @Override
    public void w(String message, Throwable throwable) {
        SentryLogcatAdapter.w(TAG, getTag() + message, throwable);
    }

    @Override
    public void d(String message) {
        Log.d(TAG, getTag() + message);
    }
    @Override
    public void d(String message, Throwable throwable) {
        Log.d(TAG, getTag() + message, throwable);
    }

    @Override
    public void v(String message) {
        Log.v(TAG, getTag() + message);
    }
    @Override
    public void v(String message, Throwable throwable) {
        Log.v(TAG, getTag() + message, throwable);
    }
}
