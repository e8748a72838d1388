/*
 * Reassembles a message that the truckbox uploads in numbered blocks and replays it through the
 * data router. Incoming messages are parsed with Gson into the class given by the table below and
 * dispatched through the visitor methods. An upload request opens a session and is itself handled
 * as a block. Each block is checked for session and sequence, appended and acknowledged to the
 * box. When all data has arrived, the joined bytes must match the session's MD5 hash before
 * dataRouter.analyse receives them, and failures go back to the box as error messages.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth;

import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.TruckBoxGsonBuilder;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.largeMessage.AbstractTruckBoxLargeMessage;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.largeMessage.AbstractTruckBoxLargeMessageWithData;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.largeMessage.ITruckBoxLargeMessageVisitor;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.largeMessage.LargeMessageSession;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.largeMessage.TruckBoxLargeMessageBlockAckMessage;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.largeMessage.TruckBoxLargeMessageBlockRequestMessage;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.largeMessage.TruckBoxLargeMessageErrorMessage;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.largeMessage.TruckBoxLargeMessageUploadRequestMessage;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.encoding.HashBuilder;

import com.google.gson.Gson;

import java.util.HashMap;

public class TruckBoxBluetoothLargeMessageAggregator implements TruckBoxBluetoothDataRouter.ITruckBoxBluetoothLargeMessageDataRouterListener, ITruckBoxLargeMessageVisitor {
    /**
     * Keys are the datatype strings the router uses to pick this handler; values are the Gson
     * target classes.
     */
    public static HashMap<String, Class<? extends AbstractTruckBoxLargeMessage>> truckBoxDataTypeToClassMapping = new HashMap<String, Class<? extends AbstractTruckBoxLargeMessage>>();

    static {
        truckBoxDataTypeToClassMapping.put(TruckBoxDataType.MSG_UPLOAD_REQUEST, TruckBoxLargeMessageUploadRequestMessage.class);
        truckBoxDataTypeToClassMapping.put(TruckBoxDataType.MSG_UPLOAD_BLOCK_ACK, TruckBoxLargeMessageBlockAckMessage.class);
        truckBoxDataTypeToClassMapping.put(TruckBoxDataType.MSG_UPLOAD_BLOCK_REQUEST, TruckBoxLargeMessageBlockRequestMessage.class);
        truckBoxDataTypeToClassMapping.put(TruckBoxDataType.MSG_UPLOAD_ERROR, TruckBoxLargeMessageErrorMessage.class);
    }

    private final ITruckboxDataSender truckboxDataSender;
    private final TruckBoxBluetoothDataRouter dataRouter;
    private final Gson gson = TruckBoxGsonBuilder.create();
    /**
     * Stays null until the first upload request. Block handling and error replies both dereference
     * it, so a block request that arrives first ends in an exception that onLargeMessageData logs.
     */
    private LargeMessageSession currentSession;

    public TruckBoxBluetoothLargeMessageAggregator(ITruckboxDataSender truckboxDataSender, TruckBoxBluetoothDataRouter dataRouter) {
        this.truckboxDataSender = truckboxDataSender;
        this.dataRouter = dataRouter;
    }

    /**
     * Returns the reassembled text when its MD5 equals the expected hash; otherwise it sends an
     * error and returns null. A payload that matches but has no datatype still triggers an error
     * reply, yet it is returned, and the router then passes it to the real-time listeners.
     */
    private String checkAndDecodeTransmittedJson() {
        LogEx.v("checkAndDecodeTransmittedJson");
        String hash = HashBuilder.getHashMD5(currentSession.getAllAggregatedData());
        if (hash.equals(currentSession.getHash())) {
            String result = new String(currentSession.getAllAggregatedData());
            String dataType = TruckBoxBluetoothDataRouter.parseTruckBoxDataType(result);
            if (dataType == null) {
                sendErrorToTruckBox("Could not determine dataType");
            }
            return result;
        } else {
            sendErrorToTruckBox("Hash did not match: calculated: " + hash + ", required: " + currentSession.getHash());
        }
        return null;
    }

    private void handleReceivedBlock(AbstractTruckBoxLargeMessageWithData message) {
        LogEx.v("handleReceivedBlock " + message.blockId);
        try {
            // Blocks must arrive in order. If block 3 was the last one received, only block 4 is
            // appended, and block 5 is answered with "expected block 4, received 5". A rejected
            // block gets an error but no acknowledgement.
            if (message.session != currentSession.getSessionId()) {
                sendErrorToTruckBox("Invalid session ID");
            } else if (message.blockId != currentSession.getLastReceivedBlockId() + 1) {
                sendErrorToTruckBox("Wrong block sent! expected block " + (currentSession.getLastReceivedBlockId() + 1) + ", received " + message.blockId);
            } else {
                currentSession.appendBlock(message.data);

                // The complete message is analysed synchronously before the last block is
                // acknowledged. The acknowledgement is still sent after a hash error has been
                // reported.
                if (currentSession.hasReceivedAllData()) {
                    String decodedData = checkAndDecodeTransmittedJson();
                    if (decodedData != null) {
                        dataRouter.analyse(decodedData);
                    }
                }

                sendToTruckBox(new TruckBoxLargeMessageBlockAckMessage(message.blockId, currentSession.getSessionId()));
            }

        } catch (Exception e) {
            // Any exception while storing, checking or routing the data is turned into an error
            // reply to the box.
            LogEx.e(e);
            sendErrorToTruckBox("Exception happened: " + e.getMessage());
        }
    }

    private void sendErrorToTruckBox(String errorContent) {
        LogEx.e(errorContent);
        sendToTruckBox(new TruckBoxLargeMessageErrorMessage(errorContent, currentSession.getSessionId()));
    }

    private void sendToTruckBox(AbstractTruckBoxLargeMessage message) {
        String response = message.toJson(gson);
        truckboxDataSender.sendDataToBox(response);
    }

    @Override
    public void onLargeMessageData(String dataType, String message) {
        try {
            // A null message or a type missing from the table is ignored without logging.
            if (message != null && truckBoxDataTypeToClassMapping.containsKey(dataType)) {
                Class<? extends AbstractTruckBoxLargeMessage> messageClass = truckBoxDataTypeToClassMapping.get(dataType);

                AbstractTruckBoxLargeMessage truckBoxMessage = gson.fromJson(message, messageClass);
                if (truckBoxMessage != null) {
                    // Double dispatch picks the visit overload that matches the parsed class.
                    truckBoxMessage.visit(this);
                } else {
                    LogEx.e("Failed to parse large message data" + message);
                }
            }
        } catch (Exception e) {
            LogEx.e("Failed to parse large message data" + message, e);
        }
    }

    /**
     * Acknowledgements from the box need no action here.
     */
    @Override
    public void visit(TruckBoxLargeMessageBlockAckMessage message) {
    }

    /**
     * Errors reported by the box are only logged; the current session is kept.
     */
    @Override
    public void visit(TruckBoxLargeMessageErrorMessage message) {
        LogEx.e(message.errorMessage);
    }

    @Override
    public void visit(TruckBoxLargeMessageBlockRequestMessage message) {
        handleReceivedBlock(message);
    }

    /**
     * Replaces any earlier session and discards its partial data. The request is then handled as a
     * block, so its data and block ID pass the same checks as later blocks.
     */
    @Override
    public void visit(TruckBoxLargeMessageUploadRequestMessage message) {
        currentSession = new LargeMessageSession(message.session, message.hash.toUpperCase(), message.size);
        handleReceivedBlock(message);
    }
}
