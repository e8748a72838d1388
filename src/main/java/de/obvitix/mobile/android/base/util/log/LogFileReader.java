/*
 * Concatenates the rotated parts of one log file into a single output stream, so callers get one
 * combined log. Part names are the base name plus ".N", matching the generation suffix that
 * FileHandler adds in LogFileWriter. Parts are scanned from LogFileWriter.MAX_NR_OF_LOG_FILES down
 * to 0.
 */
package de.obvitix.mobile.android.base.util.log;

import android.util.Log;

import io.sentry.android.core.SentryLogcatAdapter;
import io.sentry.instrumentation.file.SentryFileInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class LogFileReader {

    public static final String TAG = "LogFileReader";

    /**
     * Returns true if at least one part exists, and missing parts are skipped. The output stream
     * is closed only when all reads finish; on any exception the error is logged and the result
     * reflects the parts found so far.
     */
    public static boolean loadCombinedLogFile(OutputStream outputStream, File directory, String fileName)
    {
        boolean result = false;

        try {
            byte[] buffer = new byte[1024];

            InputStream inputStream = null;

            // FileHandler's generation 0 is the newest, so counting down writes the oldest part
            // first; with MAX_NR_OF_LOG_FILES at 10 this tries .10 through .0, which is eleven
            // names.
            for (int i = LogFileWriter.MAX_NR_OF_LOG_FILES; i >= 0; i--) {
                String logFileName = String.format(fileName + ".%d", i);

                Log.v(TAG, "Try to Load File Part>" + logFileName +"<");
                File mFile = new File (directory, logFileName);
                Log.v(TAG, "Load File Part " + logFileName);
                Log.v(TAG, "Load File Part " + mFile.exists());

                if (mFile.exists()) {
                    result = true;

                    Log.v(TAG, "Load File Part " + mFile.getAbsolutePath());

                    // Wraps the plain file stream so Sentry can instrument the file read.
                    inputStream = SentryFileInputStream.Factory.create(new FileInputStream(mFile), mFile);

                    int read;
                    while((read = inputStream.read(buffer)) != -1) {
                        // buffer is only partially filled if "read" is smaller than 1024
                        outputStream.write(buffer, 0, read);
                    }
                    inputStream.close();
                    result = true;
                }
            }
            outputStream.close();

        }
        catch (Exception e) {
            SentryLogcatAdapter.e(TAG, "Exception : ", e);
        }

        return result;
    }
}
