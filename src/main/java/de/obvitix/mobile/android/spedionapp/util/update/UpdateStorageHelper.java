/*
 * Finds the update download directory on external storage and opens the output stream that a
 * download writes into. The stream either starts a fresh file or continues at a given byte offset.
 */
package de.obvitix.mobile.android.spedionapp.util.update;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.model.data.UpdateDescription;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class UpdateStorageHelper {

    public static File getUpdateDownloadDirectory(){
        return FileHelper.getDirOnSDinObvitixFolder(UpdateDownloadStorage.PATH);
    }

    public static FileOutputStream getUpdateFile(UpdateDescription updateDescription, int startNewFileStreamAtPosition) {
        boolean append = false;
        // Any positive offset opens the file in append mode, so bytes already downloaded are kept.
        // An offset of zero truncates the file and starts over.
        if (startNewFileStreamAtPosition > 0) {
            append = true;
        }

        FileOutputStream fos = null;
        try {
            File file = FileHelper.getFileOnSDinObvitixFolder(UpdateDownloadStorage.PATH,updateDescription.getFileName());
            fos = SentryFileOutputStream.Factory.create(new FileOutputStream(file, append),file,append);

            FileChannel fileChannel = fos.getChannel();
            fileChannel.position(startNewFileStreamAtPosition);
        } catch (Exception e) {
            LogEx.e("Exception: Failed to create update file on storage.", e);
            fos = null;
        }
        return fos;
    }
}
