/*
 * Runs smart-card remote authentication with a vehicle unit as a chain of Action states executed
 * through the DtcoAutomat. Start sends a close-authentication request, then connects the card
 * reader with a limited number of retries, sends the card attributes (step 1), and in step 2
 * relays bytes between the unit (RxRdlData) and the card (RxCardData). After that it sends a
 * download request that lists the wanted data blocks. Every outgoing request is a DtcoMessage with
 * the same Sid, control type and routine identifier, and only its first data byte (0x09, 0x01,
 * 0x03 or 0x07) differs. Both outcome states report to the proxy and then go through the
 * disconnect state, which ends with GoState(null); the authenticated flag, its listeners and
 * automat.LastError carry the result to callers.
 */
package de.obvitix.mobile.fms.apapter.cangine.download;

import de.obvitix.mobile.base.utils.converter.ByteArrayConverter;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.fms.apapter.cangine.action.Action;
import de.obvitix.mobile.fms.apapter.cangine.action.ActionProcessor;
import de.obvitix.mobile.fms.apapter.cangine.channels.SmardCardAuthenticationInfo;
import de.obvitix.mobile.fms.apapter.cangine.channels.SmardCardAuthenticationInfoType;
import de.obvitix.mobile.fms.apapter.cangine.download.automat.DtcoAutomat;
import de.obvitix.mobile.fms.apapter.cangine.download.automat.StateParameters;
import de.obvitix.mobile.fms.apapter.cangine.utils.Debug;
import de.obvitix.mobile.fms.apapter.cangine.utils.DebugHelper;

import java.util.Date;
import java.util.concurrent.Semaphore;

/**
 * State shared by the actions below (authenticated, the retry counter, isClosed and the flag) is
 * changed from inside their doAction calls, and Start resets it. A response state that only logs
 * and returns calls no GoState, so it stays the current state.
 */
public class DtcoAuthentification {

    /**
     * Gets the new value on every real change made through setAuthenticated.
     * StateAuthenticationFailed also sends it the current value on each failure, even when nothing
     * changed.
     */
    public ActionProcessor<Boolean> AutheticatedChanged = new ActionProcessor<>();

    private final DtcoAutomat automat;
    private boolean authenticated = false;
    /**
     * Reset to 6 by Start and decremented once per connect attempt;
     * StateConnectToSmardCardReaderResponse gives up once it falls below 1.
     */
    private int tryToConnectToSmardCardCounter = RETRY_TO_SMART_CARD;
    private String errorDescription = "";
    /**
     * Set to true only when step 1 is answered with conditions-not-correct, set back to false when
     * step 1 gets the expected reply, and cleared by setStoneridgeCloseAuthBugDone.
     */
    private boolean hasStoneridgeCloseAuthBug = false;
    private static final int RETRY_TO_SMART_CARD = 6;

    public DtcoAuthentification(DtcoAutomat automat) {

        this.automat = automat;
        // The field is already false here, so this call returns at the equality check and neither
        // logs nor notifies listeners.
        setAuthenticated(false);
    }

    /**
     * Each message goes both to the debug output and to the automat's log.
     */
    private void addLog(String logToAdd) {
        Debug.Print(logToAdd);
        this.automat.addLog(logToAdd);
    }

    /**
     * Read only by StateCloseRemoteAuthenticationResponse. The replies to the startup close
     * request reach a different state, so they are handled whether or not this is set.
     */
    private boolean isClosed;

    /**
     * Listeners are told about the drop to false before the close request is sent, and isClosed
     * must be set before the reply arrives, because the close response state ignores replies while
     * it is false.
     */
    public void Close() {
        setAuthenticated(false);
        isClosed = true;
        automat.GoState(StateCloseRemoteAuthentication);
    }

    /**
     * The field is written directly instead of through setAuthenticated, so restarting while
     * authenticated sends no change notification to listeners.
     */
    public void Start() {
        addLog("DtcoAuthentification Start");
        this.errorDescription = "";
        this.authenticated = false;
        this.tryToConnectToSmardCardCounter = RETRY_TO_SMART_CARD;
        isClosed = false;
        automat.GoState(StateStartUpCloseRemoteAuthentication);
        addLog("DtcoAuthentification Start Finished");
    }

    /**
     * Repeated calls with the same value are ignored. For example, false then false produces one
     * transition at most, so listeners only see real changes.
     */
    public void setAuthenticated(boolean newAuthenticated) {
        if (newAuthenticated == this.authenticated) {
            return;
        }

        addLog("DtcoAuthentification setAuthenticated Old: " + this.authenticated + " New: "
                + newAuthenticated);
        this.authenticated = newAuthenticated;
        if (AutheticatedChanged != null) {
            AutheticatedChanged.process(newAuthenticated);
        }
    }

    public boolean hasStoneridgeCloseAuthBug() {
        return hasStoneridgeCloseAuthBug;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    /**
     * Clears the flag once a caller has dealt with it; nothing else in this class resets it except
     * a step 1 success.
     */
    public void setStoneridgeCloseAuthBugDone() {
        this.hasStoneridgeCloseAuthBug = false;

    }

    /**
     * Sends the same close request as StateCloseRemoteAuthentication (first data byte 0x09) at
     * startup, before any card work begins.
     */
    private final Action<StateParameters> StateStartUpCloseRemoteAuthentication = new Action<StateParameters>() {
        @Override
        public void doAction(StateParameters status) {
            DtcoMessage dtcoMessage = new DtcoMessage();
            dtcoMessage.Sid = 0x31;
            dtcoMessage.RoutineControlType = 0x01;
            dtcoMessage.RoutineIdentifier = 0x0180;
            dtcoMessage.data.add((byte) 0x09);
            automat.ChannelSend(dtcoMessage.GetBytes());
            automat.GoState(StateStartUpCloseRemoteAuthenticationResponse);
        }

        @Override
        public String getName() {
            return "StateStartUpCloseRemoteAuthentication";
        }
    };

    /**
     * Either a matching reply or any other non-pending reply moves on to the card reader, so a
     * failed close does not stop the start-up. Only a response-pending reply keeps this state
     * waiting, and a call without RxRdlData does nothing.
     */
    private final Action<StateParameters> StateStartUpCloseRemoteAuthenticationResponse = new Action<StateParameters>() {
        @Override
        public void doAction(StateParameters status) {
            byte[] expectedData = new byte[]{};
            if (status.RxRdlData != null) {
                if (DtcoResponse.IsEqual(status.RxRdlData, expectedData)) {
                    addLog("DtcoAuthentification StateStartUpCloseRemoteAuthenticationResponse Authentication wurde korrekt beendet: " + ByteArrayConverter.toHexString(status.RxRdlData));
                    automat.GoState(StateConnectToSmardCardReader);
                } else if (DtcoResponse.IsRequestCorrectlyReceivedResponsePending(status.RxRdlData)) {
                    addLog("DtcoAuthentification StateStartUpCloseRemoteAuthenticationResponse wait...");
                    return;
                } else {
                    addLog("DtcoAuthentification StateStartUpCloseRemoteAuthenticationResponse Authentication wurde nicht korrekt beendet: " + ByteArrayConverter.toHexString(status.RxRdlData));
                    automat.GoState(StateConnectToSmardCardReader);
                }
            }
            return;
        }

        @Override
        public String getName() {
            return "StateStartUpCloseRemoteAuthenticationResponse";
        }
    };

    /**
     * Disconnects first so each attempt starts from a fresh connect. The counter is decremented
     * after logging, so the first attempt logs 6 and leaves 5.
     */
    private final Action<StateParameters> StateConnectToSmardCardReader = new Action<StateParameters>() {
        @Override
        public void doAction(StateParameters status) {
            addLog("DtcoAuthentification StateConnectToSmardCardReader Connect Try Nr: " + tryToConnectToSmardCardCounter);
            automat.CardDisconnect();
            automat.CardConnect();
            tryToConnectToSmardCardCounter--;
            automat.GoState(StateConnectToSmardCardReaderResponse);
        }

        @Override
        public String getName() {
            return "StateConnectToSmardCardReader";
        }
    };

    /**
     * Traced from Start: attempts 1 to 5 leave the counter at 5 down to 1. For each of them, the
     * first call without a connection arms a 10 s timeout, and the timeout call triggers the next
     * attempt. Attempt 6 leaves 0, so if the card is still not connected, the next call fails at
     * once without waiting.
     */
    private final Action<StateParameters> StateConnectToSmardCardReaderResponse = new Action<StateParameters>() {
        @Override
        public void doAction(StateParameters status) {
            if (!automat.isCardConnected()) {
                if (tryToConnectToSmardCardCounter < 1) {
                    DtcoAuthentification.this.automat.LastError = "Can not connect to SmardCard for Authentification";
                    addLog("DtcoAuthentification StateConnectToSmardCardReaderResponse Can not connect to SmardCard");
                    automat.GoState(StateAuthenticationFailed);
                } else if (status.Timeout) {
                    addLog("DtcoAuthentification StateConnectToSmardCardReaderResponse Timeout");
                    automat.GoState(StateConnectToSmardCardReader);
                } else {
                    addLog("DtcoAuthentification StateConnectToSmardCardReaderResponse StartTimeout");
                    // 10 * 1000 = 10000, passed to SetTimeout; a later call with status.Timeout
                    // set takes the reconnect branch above.
                    automat.SetTimeout(10 * 1000);
                }
            } else {
                addLog("DtcoAuthentification StateConnectToSmardCardReaderResponse isConnected");
                automat.GoState(StateAuthenticationStep1);
            }
        }

        @Override
        public String getName() {
            return "StateConnectToSmardCardReaderResponse";
        }
    };

    /**
     * Shared end of both outcome paths; GoState(null) leaves the automat with no current state.
     */
    private final Action<StateParameters> StateDisconnectFromSmardCardReader = new Action<StateParameters>() {
        @Override
        public void doAction(StateParameters status) {
            automat.CardDisconnect();
            automat.GoState(null);
        }

        @Override
        public String getName() {
            return "StateDisconnectFromSmardCardReader";
        }
    };

    /**
     * Started only by Close; it builds the same bytes as the startup close request.
     */
    private final Action<StateParameters> StateCloseRemoteAuthentication = new Action<StateParameters>() {
        @Override
        public void doAction(StateParameters status) {
            DtcoMessage dtcoMessage = new DtcoMessage();
            dtcoMessage.Sid = 0x31;
            dtcoMessage.RoutineControlType = 0x01;
            dtcoMessage.RoutineIdentifier = 0x0180;
            dtcoMessage.data.add((byte) 0x09);
            automat.ChannelSend(dtcoMessage.GetBytes());
            automat.GoState(StateCloseRemoteAuthenticationResponse);
        }

        @Override
        public String getName() {
            return "StateCloseRemoteAuthentication";
        }
    };

    private final Action<StateParameters> StateCloseRemoteAuthenticationResponse = new Action<StateParameters>() {
        @Override
        public void doAction(StateParameters status) {
            byte[] expectedData = new byte[]{};
            if (status.RxRdlData != null) {
                addLog("DtcoAuthentification CloseRemoteAuthenticationResponse is Closed : " + isClosed);
                // Replies that arrive while isClosed is false are dropped without a state change.
                if (isClosed) {
                    if (DtcoResponse.IsEqual(status.RxRdlData, expectedData)) {
                        addLog("DtcoAuthentification CloseRemoteAuthenticationResponse Authentication wurde korrekt beendet");
                        automat.GoState(null);
                    } else if (DtcoResponse.IsRequestCorrectlyReceivedResponsePending(status.RxRdlData)) {
                        addLog("DtcoAuthentification CloseRemoteAuthenticationResponse wait...");
                        return;
                    } else {
                        addLog("DtcoAuthentification CloseRemoteAuthenticationResponse Authentication wurde nicht korrekt beendet");
                        automat.GoState(null);
                    }
                }
            }


        }

        @Override
        public String getName() {
            return "StateCloseRemoteAuthenticationResponse";
        }
    };

    /**
     * Holds one permit, so tryAcquire lets only one caller into step 1 at a time; a second caller
     * only logs and returns.
     */
    private final Semaphore sema = new Semaphore(1);
    private final Action<StateParameters> StateAuthenticationStep1 = new Action<StateParameters>() {
        @Override
        public void doAction(StateParameters status) {
            if (sema.tryAcquire()) {
                try {
                    DtcoMessage dtcoMessage = new DtcoMessage();
                    dtcoMessage.Sid = 0x31;
                    dtcoMessage.RoutineControlType = 0x01;
                    dtcoMessage.RoutineIdentifier = 0x0180;
                    // The card is reset before its attributes are read, so the attributes sent
                    // belong to the card's state after the reset.
                    automat.CardReset();
                    dtcoMessage.data.add(((byte) 0x01));
                    // A null result ends in StateAuthenticationFailed with LastError set;
                    // otherwise the unit gets 0x01 followed by the attribute bytes.
                    byte[] smardCardAttr = automat.CardGetAttributes();
                    if (smardCardAttr != null) {
                        dtcoMessage.data.addAll(ByteArrayConverter.toList(smardCardAttr));
                        addLog("DtcoAuthentification Step1 Send SmardCardAttr " + ByteArrayConverter.toHexString(smardCardAttr));
                        automat.ChannelSend(dtcoMessage.GetBytes());
                        automat.GoState(StateAuthenticationStep1Response);
                    } else {
                        DtcoAuthentification.this.automat.LastError = "Cant get SmardCart Attributes";
                        addLog("DtcoAuthentification Step1 Cant get SmardCart Attrs");
                        automat.GoState(StateAuthenticationFailed);
                    }
                } finally {
                    // Released in finally so that an exception from the card or channel calls does
                    // not leave the permit taken and block every later step 1.
                    sema.release();
                }
            } else {
                addLog("DtcoAuthentification Step1 already in Step 1");
            }



        }

        @Override
        public String getName() {
            return "StateAuthenticationStep1";
        }
    };

    private final Action<StateParameters> StateAuthenticationStep1Response = new Action<StateParameters>() {
        @Override
        public void doAction(StateParameters status) {
            byte[] expectedData = new byte[]{};
            if (status.RxRdlData != null) {
                if (DtcoResponse.IsEqual(status.RxRdlData, expectedData)) {
                    addLog("DtcoAuthentification Step1Response VU Ready");
                    // A step 1 success clears a flag that an earlier attempt may have set.
                    hasStoneridgeCloseAuthBug = false;
                    automat.GoState(StateAuthenticationStep2);
                } else if (DtcoResponse.IsConditionsNotCorrect(status.RxRdlData)) {
                    addLog("DtcoAuthentification Step1Response conditionsNotCorrect");
                    automat.LastError = "Step1Response ConditionsNotCorrect: " + DebugHelper.PrintableData(status.RxRdlData) + " -> StoneridgeCloseAuthBug";
                    // Unlike the other failures, this one also raises the flag, so callers can
                    // tell it apart after StateAuthenticationFailed.
                    hasStoneridgeCloseAuthBug = true;
                    addLog("!!! StoneridgeCloseAuthBug  !!!");
                    automat.GoState(StateAuthenticationFailed);
                } else if (DtcoResponse.IsRequestSequenceError(status.RxRdlData)) {
                    automat.LastError = "Step1Response Request Sequnece Error: " + DebugHelper.PrintableData(status.RxRdlData);
                    addLog("DtcoAuthentification Step1Response Request Sequnece Error");
                    automat.GoState(StateAuthenticationFailed);
                } else if (DtcoResponse.IsServiceNotSupportedInActiveSession(status.RxRdlData)) {
                    addLog("DtcoAuthentification Step1Response ServiceNotSupportedInActiveSession  " + DebugHelper.PrintableData(status.RxRdlData));
                    automat.LastError = "StateAuthenticationStep1Response: ServiceNotSupportedInActiveSession " + DebugHelper.PrintableData(status.RxRdlData);
                    automat.GoState(StateAuthenticationFailed);
                } else if (DtcoResponse.IsBusyRepeatRequest(status.RxRdlData)) {
                    addLog("DtcoAuthentification Step1Response busy...");
                    // Waits 100 ms before re-entering step 1, which resets the card and resends
                    // its attributes. An interrupt is only printed, and the retry goes ahead
                    // anyway.
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    automat.GoState(StateAuthenticationStep1);
                } else if (DtcoResponse.IsRequestCorrectlyReceivedResponsePending(status.RxRdlData)) {
                    addLog("DtcoAuthentification Step1Response wait...");
                    return;
                } else {
                    addLog("DtcoAuthentification Step1Response *** Unhandled response" + DebugHelper.PrintableData(status.RxRdlData));
                    automat.LastError = "StateAuthenticationStep1Response: " + DebugHelper.PrintableData(status.RxRdlData);
                    automat.GoState(StateAuthenticationFailed);
                }
            }
            return;
        }

        @Override
        public String getName() {
            return "StateAuthenticationStep1Response";
        }
    };

    /**
     * Opens the step 2 exchange; the unit's replies and the card's answers are then handled by
     * StateAuthenticationStep2Response.
     */
    private final Action<StateParameters> StateAuthenticationStep2 = new Action<StateParameters>() {
        @Override
        public void doAction(StateParameters status) {
            DtcoMessage dtcoMessage = new DtcoMessage();
            dtcoMessage.Sid = 0x31;
            dtcoMessage.RoutineControlType = 0x01;
            dtcoMessage.RoutineIdentifier = 0x0180;
            dtcoMessage.data.add((byte) 0x03);
            automat.ChannelSend(dtcoMessage.GetBytes());
            automat.GoState(StateAuthenticationStep2Response);
        }

        @Override
        public String getName() {
            return "StateAuthenticationStep2";
        }
    };

    /**
     * One call may carry both unit data and card data. Unit data is checked first, then any card
     * data is wrapped and sent to the unit.
     */
    private final Action<StateParameters> StateAuthenticationStep2Response = new Action<StateParameters>() {
        @Override
        public void doAction(StateParameters status) {
            if (status.RxRdlData != null) {
                byte[] expectedData = new byte[]{};
                byte[] expectedData2 = new byte[]{};

                if (DtcoResponse.IsEqual(status.RxRdlData, expectedData, 5)) {
                    // payload after the 5-byte header is forwarded to the smart card
                    byte[] data = new byte[status.RxRdlData.length - 5];
                    // For example, a 12-byte reply gives a 7-byte array that holds bytes 5 to 11,
                    // and this is sent to the card.
                    System.arraycopy(status.RxRdlData, 5, data, 0, data.length);
                    addLog("DtcoAuthentification Step2Response Send Data to SmardCard: " + ByteArrayConverter.toHexString(data));
                    automat.CardSend(data);
                } else if (DtcoResponse.IsEqual(status.RxRdlData, expectedData2)) {
                    addLog("DtcoAuthentification Step2Response Authetication failed.");
                    automat.LastError = "StateAuthenticationStep2Response: RemoteAuthenticationError " + DebugHelper.PrintableData(status.RxRdlData);
                    automat.GoState(StateAuthenticationFailed);
                    // The state change happens before listeners are told; setAuthenticated only
                    // notifies if the flag was true.
                    setAuthenticated(false);
                } else if (DtcoResponse.IsConditionsNotCorrect(status.RxRdlData)) {
                    addLog("DtcoAuthentification Step2Response conditionsNotCorrect");
                    automat.LastError = "Step2Response conditionsNotCorrect: " + DebugHelper.PrintableData(status.RxRdlData);
                    automat.GoState(StateAuthenticationFailed);
                } else if (DtcoResponse.IsServiceNotSupportedInActiveSession(status.RxRdlData)) {
                    addLog("DtcoAuthentification Step2Response conditionsNotCorrect2");
                    automat.LastError = "Step2Response ServiceNotSupportedInActiveSession: " + DebugHelper.PrintableData(status.RxRdlData);
                    automat.GoState(StateAuthenticationFailed);
                } else if (DtcoResponse.IsRequestCorrectlyReceivedResponsePending(status.RxRdlData)) {
                    addLog("DtcoAuthentification Step2Response wait...");
                    return;
                } else if (DtcoResponse.IsEqual(status.RxRdlData, expectedData2)) {
                    addLog("DtcoAuthentification Step2Response Authetication succeeded.");
                    automat.GoState(StateRemoteDownloadDataRequest);
                } else {
                    addLog("DtcoAuthentification Step2Response *** Unhandled response" + DebugHelper.PrintableData(status.RxRdlData));
                    automat.LastError = "StateAuthenticationStep2Response: " + DebugHelper.PrintableData(status.RxRdlData);
                    automat.GoState(StateAuthenticationFailed);
                }
            }
            // Card answers go back to the unit behind the same 0x03 data byte that step 2 starts
            // with, which continues the relay until the unit sends a reply that moves the state
            // on.
            if (status.RxCardData != null) {
                addLog("DtcoAuthentification Step2Response Send Data to VU--: " + ByteArrayConverter.toHexString(status.RxCardData));
                DtcoMessage dtcoMessage = new DtcoMessage();
                dtcoMessage.Sid = 0x31;
                dtcoMessage.RoutineControlType = 0x01;
                dtcoMessage.RoutineIdentifier = 0x0180;
                dtcoMessage.data.add((byte) 0x03);
                dtcoMessage.data.addAll(ByteArrayConverter.toList(status.RxCardData));
                automat.ChannelSend(dtcoMessage.GetBytes());
            }
        }

        @Override
        public String getName() {
            return "StateAuthenticationStep2Response";
        }
    };

    /**
     * With the helpers called in this order, the data becomes 07, 06 01 01, 06 01 02, 01 00, 03
     * 00, 04 00, 05 00, then 02 0A 02 followed by four start bytes, 03 and four end bytes.
     * Changing the call order changes the order of the blocks in the request.
     */
    private final Action<StateParameters> StateRemoteDownloadDataRequest = new Action<StateParameters>() {
        @Override
        public void doAction(StateParameters status) {
            DtcoMessage dtcoMessage = new DtcoMessage();
            dtcoMessage.Sid = 0x31;
            dtcoMessage.RoutineControlType = 0x01;
            dtcoMessage.RoutineIdentifier = 0x0180;
            dtcoMessage.data.add((byte) 0x07);
            addCard1DataToRemoteDownloadList(dtcoMessage);
            addCard2DataToRemoteDownloadList(dtcoMessage);
            addOverviewToRemoteDownloadList(dtcoMessage);
            addEventsAndFaultsToRemoteDownloadList(dtcoMessage);
            addDetailedSpeedToRemoteDownloadList(dtcoMessage);
            addTechnicalDataToRemoteDownloadList(dtcoMessage);
            addActivitiesOfLastYearToRemoteDownloadList(dtcoMessage);
            addLog("DtcoDownload RequestedList :" + ByteArrayConverter.toHexString(dtcoMessage.GetBytes()));
            automat.ChannelSend(dtcoMessage.GetBytes());
            automat.GoState(StateRemoteDownloadDataRequestResponse);
        }

        // Times are seconds since the epoch, as the log shows by multiplying them by 1000 for
        // Date. Each time is written as its low 32 bits in big-endian order, so 0x12345678 becomes
        // 12 34 56 78.
        private void addActivitiesOfADayToRemoteDownloadList(DtcoMessage dtcoMessage, long[] aday) {
            addLog("DtcoDownload ActivitiesOfADay List Start");
            dtcoMessage.data.add((byte) 0x02);
            // With no dates, only the 0x02 entry byte is added before returning.
            if (aday == null) {
                addLog("DtcoDownload ActivitiesOfADay List - No Day enterd");
                automat.GoState(null);
                return;
            } else if (aday.length == 1) {
                addLog("DtcoDownload ActivitiesOfADay List - One Day " + new Date(aday[0] * 1000).toString() + "/" + aday[0]);
                // 0x05 equals the number of bytes appended after it in this branch: 1 for the 0x01
                // marker plus 4 for the time.
                dtcoMessage.data.add((byte) 0x05);
                dtcoMessage.data.add((byte) 0x01);
                dtcoMessage.data.add((byte) ((aday[0] >> 24) & 0xff));
                dtcoMessage.data.add((byte) ((aday[0] >> 16) & 0xff));
                dtcoMessage.data.add((byte) ((aday[0] >> 8) & 0xff));
                dtcoMessage.data.add((byte) (aday[0] & 0xFF));
            } else {
                addLog("DtcoDownload ActivitiesOfADay List - Two Days " + new Date(aday[0] * 1000).toString() + "/" + aday[0] + " --> " + new Date(aday[1] * 1000).toString() + "/" + aday[1]);
                // 0x0A equals the bytes that follow in this branch: the 0x02 marker, four start
                // bytes, the 0x03 marker and four end bytes (1 + 4 + 1 + 4 = 10).
                dtcoMessage.data.add((byte) 0x0A);
                dtcoMessage.data.add((byte) 0x02);

                dtcoMessage.data.add((byte) ((aday[0] >> 24) & 0xff));
                dtcoMessage.data.add((byte) ((aday[0] >> 16) & 0xff));
                dtcoMessage.data.add((byte) ((aday[0] >> 8) & 0xff));
                dtcoMessage.data.add((byte) (aday[0] & 0xFF));

                dtcoMessage.data.add((byte) 0x03);
                dtcoMessage.data.add((byte) ((aday[1] >> 24) & 0xff));
                dtcoMessage.data.add((byte) ((aday[1] >> 16) & 0xff));
                dtcoMessage.data.add((byte) ((aday[1] >> 8) & 0xff));
                dtcoMessage.data.add((byte) (aday[1] & 0xFF));
            }
        }

        // getLastYear always returns two values, so this path always takes the two-day branch.
        private void addActivitiesOfLastYearToRemoteDownloadList(DtcoMessage dtcoMessage) {
            addActivitiesOfADayToRemoteDownloadList(dtcoMessage, getLastYear());
        }

        // The two card entries differ only in their last byte, 0x01 here and 0x02 below.
        private void addCard1DataToRemoteDownloadList(DtcoMessage dtcoMessage) {
            dtcoMessage.data.add((byte) 0x06);
            dtcoMessage.data.add((byte) 0x01);
            dtcoMessage.data.add((byte) 0x01);
        }

        private void addCard2DataToRemoteDownloadList(DtcoMessage dtcoMessage) {
            dtcoMessage.data.add((byte) 0x06);
            dtcoMessage.data.add((byte) 0x01);
            dtcoMessage.data.add((byte) 0x02);
        }

        private void addDetailedSpeedToRemoteDownloadList(DtcoMessage dtcoMessage) {
            dtcoMessage.data.add((byte) 0x04);
            addNoParameterInfoToRemoteDownloadList(dtcoMessage);
        }

        private void addEventsAndFaultsToRemoteDownloadList(DtcoMessage dtcoMessage) {
            dtcoMessage.data.add((byte) 0x03);
            addNoParameterInfoToRemoteDownloadList(dtcoMessage);
        }

        // Adds the single 0x00 byte that follows each block code that takes no parameters.
        private void addNoParameterInfoToRemoteDownloadList(DtcoMessage dtcoMessage) {
            dtcoMessage.data.add((byte) 0x00);
        }

        private void addOverviewToRemoteDownloadList(DtcoMessage dtcoMessage) {
            dtcoMessage.data.add((byte) 0x01);
            addNoParameterInfoToRemoteDownloadList(dtcoMessage);
        }

        private void addTechnicalDataToRemoteDownloadList(DtcoMessage dtcoMessage) {
            dtcoMessage.data.add((byte) 0x05);
            addNoParameterInfoToRemoteDownloadList(dtcoMessage);
        }

        // Both values are Date.getTime() divided by 1000, which truncates milliseconds to whole
        // seconds. The first comes from the current time shifted by -365 days and the second from
        // the current time, each passed through toDateAt235959.
        private long[] getLastYear() {
            return new long[]{DateUtilities.toDateAt235959(DateUtilities.addDays(DateUtilities.getActDateTime(), -365)).getTime() / 1000, DateUtilities.toDateAt235959(DateUtilities.getActDateTime()).getTime() / 1000};
        }

        @Override
        public String getName() {
            return "StateRemoteDownloadDataRequest";
        }
    };

    private final Action<StateParameters> StateRemoteDownloadDataRequestResponse = new Action<StateParameters>() {
        // Its length sets both the header length matched below and the offset from which the reply
        // is copied to the card.
        byte[] vuToCompanyCardData = new byte[]{};

        @Override
        public void doAction(StateParameters status) {

            // The card-to-unit relay from step 2 continues here, because the unit may still
            // exchange card data after the download request; it runs before the unit data is
            // looked at.
            if (status.RxCardData != null) {
                addLog("DtcoAuthentification Step2Response Send Data to VU--: " + ByteArrayConverter.toHexString(status.RxCardData));
                DtcoMessage dtcoMessage = new DtcoMessage();
                dtcoMessage.Sid = 0x31;
                dtcoMessage.RoutineControlType = 0x01;
                dtcoMessage.RoutineIdentifier = 0x0180;
                dtcoMessage.data.add((byte) 0x03);
                dtcoMessage.data.addAll(ByteArrayConverter.toList(status.RxCardData));
                automat.ChannelSend(dtcoMessage.GetBytes());
            }

            // A call that carries only card data ends here after the relay.
            if (status.RxRdlData == null) {
                return;
            }

            byte[] expectedData = new byte[]{};

            if (DtcoResponse.IsEqual(status.RxRdlData, expectedData)) {
                addLog("Download access granted.");
                automat.GoState(StateAuthenticationWasSucessful);
                // The state change is made before listeners see true, so a listener sees the
                // automat already moving to the success state.
                setAuthenticated(true);
            } else if (DtcoResponse.IsGeneralReject(status.RxRdlData)) {
                addLog("DtcoDownload rejected.");
                automat.LastError = "Download rejected " + DebugHelper.PrintableData(status.RxRdlData);
                automat.GoState(StateAuthenticationFailed);
            } else if (DtcoResponse.IsServiceNotSupportedInActiveSession(status.RxRdlData)) {
                addLog("DtcoDownload failed.");
                automat.LastError = "ServiceNotSupportedInActiveSession " + DebugHelper.PrintableData(status.RxRdlData);
                automat.GoState(StateAuthenticationFailed);
            } else if (DtcoResponse.IsConditionsNotCorrect(status.RxRdlData)) {
                addLog("DtcoDownload failed.");
                automat.LastError = "ConditionsNotCorrect " + DebugHelper.PrintableData(status.RxRdlData);
                automat.GoState(StateAuthenticationFailed);
            } else if (DtcoResponse.IsRequestCorrectlyReceivedResponsePending(status.RxRdlData)) {
                // SendAlive(true) is called each time the unit reports a pending response, and the
                // state stays here to wait for the final reply.
                automat.SendAlive(true);
                addLog("DtcoDownload wait...");
                return;
            } else if (DtcoResponse.IsEqual(status.RxRdlData, vuToCompanyCardData, 5)) {
                addLog("DtcoDownload Error Handling ");
                // The copy starts after vuToCompanyCardData.length bytes and runs to the end of
                // the reply, and the result goes to the card the same way step 2 does.
                byte[] data = new byte[status.RxRdlData.length - vuToCompanyCardData.length];
                System.arraycopy(status.RxRdlData, vuToCompanyCardData.length, data, 0, data.length);
                addLog("DtcoAuthentification Step2Response Send Data to SmardCard: " + ByteArrayConverter.toHexString(data));
                automat.CardSend(data);
            } else if (DtcoResponse.IsRequestCorrectlyReceivedResponsePending(status.RxRdlData)) {
                automat.SendAlive(true);
                addLog("DtcoDownload wait...");
                return;
            } else {
                addLog("DtcoDownload *** Unhandled response" + DebugHelper.PrintableData(status.RxRdlData));
                automat.LastError = "StateRemoteDownloadDataRequestResponse: " + DebugHelper.PrintableData(status.RxRdlData);
                automat.GoState(StateAuthenticationFailed);
            }
        }

        @Override
        public String getName() {
            return "StateRemoteDownloadDataRequestResponse";
        }
    };

    /**
     * Reports success to the proxy with an empty text, then disconnects the card; the flag itself
     * was already set to true by the response state.
     */
    private final Action<StateParameters> StateAuthenticationWasSucessful = new Action<StateParameters>() {
        @Override
        public void doAction(StateParameters status) {
            automat.SendInfoToProxy(new SmardCardAuthenticationInfo(SmardCardAuthenticationInfoType.Successful, ""));
            automat.GoState(StateDisconnectFromSmardCardReader);
        }

        @Override
        public String getName() {
            return "StateAuthenticationWasSucessful";
        }
    };

    /**
     * Reports automat.LastError, as set by whichever state failed, to the proxy. The disconnect
     * state is selected before listeners are told the current authenticated value.
     */
    private final Action<StateParameters> StateAuthenticationFailed = new Action<StateParameters>() {
        @Override
        public void doAction(StateParameters status) {
            automat.SendInfoToProxy(new SmardCardAuthenticationInfo(SmardCardAuthenticationInfoType.Error, automat.LastError));
            automat.GoState(StateDisconnectFromSmardCardReader);
            if (AutheticatedChanged != null) {
                AutheticatedChanged.process(authenticated);
            }
        }

        @Override
        public String getName() {
            return "StateAuthenticationFailed";
        }
    };
}
