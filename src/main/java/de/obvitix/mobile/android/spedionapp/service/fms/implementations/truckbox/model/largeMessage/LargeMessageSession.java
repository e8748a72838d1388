package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.largeMessage;

/**
 * During uploading a large message from TruckBox, one instance of this Object will exist per large message session
 */
public class LargeMessageSession {

    /**
     * Keeps the currently received block-id up to date for the purpose of sending the next block-request
     */
    private int lastReceivedBlockId = -1;
    /**
     * Keeps the sum of the size of all blocks successfully received. As soon as this counter reaches totalSize, the upload has finished
     */
    private int alreadyTransmittedSize = 0;
    /**
     * The size of the data to be sent.
     */
    private final Integer totalSize;

    /**
     * Holding all blocks successfully received
     */
    private final byte[] allAggregatedData;

    /**
     * The session passed through all requests and answers
     */
    private final int sessionId;

    /**
     * Checksum of the whole data to be transmitted
     */
    private final String hash;

    /**
     * sessionId is unboxed, so null throws; a null or negative totalSize is rejected before the
     * full buffer is allocated.
     */
    public LargeMessageSession(Integer sessionId, String hash, Integer totalSize) {
        if (totalSize == null || totalSize < 0) {
            throw new IllegalArgumentException("Invalid total size: " + totalSize);
        }
        this.sessionId = sessionId;
        this.hash = hash;
        this.totalSize = totalSize;
        this.lastReceivedBlockId = -1;
        this.allAggregatedData = new byte[totalSize];
    }

    /**
     * Appends the data of the block to the allAggregatedData byte array at the position after the data already received.
     *
     * @param data binary data of the block to be appended.
     */
    public void appendBlock(byte[] data) {

        byte currentData[] = data;
        if (currentData == null) {
            throw new IllegalArgumentException("Block data is missing");
        }
        int dataLength = currentData.length;
        // Both checks run before any state changes, so a rejected block leaves the session
        // untouched. Example: totalSize 10 with 6 bytes received rejects a 5-byte block, reporting
        // a remaining size of 4.
        if (dataLength > allAggregatedData.length - this.alreadyTransmittedSize) {
            throw new IllegalArgumentException("Block of " + dataLength + " bytes exceeds remaining size of "
                    + (allAggregatedData.length - this.alreadyTransmittedSize) + " bytes");
        }
        System.arraycopy(currentData, 0, allAggregatedData, this.alreadyTransmittedSize, dataLength);

        // The id starts at -1, so the first accepted block makes it 0.
        this.increaseLastReceivedBlockId();
        this.alreadyTransmittedSize += dataLength;
    }

    /**
     * Just checks if all data packages have been transmitted and received
     *
     * @return true if all data has been transmitted
     */
    public boolean hasReceivedAllData() {
        // Since appendBlock never goes past totalSize, this is true exactly when the buffer is
        // full; a totalSize of 0 counts as complete at once.
        return (this.alreadyTransmittedSize >= this.totalSize);
    }

    /**
     * Returns the internal buffer itself, not a copy.
     */
    public byte[] getAllAggregatedData() {
        return allAggregatedData;
    }

    public int getAlreadyTransmittedSize() {
        return alreadyTransmittedSize;
    }

    public String getHash() {
        return hash;
    }

    public int getLastReceivedBlockId() {
        return lastReceivedBlockId;
    }

    public int getSessionId() {
        return sessionId;
    }

    public Integer getTotalSize() {
        return totalSize;
    }

    public void increaseLastReceivedBlockId() {
        this.lastReceivedBlockId++;
    }
}
