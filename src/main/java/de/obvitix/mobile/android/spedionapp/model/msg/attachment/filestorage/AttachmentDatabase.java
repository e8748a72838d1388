/*
 * Keeps attachment bytes as rows in a key-value SQLite table with a timestamp per key, so an
 * attachment ID is just the row key. Only listing IDs and reading timestamps map onto the base
 * class. The file-oriented operations either return nothing or throw
 * UnsupportedOperationException.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment.filestorage;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachmentStorage;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.sqlLite.ByteArraySqlLiteValueSetterAndReader;
import de.obvitix.mobile.android.spedionapp.util.prefs.sqlLite.KeyValueSQLLiteDatabaseWithTimestamp;
import de.obvitix.mobile.android.spedionapp.util.prefs.sqlLite.SQLiteDataBaseDefinition;

import java.io.File;
import java.util.List;

public class AttachmentDatabase extends KeyValueSQLLiteDatabaseWithTimestamp<byte[]> implements IAttachmentStorage {
    /**
     * A single static definition, so every instance works on the same database file and table.
     */
    private static final SQLiteDataBaseDefinition SQ_LITE_DATA_BASE_DEFINITION = new SQLiteDataBaseDefinition("Attachment.db", "attachments");

    public AttachmentDatabase(Context context) {
        super(context, new ByteArraySqlLiteValueSetterAndReader());
    }

    @SuppressWarnings("deprecation")
    @Override
    public long countAttachments() {
        throw new UnsupportedOperationException("Deprecated");
    }

    @Override
    public List<String> getAllAttachmentIDs() {
        List<String> result = this.readAllIds();
        LogEx.v("AttachmentsInDB: " + result.toString());
        return result;
    }

    @Override
    public File getFile(String id) {
        // The data lives in table rows, not files, so callers must expect null here.
        return null;
    }

    @Override
    public Long getLastModifyTimestamp(String id) {
        return this.readTimestamp(id);
    }

    @SuppressWarnings("deprecation")
    @Override
    public long getStorageSize() {
        throw new UnsupportedOperationException("Deprecated");
    }

    /**
     * This storage has no directories, so there is nothing to clean.
     */
    @Override
    public void clearEmptyDirectories() {
    }

    @Override
    protected SQLiteDataBaseDefinition getDatabase() {
        return SQ_LITE_DATA_BASE_DEFINITION;
    }
}
