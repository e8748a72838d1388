/*
 * Runs the logcat tool as a child process and returns its dumped output as text. It also writes
 * such text to a file through Sentry's instrumented FileWriter. readLog builds the argument list;
 * readRadioLog, readObvitixLog and readUnfilteredLog are presets that fix the buffer or the
 * filter. Errors while reading or writing are logged and not rethrown, so callers always get a
 * string or the File they passed in.
 */
package de.obvitix.mobile.android.spedionapp.service.device.log;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import io.sentry.instrumentation.file.SentryFileWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.ArrayList;

public class LogCatMessageFetcher {

    public static String readLog(String bufferName, String filterSpec, Integer maxNrOfLines) {
        // A null maxNrOfLines only sizes the builder, as 1000 lines of 200 chars; it also leaves
        // out -t, so logcat dumps its whole buffer.
        int nrOfLines = maxNrOfLines != null ? maxNrOfLines : 1000;
        StringBuilder logMessage = new StringBuilder(nrOfLines * 200);

        ArrayList<String> commandArgs = new ArrayList<>();
        try {
            commandArgs.add("logcat");
            commandArgs.add("-d"); // dump messages
            commandArgs.add("-v");
            commandArgs.add("time"); // include time in output
            if (maxNrOfLines != null) {
                // -t N keeps only the newest N lines; for 500 the arguments are logcat -d -v time
                // -t 500.
                commandArgs.add("-t");
                commandArgs.add("" + maxNrOfLines);
            }

            if (bufferName != null) {
                commandArgs.add("-b");
                commandArgs.add(bufferName);
            }

            if (filterSpec != null) {
                // With -s, logcat silences every tag that the filter spec does not name.
                commandArgs.add("-s");
                commandArgs.add(filterSpec);
            }

            // The command header is always added first, so the result is never empty, even when
            // exec throws.
            logMessage.append("executing command ");
            logMessage.append(commandArgs);
            logMessage.append(":\n");

            Process process = Runtime.getRuntime().exec(commandArgs.toArray(new String[commandArgs.size()]));
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;

            // -d makes logcat exit after dumping, which ends the stream so that readLine returns
            // null.
            while ((line = br.readLine()) != null) {
                logMessage.append(line).append("\n");
            }
        }

        catch (IOException e) {
            LogEx.e(e);
        }
        return logMessage.toString();
    }

    public static String readRadioLog(Integer maxNrOfLines) {
        return readLog("radio", null, maxNrOfLines);
    }

    public static String readObvitixLog(Integer maxNrOfLines) {
        return readLog(null, "SPEDIONAPP", maxNrOfLines);
    }

    public static String readUnfilteredLog(Integer maxNrOfLines) {
        return readLog(null, null, maxNrOfLines);
    }

    /**
     * logFile is returned whether or not the write succeeded.
     */
    public static File writeLogToFile(String logContent, File logFile) {
        try {
            Writer writer = new SentryFileWriter(logFile);
            writer.write(logContent);
            writer.close();
        }
        catch (Exception e) {
            LogEx.e(e);
        }
        return logFile;
    }
}
