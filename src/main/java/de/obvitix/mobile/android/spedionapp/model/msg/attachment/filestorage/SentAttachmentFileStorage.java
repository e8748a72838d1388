/*
 * File storage for attachments of sent messages under Attachments/Sent. It adds static helpers
 * that build the path for one attachment and trim the folder to a configured number of files.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment.filestorage;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachmentWithData;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.io.File;

public class SentAttachmentFileStorage extends AbstractPathBasedAttachmentStorage {
    public static final String PATH = ATTACHMENT_BASE_FOLDER + "/Sent";

    private static final String ATTACHMENT_CACHE_OLD = "AttachmentCache";

    public static void deleteOldestFiles(ContextWrapper contextWrapper) {
        // Reads the file limit from preferences on each call and hands it to FileHelper together
        // with the Sent folder.
        FileHelper.deleteOldestFiles(FileHelper.getDirOnSDinObvitixFolder(PATH), getMaximumFilesInAttachmentCache(contextWrapper), null);

        // alten Ordner auch noch löschen
        FileHelper.deleteAllFilesInDirectory(new File(FileHelper.getObvitixFolder().getPath(), ATTACHMENT_CACHE_OLD));
    }

    private static int getMaximumFilesInAttachmentCache(ContextWrapper contextWrapper) {
        return PrefsHelper.loadIntPref(contextWrapper, "TEXTMESSAGE_MAX_NR_OF_ATTACHMENTS_CACHED_FOR_OUTGOING");
    }

    public static File getPathForAttachment(IMessage message, IAttachmentWithData attachment, ContextWrapper contextWrapper) {
        // The layout is Sent/<message id>/<attachment getHashMD5 value>/<attachment name>. For
        // example, message 42 with hash abc and name photo.jpg gives
        // Attachments/Sent/42/abc/photo.jpg.
        return FileHelper.getFileOnSDinObvitixFolder(PATH + File.separator + message.getID()
                + File.separator + attachment.getHashMD5(contextWrapper) + File.separator, attachment.getName());
    }

    @Override
    protected String getBasePath() {
        return PATH;
    }
}
