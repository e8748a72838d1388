/*
 * Serializable summary that maps each DataType to its MessageSummaryEntry counts. It adds public
 * fields for the outgoing queue size, attachment statistics and the last send failure.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.get;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.service.communication.CommunicationServiceException;

import java.util.HashMap;

/**
 * Extends HashMap, so entries are added with put. The extra fields are serialized together with
 * the map entries.
 */
public class MessageSummary extends HashMap<DataType, MessageSummaryEntry>
{
    private static final long serialVersionUID = 5679953140184512909L;
    
    public int outgoingQueueSize;
    
    public long attachmentDBEntriesCount; // 0, wenn nicht gesetzt
    
    public long attachmentDBSize; // 0, wenn nicht gesetzt
    
    public long attachmentStorageCount; // 0, wenn nicht gesetzt
    
    public long attachmentStorageDirSize; // 0, wenn nicht gesetzt
    
    public CommunicationServiceException lastMessageSendException; // kann null sein!
}
