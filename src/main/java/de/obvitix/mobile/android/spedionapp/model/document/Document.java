/*
 * Base model for an entry of the document tree, read from XML through Simple XML annotations or
 * from a database row, and written to the database through getValues. The column names read by the
 * Cursor constructor match the keys written by getValues, so a stored row loads back into the same
 * fields. The creation time arrives from XML as text and is parsed on first access, while rows and
 * setters supply a Date directly. The boolean queries return false here and are overridden by
 * DocumentFile.
 */
package de.obvitix.mobile.android.spedionapp.model.document;

import android.content.ContentValues;
import android.database.Cursor;

import de.obvitix.mobile.android.spedionapp.service.document.NestedSetNode;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.Date;
import java.util.TimeZone;

import org.simpleframework.xml.Element;

public class Document extends NestedSetNode {

    private static final long serialVersionUID = 7488451795038695413L;
    @Element(name="Name")
    private String name;

    @Element(name="Id")
    private int customerTreeEntryId;

    @Element(name="CreationTime", required=false)
    private String creationTimeAsString;

    private Date parsedCreationTime;

    private boolean isDirectory;

    @Element(name="DocumentId", required = false)
    private int documentId;

    @Element(name="HashSortId")
    private Integer hashSortId;

    /**
     * getValues stores the directory flag as a boolean, which the database keeps as 1 or 0, so
     * only 1 counts as a directory.
     */
    public static boolean isDir(Cursor oneDocument){
        return oneDocument.getInt(oneDocument.getColumnIndex("isDirectory")) == 1;
    }

    public Document(){

    }
    public Date getCreationTime() {
        // The text is parsed only while no Date is held, using the default time zone and
        // millisecond precision. The result is cached, so later calls skip parsing.
        if (parsedCreationTime == null && creationTimeAsString != null){
            parsedCreationTime = DateUtilities.toDate(creationTimeAsString, "yyyy-MM-dd'T'HH:mm:ss.SSS", TimeZone.getDefault());
        }
        return parsedCreationTime;
    }

    public ContentValues getValues(){
        ContentValues cv = new ContentValues();
        // The documentId column holds the customer tree entry id, while documentIdDocumentDB holds
        // the documentId field.
        cv.put("documentId", getCustomerTreeEntryId());
        cv.put("name", getName());
        // Entries without a creation time get DateUtilities.getActDateTime() stored instead, as
        // epoch milliseconds.
        Date d = getCreationTime() != null ? getCreationTime() : DateUtilities.getActDateTime();
        cv.put("creationtime", d.getTime());
        cv.put("isDirectory", isDirectory());
        cv.put("documentIdDocumentDB", documentId);
        return cv;
    }


    public void takeLocalValuesFromOtherDocument(Document otherDoc) {
    }



    public Document(Cursor oneRow){
        super(oneRow);
        setName(oneRow.getString(oneRow.getColumnIndex("name")));
        setIsDirectory(oneRow.getInt(oneRow.getColumnIndex("isDirectory")) == 1);
        setCustomerTreeEntryId(oneRow.getInt(oneRow.getColumnIndex("documentId")));
        setCreationTime(new Date( oneRow.getLong(oneRow.getColumnIndex("creationtime")) ));
        setDocumentId(oneRow.getInt(oneRow.getColumnIndex("documentIdDocumentDB")));
    }

    public String getAcknowledgeAction(){
        return null;
    }

    public int getCustomerTreeEntryId() {
        return customerTreeEntryId;
    }

    public int getDocumentId() {
        return documentId;
    }

    public Integer getHashSortId() {
        return hashSortId;
    }

    public String getName() {
        return name;
    }

    public boolean hasUndoneAcknowledgeAction() {return false;}

    public boolean isDeliveryReceiptDone(){
        return false;
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    public boolean isMarkedAsUnread() {
        return false;
    }

    public boolean isProtected() {
        return false;
    }

    public boolean needsDriverNotification() {
        return false;
    }

    public void setCreationTime(Date creationTime) {
        // Only the parsed value is set and the XML text stays as it is, so passing null makes the
        // next getCreationTime parse that text again.
        this.parsedCreationTime = creationTime;
    }

    public void setCustomerTreeEntryId(int customerTreeEntryId) {
        this.customerTreeEntryId = customerTreeEntryId;
    }

    public void setDocumentId(int documentId) {
        this.documentId = documentId;
    }

    public void setHashSortId(Integer hashSortId) {
        this.hashSortId = hashSortId;
    }

    public void setIsDirectory(boolean isDirectory) {
        this.isDirectory = isDirectory;
    }

    public void setName(String name) {
        this.name = name;
    }

}
