/*
 * Stores each attachment as a flat "<id>.dat" file in one of two folders under FileHelper's base
 * folder: a legacy "AttachmentFileStorage" folder and the newer "Attachments/SQLBasedAttachments".
 * Listing merges both folders, while single-file lookups go through getFile, which picks the
 * legacy folder whenever it still exists. Counting and sizing look only at the newer folder.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment.filestorage;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachmentStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AttachmentFileStorage implements IAttachmentStorage {
    private static final String ATTACHMENT_FILE_STORAGE_DIR_OLD = "AttachmentFileStorage";
    private static final String ATTACHMENT_FILE_STORAGE_DIR = "Attachments/SQLBasedAttachments";

    private ContextWrapper contextWrapper = null;

    public AttachmentFileStorage(ContextWrapper contextWrapper) {
        this.contextWrapper = contextWrapper;
    }

    /**
     * Turns each entry of a folder into an ID by cutting ".dat" from its name, so "1234.dat"
     * becomes "1234". A null folder, which getDir(true) returns when there is no legacy storage,
     * yields an empty list.
     */
    private List<String> getAllAttachmentsInDir(File dir) {
        if (dir != null) {
            List<File> children = Arrays.asList(dir.listFiles());
            List<String> result = new ArrayList<String>(children.size());
            for (File file : children) {
                result.add(file.getName().replace(".dat", ""));
            }
            return result;
        } else {
            return Collections.emptyList();
        }
    }

    private boolean isOldStorageExistent() {
        return new File(FileHelper.getObvitixFolder(), ATTACHMENT_FILE_STORAGE_DIR_OLD).exists();
    }

    @SuppressWarnings("deprecation")
    @Override
    public long countAttachments() {
        return FileHelper.dirCountFiles(this.getDir(false));
    }

    @Override
    public void delete(String id) {
        File file = this.getFile(id);
        if (file != null) {
            if (file.exists()) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
        }
    }

    public void deleteAll() {
        FileHelper.deleteAllFilesInDirectory(this.getDir(false));
        FileHelper.deleteAllFilesInDirectory(this.getDir(true));
    }

    /**
     * Unlike delete, this reports true when the file existed and a delete was attempted, and false
     * when no such file was found; the result of File.delete itself is not checked.
     */
    public boolean deleteFile(String attachmentID) {
        File file = this.getFile(attachmentID);
        if (file != null) {
            if (file.exists()) {
                file.delete();
                return true;
            }
        }

        return false;
    }

    @Override
    public List<String> getAllAttachmentIDs() {
        File dirOld = this.getDir(true);
        File dirNew = this.getDir(false);
        List<String> allIds = new ArrayList<String>();

        allIds.addAll(this.getAllAttachmentsInDir(dirOld));
        allIds.addAll(this.getAllAttachmentsInDir(dirNew));

        return allIds;
    }

    /**
     * Returns null for the legacy folder when it does not exist, so callers passing true must
     * handle null.
     */
    public File getDir(boolean oldStorage) {
        if (oldStorage) {
            if (this.isOldStorageExistent())
                return FileHelper.getDirInObvitixFolder(ATTACHMENT_FILE_STORAGE_DIR_OLD);
            else
                return null;
        } else {
            return FileHelper.getDirInObvitixFolder(ATTACHMENT_FILE_STORAGE_DIR);
        }
    }

    @Override
    public File getFile(String id) {
        // While the legacy folder exists, every id resolves inside it; otherwise every id resolves
        // inside the newer folder.
        if (this.isOldStorageExistent())
            return FileHelper.getFileInObvitixFolder(ATTACHMENT_FILE_STORAGE_DIR_OLD, id + ".dat");
        else
            return FileHelper.getFileInObvitixFolder(ATTACHMENT_FILE_STORAGE_DIR, id + ".dat");
    }

    @Override
    public Long getLastModifyTimestamp(String id) {
        File file = this.getFile(id);
        if (file != null) {
            // File.lastModified returns 0 for a missing file, so an unknown id yields 0 rather
            // than null.
            return file.lastModified();
        }

        return null;
    }

    @SuppressWarnings("deprecation")
    @Override
    public long getStorageSize() {
        return FileHelper.dirSize(this.getDir(false));
    }

    @Override
    public void clearEmptyDirectories() {

    }
}
