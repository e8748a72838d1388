package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import java.io.File;
import java.util.List;

/**
 * Attachment storage interface, which has to be implemented for every storage the attachment can be located at.
 *
 */
public interface IAttachmentStorage {

    /**
     * Load the file from the storage for a given attachment id
     * @param id id of the file
     * @return returns the file or null if no file exists.
     */
    public File getFile(String id);

    /**
     * Removes the file for the given attachment from the storage
     * @param id id of the attachment.
     */
    public void delete(String id);

    /**
     * Removes empty subfolders of the storage.
     */
    public void clearEmptyDirectories();

    /**
     * @return the ids of the stored files.
     */
    public List<String> getAllAttachmentIDs();

    /**
     *
     * @return the Size of the storage in bytes.
     */
    public long getStorageSize();

    /**
     *
     * @return the number of attachments.
     */
    public long countAttachments();

    /**
     * Returns a boxed Long, so callers should check for null before unboxing it.
     */
    public Long getLastModifyTimestamp(String id);
}
