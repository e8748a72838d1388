/*
 * Stores attachments as plain files under a folder chosen by the subclass, where an attachment ID
 * is simply the file's absolute path. Subclasses supply only getBasePath. Every other operation
 * resolves that relative path through FileHelper and works on the resulting folder or file.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment.filestorage;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachmentStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractPathBasedAttachmentStorage implements IAttachmentStorage {
    public static final String ATTACHMENT_BASE_FOLDER = "Attachments";

    abstract protected String getBasePath();

    @Override
    public void clearEmptyDirectories() {
        // 10 * 60 * 1000 evaluates to 600000, which is ten minutes if read as milliseconds; how it
        // limits the cleanup is decided inside FileHelper.
        FileHelper.deleteAllEmptyDirectoriesInDirectoryRecursive(getDir(), 10 * 60 * 1000L);
    }

    @Override
    public long countAttachments() {
        return FileHelper.dirCountFiles(getDir());
    }

    @Override
    public void delete(String attachmentID) {
        File file = new File(attachmentID);
        if (file.exists()) {
            file.delete();
            // File.delete on a directory succeeds only when the directory is empty, so the parent
            // folder disappears only once its last file is gone.
            file.getParentFile().delete();
        }
    }

    @Override
    public List<String> getAllAttachmentIDs() {
        List<File> filesRecursive = new ArrayList<File>();
        FileHelper.getAllFilesInDirectoryRecursive(FileHelper.getDirOnSDinObvitixFolder(getBasePath()), filesRecursive);
        List<String> result = new ArrayList<String>(filesRecursive.size());
        for (File file : filesRecursive) {
            // IDs are absolute paths, so delete, getFile and getLastModifyTimestamp can rebuild
            // the File directly from them.
            result.add(file.getAbsolutePath());
        }

        return result;
    }

    public File getDir() {
        return FileHelper.getFileOnSDinObvitixFolder(getBasePath());
    }

    @Override
    public File getFile(String id) {
        return new File(id);
    }

    @Override
    public Long getLastModifyTimestamp(String id) {
        File file = new File(id);
        if (file.exists())
            return file.lastModified();
        return null;
    }

    @Override
    public long getStorageSize() {
        return FileHelper.dirSize(getDir());
    }


}
