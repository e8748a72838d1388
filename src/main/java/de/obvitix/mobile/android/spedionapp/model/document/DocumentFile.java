/*
 * Models a downloadable file of the document tree, adding to Document its size, content hash,
 * download URL, protection flag, download state and read confirmation data. Data arrives from XML
 * or from a database row and goes back to the database through getValues, whose keys match the
 * columns the Cursor constructor reads. The local copy is named after the content hash and kept in
 * a separate folder when protected. Read confirmation queries delegate to ReadConfirmationInfo and
 * give false when none is attached. takeLocalValuesFromOtherDocument carries device-side state
 * from another instance into this one.
 */
package de.obvitix.mobile.android.spedionapp.model.document;

import android.content.ContentValues;
import android.database.Cursor;

import de.obvitix.mobile.android.base.util.file.FileHelper;

import java.io.File;
import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "File", strict = false)
public class DocumentFile extends Document {
    private static final long serialVersionUID = 3241370682257928001L;

    @Element(name = "Size")
    private int size;

    @Element(name = "Hash")
    private String hash;

    @Element(name = "Url", required=false)
    private String url;

    @Element(name = "IsProtected", required=false)
    private boolean isProtected = false;

    /**
     * The fields from here on, up to the read confirmation info, have no XML mapping, so XML data
     * never sets them. They are filled from database rows and setters.
     */
    private boolean isOpenedOnceAtLeast = false;

    private boolean isDownloadCurrentlyRunning;

    private boolean isDownloadFinished;

    private int downloadedBytes;

    private int downloadProgress;

    private boolean hasDownloadError;

    private int downloadErrorCount;

    @Element( name = "ReadConfirmationInfo", required = false )
    private ReadConfirmationInfo readConfirmationInfo;

    /**
     * Set on first use by getFileInStoage, and only for protected files.
     */
    private File localFileForProtectedDocument;

    public DocumentFile() {
        setIsDirectory(false);
    }

    /**
     * @param name
     * @param creationTime
     * @param customerTreeEntryId
     * @param size
     */
    public DocumentFile(String name, Date creationTime, int customerTreeEntryId, int size, String hash) {
        setCreationTime(creationTime);
        setName(name);
        setCustomerTreeEntryId(customerTreeEntryId);
        setIsDirectory(false);
        setSize(size);
        setHash(hash);
    }

    /**
     * The file name is the content hash plus .dat, so entries sharing a hash share a local file.
     * The protected path is cached, so a later setHash does not change it, while the unprotected
     * path is rebuilt on every call.
     */
    public File getFileInStoage() {
        if (isProtected()) {
            if (localFileForProtectedDocument == null) {
                localFileForProtectedDocument = FileHelper.getFileOnSDinObvitixFolder("Documents/Protected", getHash()
                        + ".dat");
            }

            return localFileForProtectedDocument;
        } else {
            return FileHelper.getFileOnSDinObvitixFolder("Documents", getHash()
                    + ".dat");
        }

    }

    public DocumentFile(Cursor oneRow) {
        super(oneRow);
        setHash(oneRow.getString(oneRow.getColumnIndex("hash")));

        // Size is set before the downloaded bytes because setDownloadedBytes derives the progress
        // from it.
        setSize(oneRow.getInt(oneRow.getColumnIndex("size")));

        // Flags are stored as 1 or 0. The column downlaodFinished is spelled as getValues writes
        // it, so both sides must keep that spelling.
        setDownloadCurrentlyRunning(oneRow.getInt(oneRow.getColumnIndex("downloadCurrentlyRunning")) == 1);
        setDownloadFinished(oneRow.getInt(oneRow.getColumnIndex("downlaodFinished")) == 1);
        setDownloadedBytes(oneRow.getInt(oneRow.getColumnIndex("downloadedBytes")));
        setHasDownloadError(oneRow.getInt(oneRow.getColumnIndex("downloadError")) == 1);
        setDownloadErrorCount(oneRow.getInt(oneRow.getColumnIndex("downloadErrorCount")));
        setUrl(oneRow.getString(oneRow.getColumnIndex("downloadUrl")));
        // A ReadConfirmationInfo is always created for database rows, even when its columns are
        // null, so the null checks below matter only for instances built by the other constructors
        // or from XML.
        readConfirmationInfo = new ReadConfirmationInfo(oneRow);
        // These reads use getColumnIndexOrThrow, so a cursor lacking either column throws
        // IllegalArgumentException.
        isOpenedOnceAtLeast = oneRow.getInt(oneRow.getColumnIndexOrThrow("openedOnce")) != 0;
        isProtected = oneRow.getInt(oneRow.getColumnIndexOrThrow("isProtected")) != 0;

    }

    public int getDownloadErrorCount() {
        return downloadErrorCount;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public int getDownloadedBytes() {
        return downloadedBytes;
    }

    public String getHash() {
        return hash;
    }

    public ReadConfirmationInfo getReadConfirmationInfo() {
        return readConfirmationInfo;
    }

    public int getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public boolean hasDownloadError() {
        return hasDownloadError;
    }

    @Override
    public String getAcknowledgeAction() {
        if (readConfirmationInfo != null) {
            return readConfirmationInfo.getReadConfirmationAction();
        }
        return null;
    }

    @Override
    public ContentValues getValues() {
        ContentValues cv = super.getValues();
        cv.put("size", getSize());
        cv.put("hash", getHash());
        cv.put("downloadCurrentlyRunning", isDownloadCurrentlyRunning());
        cv.put("downlaodFinished", isDownloadFinished());
        cv.put("downloadedBytes", getDownloadedBytes());
        cv.put("downloadProgress", downloadProgress);
        cv.put("downloadError", hasDownloadError());
        cv.put("downloadErrorCount", getDownloadErrorCount());
        cv.put("downloadUrl", url);
        cv.put("isProtected", isProtected);
        cv.put("openedOnce", isOpenedOnceAtLeast);

        // Without read confirmation data all three columns are written as NULL, which
        // ReadConfirmationInfo reads back as absent values.
        if( readConfirmationInfo != null ){
            cv.put("markUnread", readConfirmationInfo.notifyDriver);
            cv.put("ackAction", getAcknowledgeAction());
            cv.put( "ackActionPerformed", readConfirmationInfo.readConfirmationActionPerformed );
        } else {
            cv.put("markUnread", (Boolean)null );
            cv.put("ackAction", (Boolean)null );
            cv.put("ackActionPerformed", (String)null);
        }

        return cv;
    }

    @Override
    public boolean hasUndoneAcknowledgeAction() {
        // True only when an acknowledge action is defined and not yet recorded as performed. A
        // null performed flag counts as not done.
        return getAcknowledgeAction() != null && !isDeliveryReceiptDone();
    }

    @Override
    public boolean isDeliveryReceiptDone() {
        if (readConfirmationInfo != null) {
            return readConfirmationInfo.getReadConfirmationActionPerformed();
        }
        return false;
    }

    public boolean isDownloadCurrentlyRunning() {
        return isDownloadCurrentlyRunning;
    }

    public boolean isDownloadFinished() {
        // a protected document only counts as finished while its file still exists
        if( isProtected ) {
            return isDownloadFinished && getFileInStoage().exists();
        } else {
            return isDownloadFinished;
        }
    }

    @Override
    public boolean isMarkedAsUnread() {
        // A file counts as unread only while it was never opened and its read confirmation data
        // asks for driver notification.
        if (!isOpenedOnceAtLeast && readConfirmationInfo != null && readConfirmationInfo.needsDriverNotification()) {
            return true;
        }
        return false;
    }



    public boolean isOpenedOnceAtLeast() {
        return isOpenedOnceAtLeast;
    }

    @Override
    public boolean isProtected() {
        return isProtected;
    }

    @Override
    public boolean needsDriverNotification() {
        if (readConfirmationInfo != null) {
            return readConfirmationInfo.needsDriverNotification();
        }
        return false;
    }



    public void setDownloadCurrentlyRunning(boolean downloadCurrentlyRunning) {
        this.isDownloadCurrentlyRunning = downloadCurrentlyRunning;
    }

    public void setDownloadedBytes(int downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
        // Progress is a whole percentage of the size, so 500 of 2000 bytes gives 500 / 20.0 = 25.
        // With size 0 the divisor is 0.0, so any positive count casts to Integer.MAX_VALUE and
        // zero bytes casts to 0.
        this.downloadProgress = (int)(downloadedBytes / (getSize()/100.0));
    }

    public void setDownloadErrorCount(int count) {
        this.downloadErrorCount = count;
    }

    public void setDownloadFinished(boolean downloadFinished) {
        this.isDownloadFinished = downloadFinished;
    }

    public void setHasDownloadError(boolean error) {
        this.hasDownloadError = error;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setOpenedOnceAtLeast(boolean isOpenedOnceAtLeast) {
        this.isOpenedOnceAtLeast = isOpenedOnceAtLeast;
    }

    public void setProtected(boolean isProtected) {
        this.isProtected = isProtected;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void takeLocalValuesFromOtherDocument(Document otherDoc) {
        // Copies only device-side open and download state. For a protected source,
        // isDownloadFinished also requires its stored file to exist. Other Document types leave
        // this instance unchanged.
        super.takeLocalValuesFromOtherDocument(otherDoc);
        if (otherDoc instanceof DocumentFile){
            DocumentFile otherDocAsDocumentFile = (DocumentFile)otherDoc;
            this.isOpenedOnceAtLeast = otherDocAsDocumentFile.isOpenedOnceAtLeast();
            this.isDownloadFinished = otherDocAsDocumentFile.isDownloadFinished();
            this.downloadedBytes = otherDocAsDocumentFile.getDownloadedBytes();
            this.downloadProgress = otherDocAsDocumentFile.getDownloadProgress();
        }

    }


}
