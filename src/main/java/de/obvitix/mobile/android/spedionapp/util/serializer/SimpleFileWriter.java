/*
 * Appends text lines to a file in a named subfolder of the app folder on external storage,
 * creating the folder and file when absent. Each append opens, writes and closes its own writer,
 * and failures are logged instead of thrown.
 */
package de.obvitix.mobile.android.spedionapp.util.serializer;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import io.sentry.instrumentation.file.SentryFileWriter;

import java.io.File;
import java.io.IOException;
import java.io.Writer;

public class SimpleFileWriter {

    /**
     * 128 * 1024 * 1024 = 134,217,728 bytes. The size is checked before writing, so a file just
     * below it still takes one more line and can end up slightly larger.
     */
    private static final int MAX_LOG_FILE_SIZE = 128 * 1024 * 1024; //128MB

    public static void appendLine(final String line, final String fileFolder, final String filename) {
        try {
            final File fileOnSD = SimpleFileWriter.getFileOnSD(fileFolder, filename);

            if (fileOnSD != null) {
                if (fileOnSD.length() < MAX_LOG_FILE_SIZE) {
                    final Writer writer = new SentryFileWriter(fileOnSD, true);
                    writer.append(line + "\n");
                    writer.close();
                } else {
                    LogEx.e("Log File " + fileOnSD.getAbsolutePath() + " is too large");
                }
            } else {
                LogEx.e("Exception cound access File");
            }
        } catch (Exception e) {
            LogEx.e("Exception cound write Line  " + line, e);
        }
    }

    /**
     * Returns null when external storage is unavailable; otherwise it returns the file after
     * trying to create missing folders and an empty file.
     */
    public static File getFileOnSD(final String folderName, final String filename) throws IOException {
        if (FileHelper.isSDCardAvailable()) {
            final File obvitixFolder = FileHelper.getObvitixFolder();

            // Slashes around folderName make it a relative path under the app folder, so a nested
            // name like a/b creates both levels through mkdirs.
            final File logDir = new File(obvitixFolder, "/" + folderName + "/");
            if (!logDir.exists()) {
                logDir.mkdirs();
            }

            final File myFile = new File(logDir, filename);
            if (!myFile.exists()) {
                myFile.createNewFile();
            }
            return myFile;
        } else {
            return null;
        }
    }


}
