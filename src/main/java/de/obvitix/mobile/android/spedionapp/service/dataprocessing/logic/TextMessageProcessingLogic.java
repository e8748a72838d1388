/*
 * Routes text messages between the server, local storage and the driver. Incoming messages take
 * one of three paths. Server acknowledgments raise the state and extend the history of the
 * matching stored outgoing message, and old-style acknowledgments are only logged. Real messages
 * get attachment downloads started, are added to incoming storage and raise a notification
 * carrying the unread count. The constructor wires three storage listeners: adding an incoming
 * message sends a received acknowledgment, updating one sends a read acknowledgment, and adding an
 * outgoing message sends it. The ackLevel of each incoming message records which acknowledgment
 * went out, 1 for received and 2 for read, so neither is sent twice.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.text.AbstractTextMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.text.ExtendedTextMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.text.MessageHistoryEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.text.TextMessageType;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataSource;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataStorageManager;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.exceptions.MsgNotInDataStorageException;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.exceptions.TourVersionDowngradeException;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.listeners.IOnAddListener;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.listeners.IOnUpdateListener;
import de.obvitix.mobile.android.spedionapp.service.notification.NotificationInfo;
import de.obvitix.mobile.android.spedionapp.ui.login.DriverVehicleLoginActivity;
import de.obvitix.mobile.android.spedionapp.ui.textmessage.IncomingMessageListActivity;
import de.obvitix.mobile.android.spedionapp.ui.textmessage.MessageWriteActivity;
import de.obvitix.mobile.android.spedionapp.util.log.CrashHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.notification.ObvitixNotificationChannel;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.io.IOException;
import java.util.List;

/**
 * Textmessage processing Logic.<br>
 * Overwrite {@link IMessageProcessingLogic#processRecievedMessage(IMessage)}
 * for message logic<br>
 * for Acks {@link #sendRecievedAck} and {@link #sendReadAck} are provided.<br>
 * <br>
 * See also {@link IMessageProcessingLogic}
 */
public class TextMessageProcessingLogic implements IMessageProcessingLogic {
	/**
	 * Set once by the constructor and used to send acknowledgments and outgoing messages. It also
	 * gives access to the service's attachment downloader and notification worker.
	 */
	MainProcessingLogic mainProcessingLogic = null;

	/**
	 * Respond with a received acknowledgement.
	 */
	private final IOnAddListener sendRecievedAck = new IOnAddListener() {

		// Runs when a message is added to incoming storage, including the add done in
		// processRecievedMessage.
		@Override
		public void process(IMessage newMessage, DataType datatype) {
			if (newMessage instanceof AbstractTextMessage) {
				AbstractTextMessage incomingMessage = (AbstractTextMessage) newMessage;
				// Acknowledges only when the sender asked for it and no received acknowledgment is
				// recorded yet, so ackLevel 0 qualifies but 1 or 2 does not.
				if (incomingMessage.sendAck && incomingMessage.ackLevel < 1) {
					// The clone carries the received type while the stored message keeps its own,
					// and compare derives the acknowledgment from the two. A null result means
					// nothing is sent and ackLevel stays as it is.
					AbstractTextMessage clonedMessage = (AbstractTextMessage) incomingMessage.getClone();
					clonedMessage.type = TextMessageType.TextMessageToVehicleReceivedFromVehicle;
					// nur senden wenn es wirklich eine änderung gegeben hat
					AbstractMessage ackMessage = incomingMessage.compare(clonedMessage);
					if (ackMessage != null) {
						// Acknowledgments always go out without attachments.
						ackMessage.removeAttachment();
						mainProcessingLogic.send(ackMessage);
						try {
							// ackLevel is raised only after sending and is written back to
							// incoming storage. A storage failure is only logged, so the
							// acknowledgment is already sent while the stored level may stay old.
							incomingMessage.ackLevel = 1;
							DataStorageManager.getInstance().getStorage(DataType.INCOMINGTEXTMSG)
									.update(incomingMessage, DataSource.DATAPROCESSINGSERVICE);
						} catch (IOException | MsgNotInDataStorageException | TourVersionDowngradeException e) {
							LogEx.e(e);
						}
					}
				}
			}
		}

	};

	/**
	 * Respond with a read acknowledgement once the message was read.
	 */
	private final IOnUpdateListener sendReadAck = new IOnUpdateListener() {

		// Runs on every update of incoming storage. originMessage is the stored version before the
		// update and is cast without a type check, so both versions must be text messages.
		@Override
		public void process(IMessage updatedMessage, IMessage originMessage, DataSource dataSource, DataType datatype) {
			if (updatedMessage instanceof AbstractTextMessage) {
				AbstractTextMessage updatedMessageText = (AbstractTextMessage) updatedMessage;
				AbstractTextMessage originMessageText = (AbstractTextMessage) originMessage;
				// Qualifies when an acknowledgment was requested, no read acknowledgment is
				// recorded (ackLevel below 2) and the updated state is at least 2.
				if (updatedMessageText.sendAck && updatedMessageText.ackLevel < 2 && updatedMessageText.state >= 2) {
					// A read acknowledgment already recorded on the stored version is reported to
					// the crash handler and is not sent again.
					if (originMessageText.ackLevel >= 2) {
						CrashHandler.getInstance().logException(
								new Exception("Textmessage " + originMessage.getID() + " was already read"));
						return;
					}

					// The type is set on the updated message itself, not on a copy, so it is also
					// what gets stored further down.
					updatedMessageText.type = TextMessageType.TextMessageToVehicleReadByDriver;
					// nur senden wenn es wirklich eine änderung gegeben hat
					AbstractMessage ackMessage = originMessageText.compare(updatedMessageText);
					if (ackMessage != null) {
						boolean send = true;
						try {
							// A diff without a type is not sent; both versions are serialized into
							// the text message log instead. If serializing throws, send stays true
							// and the acknowledgment still goes out.
							if (((AbstractTextMessage) ackMessage).type == null) {

								MessageWriteActivity.writeTextMessageLog("update with null type: before:"
										+ SimpleXMLSerializer.serializeToString(originMessageText) + "\n after:"
										+ SimpleXMLSerializer.serializeToString(updatedMessageText));
								send = false;

							}
						} catch (Exception e) {
							LogEx.e(e);
						}
						// The attachment is removed whether or not the acknowledgment is actually
						// sent.
						ackMessage.removeAttachment();
						if (send) {
							mainProcessingLogic.send(ackMessage);
						}
						try {
							// ackLevel 2 is stored even when sending was suppressed. If storage
							// calls this listener again for this update, the ackLevel check above
							// stops a second round.
							updatedMessageText.ackLevel = 2;
							DataStorageManager.getInstance().getStorage(DataType.INCOMINGTEXTMSG)
									.update(updatedMessageText, DataSource.DATAPROCESSINGSERVICE);
						} catch (IOException | MsgNotInDataStorageException | TourVersionDowngradeException e) {
							LogEx.e(e);
						}
					}
				}
			}
		}
	};

	/**
	 * Field initializers run before this body, including sendOutgoingMsg declared further down, so
	 * all three listeners exist when they are registered. An IOException from getStorage skips the
	 * remaining registrations and is only logged.
	 */
	public TextMessageProcessingLogic(MainProcessingLogic mainProcessingLogic) {
		this.mainProcessingLogic = mainProcessingLogic;

		try {
			// register listener to listen for ACKs and incoming messages
			DataStorageManager.getInstance().getStorage(DataType.INCOMINGTEXTMSG).setOnAddListener(sendRecievedAck);
			DataStorageManager.getInstance().getStorage(DataType.OUTGOINGTEXTMSG)
					.setOnAddListener(sendOutgoingMsg);
			DataStorageManager.getInstance().getStorage(DataType.INCOMINGTEXTMSG)
					.setOnUpdateListener(sendReadAck);
		} catch (IOException e) {
			LogEx.e("Exception:", e);
		}
	}

	/**
	 * Zählt die ungelesenen Nachrichten im System
	 * @return Anzahl
	 */
	private int countUnreadIncomingMsgs() {
		// Counts incoming messages whose state equals the unread constant. If the storage lookup
		// throws IOException, it is logged and 0 is returned, because the loop never ran.
		int count = 0;
		try {
			List<IMessage> unreadDataMsgList = DataStorageManager.getInstance().getStorage(DataType.INCOMINGTEXTMSG).getAll();
			for (IMessage m : unreadDataMsgList) {
				if (m instanceof AbstractTextMessage) {
					AbstractTextMessage tm = (AbstractTextMessage) m;
					if (tm.state == AbstractTextMessage.MESSAGE_INCOMING_STATE_UNREAD) {
						count++;
					}
				}
			}
		} catch (IOException e) {
			LogEx.e("Exception:", e);
		}
		return count;
	}

	/**
	 * Verarbeite eine Textnachricht und setze den State entsprechend
	 * @param processingMessage
	 */
	private void updateMsgWithAcks(AbstractTextMessage processingMessage) {
		// An acknowledgment refers to its outgoing message through source_id. When no stored
		// outgoing message has that ID, nothing happens.
		try {

			// Nachricht state an outgoing message anpassen
			IMessage storedMsg = DataStorageManager.getInstance()
					.getStorage(DataType.OUTGOINGTEXTMSG).getByID(processingMessage.source_id);
			if (storedMsg != null) {
				AbstractTextMessage storedMsgText = (AbstractTextMessage) storedMsg;

				// Every acknowledgment, duplicates included, appends a history entry with its
				// time, type and sender.
				MessageHistoryEntry entry = new MessageHistoryEntry(processingMessage.getTime(), processingMessage.type, processingMessage.from);

				storedMsgText.getMessageHistoryList().getMessageHistoryEntries().add(entry);

				// State only moves up. For example, a stored state 3 with an acknowledgment
				// mapping to 2 stays 3, while a stored 1 becomes 2.
				if (storedMsgText.state < processingMessage.getMessageStateByType()) { // update
					storedMsgText.state = processingMessage.getMessageStateByType();
				}
				// Written back with the WEBSERVICE source, unlike the acknowledgment updates
				// above, which use DATAPROCESSINGSERVICE.
				DataStorageManager.getInstance().getStorage(DataType.OUTGOINGTEXTMSG)
						.update(storedMsgText, DataSource.WEBSERVICE);
			}
		} catch (IOException | MsgNotInDataStorageException | TourVersionDowngradeException e) {
			LogEx.e("Exception:", e);
		}
	}

	/**
	 * Matches text longer than three characters with '#' at positions 0 and 2. For example, "#a#b"
	 * matches, while "#a#" fails on length.
	 */
	public boolean isOldServerAcknowledgmentMsg(AbstractTextMessage m) {
		if (m.getMessageText() != null && m.getMessageText().length() > 3 && m.getMessageText().charAt(0) == '#'
				&& m.getMessageText().charAt(2) == '#') {
			return true;
		}
		return false;
	}

	/**
	 * A message counts as a server acknowledgment when it names a source message and has one of
	 * the three office-side acknowledgment types. Once source_id is set, type must be non-null for
	 * this check.
	 */
	public boolean isServerAcknowledgmentMsg(AbstractTextMessage m) {
		if (m.source_id != null
				&& (m.type.intValue() == TextMessageType.TextMessageToOfficeReceivedByObvitix || m.type.intValue() == TextMessageType.TextMessageToOfficeReceivedByTMS || m.type.intValue() == TextMessageType.TextMessageToOfficeReadByOffice)) {
			return true;
		}
		return false;
	}

	/**
	 * Expects an AbstractTextMessage. The acknowledgment check runs first, so a message passing
	 * both tests is handled as a new-style acknowledgment. Only storage lookups throw the caught
	 * IOException, which is logged.
	 */
	@Override
	/**
	 * Empfangene Nachricht in die lokale Liste eintragen.
	 */
	public void processRecievedMessage(IMessage newMessage) {
		try {
			AbstractTextMessage messageText = (AbstractTextMessage) newMessage;
			if (isServerAcknowledgmentMsg(messageText)) {
				LogEx.v("Verarbeite ACK von Server!");
				updateMsgWithAcks(messageText);
			} else if (isOldServerAcknowledgmentMsg(messageText)) {
				LogEx.e("Received old text msg ack msg");
			} else {
				// verarbeite msg mit anhang

				// ist es ein echter anhang? dann erstelle mein list object und download den anhang
				if (messageText instanceof ExtendedTextMessage) {
					((ExtendedTextMessage) messageText).
							initAttachmentDownloads(DataProcessingService.getDataprocessingContextWrapper(), mainProcessingLogic.getDataProcessingService().getAttachmentDownloader(), true);
				}
				// Adding fires sendRecievedAck, so a received acknowledgment may already be sent
				// before the notification below is built.
				DataStorageManager.getInstance().getStorage(DataType.INCOMINGTEXTMSG).add(messageText);

				Class intentClass = IncomingMessageListActivity.class;
				// falls noch nicht eingeloggt, gleich auf den Login schicken
				if (!Boolean.parseBoolean(PrefsHelper.loadPref(DataProcessingService.getDataprocessingContextWrapper(), "SIGNEDIN"))) {
					// Boolean.parseBoolean returns false for null or anything other than "true",
					// so a missing pref also routes to the login screen.
					intentClass = DriverVehicleLoginActivity.class;
				}

				NotificationInfo notificationInfo = new NotificationInfo();
				notificationInfo.setId(R.id.notification_incoming_msg_id);
				notificationInfo.setCallbackClass(intentClass);
				notificationInfo.setIconResId(CompanyBrandingHelper.getNewTextMsgNotificationIcon(DataProcessingService.getDataprocessingContextWrapper()));
				notificationInfo.setText(DataProcessingService.getDataprocessingContextWrapper().getString(R.string.notification_incoming_msg_text));
				notificationInfo.setTickerText(DataProcessingService.getDataprocessingContextWrapper().getString(R.string.notification_incoming_msg_tigger_text));
				notificationInfo.setTitle(CompanyBrandingHelper.replaceAppName(DataProcessingService.getDataprocessingContextWrapper(), "FLEETAPP - ")
						+ DataProcessingService.getDataprocessingContextWrapper().getString(R.string.notification_incoming_msg_title));
				// Counted after the add above, so the new message is included when its state is
				// unread.
				notificationInfo.setNumber(countUnreadIncomingMsgs());
				notificationInfo.setTimestamp(messageText.getTime());

				mainProcessingLogic.getDataProcessingService().getNotificationServiceWorker().addWithRepeating(notificationInfo, ObvitixNotificationChannel.MESSAGE_CHANNEL);

			}
		} catch (IOException e) {
			LogEx.e("Exception:", e);
		}
	}

	/**
	 * Wenn eine eigene Nachricht gesendet werden soll, die neue anlegen
	 */
	private final IOnAddListener sendOutgoingMsg = new IOnAddListener() {

		// Every add to outgoing storage sends the message as it was added, with no ack or state
		// checks. The toString() here is the listener's own.
		@Override
		public void process(IMessage newMessage, DataType datatype) {
			LogEx.v("Send Outgoing Msg." + toString());
			mainProcessingLogic.send(newMessage);
		}

	};
}
