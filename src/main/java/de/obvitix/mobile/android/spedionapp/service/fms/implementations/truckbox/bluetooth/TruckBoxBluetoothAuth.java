/*
 * Runs a challenge-response login with the TruckBox over Bluetooth, driven by messages parsed in
 * onAuthData and by delayed runnables on the supplied Handler. onBluetoothConnected starts a
 * round: after 2 s a random 16-byte client nonce is sent, and the box answers with its own nonce.
 * The client then returns a BCrypt proof of the password salted with the box's nonce. The box's
 * final proof must verify against the password with the client nonce as its salt. A 60 s timeout,
 * re-armed at each send, restarts the round up to MAX_RETRIES times while the link stays up, and
 * connected FMS data arriving first marks auth as done without a handshake.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth;

import android.os.Handler;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.IBluetoothStateProvider;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsDataListener;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.AbstractTruckBoxMsg;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.TruckBoxGsonBuilder;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.auth.AbstractTruckBoxAuthMessage;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.auth.ITruckBoxAuthMessageVisitor;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.auth.TruckBoxAuthClientFinalMessage;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.auth.TruckBoxAuthClientFirstMessage;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.auth.TruckBoxAuthError;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.auth.TruckBoxAuthServerFinalMessage;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.auth.TruckBoxAuthServerFirstMessage;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.encoding.Base64;

import com.google.gson.Gson;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;

import at.favre.lib.bytes.Bytes;

import at.favre.lib.crypto.bcrypt.BCrypt;

/**
 * This class implements the TruckBox Auth Procedurre.
 * <p/>
 * The TruckBox sends Data only over Bluetooth, once authorized. A challange/response auth procedure is implemented.
 */
public class TruckBoxBluetoothAuth implements TruckBoxBluetoothDataRouter.ITruckBoxBluetoothAuthDataRouterListener, IFmsDataListener {
	/**
	 * BCrypt cost factor for the client proof, meaning 2^9 key-expansion rounds.
	 */
	private final static int BCryptCost = 9;
	private static final int MAX_RETRIES = 10;
    /**
     * Maps incoming auth message type strings to their Gson target class; only these three
     * server-side types are accepted by onAuthData.
     */
    public static HashMap<String, Class<? extends AbstractTruckBoxAuthMessage>> truckBoxDataTypeToClassMapping = new HashMap<>();
	private static final String TRUCK_BOX_AUTH_LOG_TXT = "TruckBoxAuthLog.txt";

	static {
		truckBoxDataTypeToClassMapping.put(TruckBoxDataType.AUTH_SERVER_FIRST_MSG, TruckBoxAuthServerFirstMessage.class);
		truckBoxDataTypeToClassMapping.put(TruckBoxDataType.AUTH_SERVER_FINAL_MSG, TruckBoxAuthServerFinalMessage.class);
		truckBoxDataTypeToClassMapping.put(TruckBoxDataType.AUTH_ERROR, TruckBoxAuthError.class);
	}
    private final Gson gson = TruckBoxGsonBuilder.create();
    private IBluetoothStateProvider bluetoothStateProvider;
    /**
     * Cleared by startAuth. Set either by a verified server final message or by FMS data from a
     * box that needs no auth; the timeout runnable checks it before retrying.
     */
    private boolean successfulAuth = false;
	/**
	 * Counts timeouts since the last onBluetoothConnected, which resets it to zero.
	 */
	private int retryCounter = 0;

    private ITruckboxDataSender truckboxDataSender;

    private SecureRandom secureRandom;
    /**
     * During the auth procedure this is the last client nonce that was send with the first message.
     */
    private byte[] lastSentClientNonce = null;
    private Handler handler;

    /**
     * The TruckBox authentication password.
     */
    private String password;
    private ITruckBoxAuthListener truckBoxAuthListener;

    /**
     * Double dispatch: each parsed message's visit call lands on the handler for its concrete
     * type.
     */
    private ITruckBoxAuthMessageVisitor truckBoxAuthMessageVisitor = new ITruckBoxAuthMessageVisitor() {
        @Override
        public void visit(TruckBoxAuthServerFirstMessage msg) {
            onServerFirstMessage(msg);
        }

        @Override
        public void visit(TruckBoxAuthServerFinalMessage msg) {
            onServerFinalMessage(msg);
        }

        @Override
        public void visit(TruckBoxAuthError msg) {
            onAuthError(msg);
        }
    };

    /**
     * A runnable, which is used to send the first ClientMessage, when the auth procedure is started.
     */
    private Runnable sendTruckBoxClientFirstMessageRunnable = new Runnable() {
        @Override
        public void run() {
            sendTruckBoxClientFirstMessage();
        }
    };

	/**
	 * A runnable, which is after a certain timout (1min) executed. So error detection is always active.
	 * If the TruckBox sends no response within that time, this runnable will be called.
	 */
	private Runnable TruckBoxBluetoothAuthTimeoutRunnable = new Runnable() {
		@Override
		public void run() {
			// Worked count: timeouts 1 to 10 each restart the round via startAuth. The eleventh
			// only logs and arms no new timeout, so the attempts end there.
			if (!successfulAuth) {
                // A lost connection stops retries without counting a timeout.
                if (bluetoothStateProvider.isConnected()) {
                    retryCounter++;
                    if (retryCounter <= MAX_RETRIES)
                    {
                        writeLog("TruckBoxBluetoothAuth Timeout ! Retry it. " + retryCounter);
                        startAuth();
                    }
                    else writeLog("TruckBoxBluetoothAuth Timeout ! MAX_RETRIES reached. Auth failed!");
                } else {
                    writeLog("TruckBoxBluetoothAuth not connected to BT anymore! Stop!");
                }
			}
		}
	};

    public TruckBoxBluetoothAuth(ITruckboxDataSender truckboxDataSender, ITruckBoxAuthListener truckBoxAuthListener, IBluetoothStateProvider bluetoothStateProvider, Handler handler, String password) {
        super();

		writeLog("init");

        this.handler = handler;
        this.password = password;
        this.truckboxDataSender = truckboxDataSender;
        this.secureRandom = new SecureRandom();
        this.truckBoxAuthListener = truckBoxAuthListener;
        this.bluetoothStateProvider = bluetoothStateProvider;
    }

    /**
     * String.getBytes uses the platform default charset, so any non-ASCII password characters are
     * encoded in that charset.
     */
    private byte[] getPasswordBytes() {
        return getPassword().getBytes();
    }

    private String getPassword() {
        return password;
    }

    /**
     * Method called by the TruckboxBluetooth communication layer if any Auth data is received. It is called with the raw string of the message.
     *
     * @param messageType A param describing the message type. This is required, because the Truckbox auth procedure is responsible for generating
     *                    the objects, which store the serializable data.
     * @param data        The acutal payload. Data from a bluetooth input stream. It may be garbage or valid Auth data.
     */
    @Override
    public void onAuthData(String messageType, String data) {
        // Any exception thrown while parsing or inside the visitor handlers, including BCrypt
        // errors from onServerFirstMessage, is caught and logged here instead of reaching the
        // caller.
        try {
			writeLog("onAuthData " + messageType + " - " + data);

            // A null payload is dropped silently; an unknown type is logged with its payload.
            if (data != null) {
                if (truckBoxDataTypeToClassMapping.containsKey(messageType)) {
                    AbstractTruckBoxAuthMessage convertedObject;
                    convertedObject = gson.fromJson(data, truckBoxDataTypeToClassMapping.get(messageType));
                    // Gson can yield null, for example for a JSON null literal, and that case is
                    // only logged.
                    if (convertedObject != null) {
                        convertedObject.visit(truckBoxAuthMessageVisitor);
                    } else {
						writeLog("Failed to parse auth data" + data);
                    }
                } else {
					writeLog("onAuthData - received unknown message type : " + data);
                }
            }
        } catch (Exception ex) {
			writeLog("Failed to parse auth data" + data, ex);
        }
    }

    private void onAuthError(TruckBoxAuthError msg) {
		// Only logs the error; the timeout that is already armed, not this handler, starts the
		// next attempt.
		writeLog("onAuthError: " + msg.toJson(gson));
    }

    private void onServerFinalMessage(TruckBoxAuthServerFinalMessage msg) {
		writeLog("onServerFinalMessage - " + msg.toJson(gson));

        //check incoming message proof signature
        BCrypt.Result verificationResult = BCrypt.verifyer(BCrypt.Version.VERSION_2B).verify(getPasswordBytes(), msg.proof.getBytes());

        // Success also requires the salt embedded in that proof to equal the nonce sent in this
        // round's first message. A proof made for another round or another nonce is therefore
        // rejected even if it matches the password.
        this.successfulAuth = verificationResult.verified && lastSentClientNonce != null && verificationResult.details != null && verificationResult.details.rawSalt != null
                && Arrays.equals(lastSentClientNonce, verificationResult.details.rawSalt);

		// On failure nothing is reset; the pending timeout later retries.
		if (this.successfulAuth) {
			stopTimeoutRunnable();
            if (truckBoxAuthListener != null) truckBoxAuthListener.onTruckBoxAuthFinishedSuccessful();
        }

		writeLog("onServerFinalMessage - VerificationResult: " + verificationResult.verified + " - " + this.successfulAuth);
    }

    /**
     * The TruckBox Server has send the first message. Check it and send a response.
     *
     * @param msg
     */
    private void onServerFirstMessage(TruckBoxAuthServerFirstMessage msg) {
        // The box's nonce serves as the BCrypt salt. The library requires salts of exactly 16
        // bytes and throws on any other length, which onAuthData catches.
        byte[] proofBytes = BCrypt.with(BCrypt.Version.VERSION_2B).hash(BCryptCost, msg.getNonceBytes(), getPasswordBytes());
        // BCrypt output is the ASCII text form of the hash, so converting it with new String keeps
        // it intact.
        String proofString = new String(proofBytes);
        //create the final message, which has to be returned to the server
        TruckBoxAuthClientFinalMessage finalMsg = new TruckBoxAuthClientFinalMessage(proofString);

        sendToTruckbox(finalMsg);
        // Re-arming here gives the box a full 60 s to send its final message.
        restartTimeoutRunnable();

    }

    private void restartTimeoutRunnable() {
		LogEx.v("restartTimeoutRunnable");
        // Removing the old callback first keeps at most one timeout pending.
        stopTimeoutRunnable();
        handler.postDelayed(TruckBoxBluetoothAuthTimeoutRunnable, 60000);
    }

	/**
	 * Main sending method to be used for sending data to the TB
	 * @param msgToSend the actual object
	 */
	private void sendToTruckbox(AbstractTruckBoxMsg msgToSend) {
		String json = msgToSend.toJson(gson);
		truckboxDataSender.sendDataToBox(json);
		writeLog("sendToTruckbox - " + json);
    }

    /**
     * The ClientFirstMessage is the first msg sent to the auth server (TB). It includes a random client nonce.
     */
    private void sendTruckBoxClientFirstMessage() {
        // Sixteen bytes matches the BCrypt salt length, which the salt comparison in
        // onServerFinalMessage relies on, since the box must use this nonce as its salt.
        byte[] clientNonceStream = Bytes.random(16, secureRandom).array();
        // Replaced every round, so only the latest nonce can pass verification.
        lastSentClientNonce = clientNonceStream;
        String clientNonceBase64 = Base64.encodeBytes(clientNonceStream);
        TruckBoxAuthClientFirstMessage firstMessage = new TruckBoxAuthClientFirstMessage(clientNonceBase64);
        sendToTruckbox(firstMessage);
        restartTimeoutRunnable();
    }

    private void startAuth() {
		writeLog("startAuth");
        successfulAuth = false;
        // The 2 s delay gives the box time before the first message arrives; the timeout is armed
        // only once that message is actually sent.
        handler.postDelayed(sendTruckBoxClientFirstMessageRunnable, 2000);
    }

    private void stopTimeoutRunnable() {
        handler.removeCallbacks(TruckBoxBluetoothAuthTimeoutRunnable);
    }

    /**
     * Called if the TruckBox is connected the smartphone. The first message is sent with a small delay, to give the box some breaht.
     */
    public void onBluetoothConnected() {
		writeLog("onBluetoothConnected");
		// A fresh connection gets the full MAX_RETRIES budget again.
		retryCounter = 0;
		startAuth();
	}

    private void stopAuth() {
        // Only the pending first-message send is cancelled; callers stop the timeout separately.
        handler.removeCallbacks(sendTruckBoxClientFirstMessageRunnable);
    }

    /**
     * Returns true, if the auth procedure was successful
     *
     * @return
     */
    public boolean isAuthSuccessful() {
        return successfulAuth;
    }

    @Override
    public void onFmsDataChange(FmsData data) {
		// Connected FMS data before a successful handshake is taken to mean the box does not use
		// this auth. Pending sends and the timeout are cancelled and the flag is set, but the auth
		// listener is not notified in this path.
		if (!successfulAuth && data != null && data.isConnected()) {
			this.successfulAuth = true;
			stopAuth();
			stopTimeoutRunnable();
			writeLog("TruckBoxBluetoothAuth not required. Old TB Version found: "
					+ data.Fms_Adapter_Software_Version);
        }
    }

	@Override
	public void onFmsDataTimeout() {

	}

	/**
	 * Utility method to write to logcat and add the information to the TruckBoxAuthLog.txt.
	 *
	 * @param newEntry
	 */
	public void writeLog(String newEntry) {
		LogEx.v(newEntry);
		LogFileWriter.writeLargeLog(newEntry, TRUCK_BOX_AUTH_LOG_TXT);
	}

	/**
	 * The file entry appends only the exception message, while logcat also receives the throwable
	 * itself.
	 */
	public void writeLog(String newEntry, Throwable e) {
		LogEx.e(newEntry, e);
		String errorMsg = newEntry + ":" + e.getMessage();
		LogFileWriter.writeLargeLog(errorMsg, TRUCK_BOX_AUTH_LOG_TXT);
    }


    /**
     * Interface used to notify, if the TruckBox auth procedure finished successfully
     */
    public interface ITruckBoxAuthListener {
        void onTruckBoxAuthFinishedSuccessful();
    }


}
