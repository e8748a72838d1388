/*
 * Connects the app's message queue to the REST web service client: receiveMessages polls unread
 * messages, hands each to notifyReceivers and marks it delivered, while sendOutgoingMessage
 * dispatches each outgoing message by its concrete type to a matching client call or to a generic
 * push. A preference flag records whether open tours and unread text messages have been loaded
 * after login. Until it is set, polling is held back, and the delayedReceivingOfMsgCnt counter
 * decides when to retry that load or stop waiting. The login callbacks reset that counter, and a
 * failed login also sets the flag so polling is not held back. Both directions return false
 * without contacting the server when no connected network is reported, and send failures are
 * logged and then rethrown as CommunicationServiceException.
 */
package de.obvitix.mobile.android.spedionapp.service.communication;

import android.net.NetworkInfo;

import java.util.List;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.AttachmentLogger;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.DeviceInfoMaintenanceMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.DriverLogoutMaintenanceMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.FmsAdapterInfosUpdateMaintenanceMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.GetOpenTextAndTourMsgsMaintenanceMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.LogOutByOtherUserMaintenanceMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.NaviInfosUpdateMaintenanceMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.UpdateFinishedMaintenanceMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.VehicleAndDriverLogoutMaintenanceMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.LogOutByOtherUserMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.text.ExtendedTextMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.model.workflow.WorkflowAction;
import de.obvitix.mobile.android.spedionapp.service.communication.attachment.AttachmentUploadException;
import de.obvitix.mobile.android.spedionapp.service.communication.attachment.converter.ExternalAttachmentConverter;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.RestfulSimpexClient;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.WebserviceErrorLogger;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.NoVehicleAssignedToDeviceRestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexErrorCode;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.ListResult;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.MessageStatus;
import de.obvitix.mobile.android.spedionapp.service.communication.trigger.ITrigger;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.ui.textmessage.MessageWriteActivity;
import de.obvitix.mobile.android.spedionapp.util.info.NetworkInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.CrashHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.log.LogHelper;

/**
 * {@link AbstractCommunicationService} for SimpexServer
 * 
 * @module android
 * @area service
 * 
 */
public class RestfulSimpexCommunicationService extends AbstractCommunicationService {

	/**
	 * Counter for delayed receiving of messages if in probleme. That is used for ensuring that the receiving of new
	 * messages must not be delayed to much if the LoadingOfOpenTextAndTourMsgsAfterLogin get a problem.
	 */
	private int delayedReceivingOfMsgCnt = 0;



	/**
	 * The webservice-client
	 */
	private final RestfulSimpexClient webserviceClient;

	/**
	 * The actual context for preferences
	 */
	private final DataProcessingService dataProcessingService;

	/**
	 * the {@link ExternalAttachmentConverter}
	 */
	private final ExternalAttachmentConverter externalAttachmentConverter;

	/**
	 * Constructor
	 * 
	 * @param receiveTrigger
	 * @param sendTrigger
	 * @param dataProcessingService
	 */
	public RestfulSimpexCommunicationService(final ITrigger receiveTrigger, final ITrigger sendTrigger,
			DataProcessingService dataProcessingService)
	{
		// The base class receives the same DataProcessingService; this class also keeps it for its
		// getContext, setVehicle and resetDtcoAndFms calls.
		super(receiveTrigger, sendTrigger, dataProcessingService);
		this.dataProcessingService = dataProcessingService;

		// The client and the attachment converter are each built once from the static
		// data-processing context wrapper that is current at construction time.
		webserviceClient = RestfulSimpexClient.createClient(DataProcessingService.getDataprocessingContextWrapper());

		externalAttachmentConverter = new ExternalAttachmentConverter(
				DataProcessingService.getDataprocessingContextWrapper());

		LogFileWriter.writeLog("RestfulSimpexCommunicationService init", "GetOpenTextAndTourMsgsLog.txt");
	}

	/**
	 * Method to load a preference
	 * 
	 * @param name
	 *            of prop
	 * @return value
	 */
	private static String getProp(final String name) {

		// Reads a string preference by name through the shared context wrapper; no default value
		// is supplied here.
		return PrefsHelper.loadPref(DataProcessingService.getDataprocessingContextWrapper(), name);
	}

	/**
	 * Method to check if the loading of open text and tour messages after login is done.
	 * 
	 * @return true if done
	 */
	private boolean isLoadingOfOpenTextAndTourMsgsAfterLoginDone() {

		// The flag is stored as the string "true" by loadOpenTextAndTourMsgs, onLoginFailed and
		// the give-up branch of receiveMessages, and is read back here as a boolean.
		return PrefsHelper
				.loadBooleanPref(DataProcessingService.getDataprocessingContextWrapper(),
						"IS_LOADING_OF_OPEN_TEXT_AND_TOUR_MSG_AFTER_LOGIN_DONE");
	}

	/**
	 * Method to check if the loading of tour messages is enabled and can be loaded.
	 * 
	 * @return true if enabled
	 */
	private boolean isLoadingOfTourMsgEnabled() {

		// Tour messages are requested when either preference is true, so a signed-in driver always
		// gets them and a signed-off one gets them only if the first option is set.
		return PrefsHelper.loadBooleanPref(DataProcessingService.getDataprocessingContextWrapper(),
				"LOAD_TOUR_MESSAGES_IF_SIGNED_OFF")
				|| PrefsHelper.loadBooleanPref(DataProcessingService.getDataprocessingContextWrapper(),
						"SIGNEDIN");
	}

	/**
	 * Method to check if a communication is possible from the system side.
	 * 
	 * @return true if possible
	 */
	private boolean isNetworkConnectionAvailable() {

		NetworkInfo ni = NetworkInfoHelper.getNetworkInfo(DataProcessingService.getDataprocessingContextWrapper());

		// A null NetworkInfo means no network is reported, so it counts as unavailable, the same
		// as a known network that is not connected.
		return ni != null && ni.isConnected();
	}

	/**
	 * Method to load open tour and text messages. Returns the flag, that there are more messages available.
	 * 
	 * @param dbgSrc
	 */
	private boolean loadOpenTextAndTourMsgs(final String dbgSrc) throws RestfulSimpexException {

		// Fetches not-finished tours first, then unread text messages, and passes each message to
		// notifyReceivers. A RestfulSimpexException from either call propagates before the done
		// flag is saved, so a failed load leaves the flag unset and receiveMessages keeps counting
		// and retrying.
		LogFileWriter.writeLog("GetOpenTextAndTourMsgsMaintenanceMessage start - " + dbgSrc,
				"GetOpenTextAndTourMsgsLog.txt");

		LogFileWriter.writeLargeLog("Load open tours at login - start", "TourLog.txt");
		int tourMsgCnt = 0;
		int textMsgCnt = 0;

		List<IMessage> msgs;
		msgs = webserviceClient.GetNotFinishedTours();
		for (IMessage msg : msgs) {
			notifyReceivers(msg);
			tourMsgCnt++;
		}

		ListResult lr;
		// Only the text-message result carries a more-messages flag, so it alone decides the
		// return value.
		lr = webserviceClient.GetNotReadedTextMsg();
		for (IMessage msg : lr.Messages) {
			notifyReceivers(msg);
			textMsgCnt++;
		}

		// Saved only after both fetches have completed without an exception; this releases normal
		// polling in receiveMessages.
		PrefsHelper.savePref(DataProcessingService.getDataprocessingContextWrapper(),
				"IS_LOADING_OF_OPEN_TEXT_AND_TOUR_MSG_AFTER_LOGIN_DONE", "true");

		LogFileWriter.writeLog("GetOpenTextAndTourMsgsMaintenanceMessage done successful. Tours=" + tourMsgCnt
				+ " TextMsgs=" + textMsgCnt + " - " + dbgSrc, "GetOpenTextAndTourMsgsLog.txt");

		LogFileWriter.writeLargeLog("Load open tours at login - done", "TourLog.txt");

		return lr.moreMsgsAvailable;
	}

	@Override
	public void onLoginFailed() {

		LogFileWriter.writeLog("RestfulSimpexCommunicationService onLoginFailed", "GetOpenTextAndTourMsgsLog.txt");

		// Resetting the counter and marking the load as done means a failed login does not hold
		// back polling for new messages.
		delayedReceivingOfMsgCnt = 0;
		PrefsHelper.savePref(DataProcessingService.getDataprocessingContextWrapper(),
				"IS_LOADING_OF_OPEN_TEXT_AND_TOUR_MSG_AFTER_LOGIN_DONE", "true");
	}

	@Override
	public void onLoginFinished() {

		LogFileWriter.writeLog("RestfulSimpexCommunicationService onLoginFinished", "GetOpenTextAndTourMsgsLog.txt");

		// Restarts the wait count for the next post-login load; the done flag itself is not
		// changed here.
		delayedReceivingOfMsgCnt = 0;
	}

	@Override
	protected boolean receiveMessages() {

		LogEx.v("receiveMessages");

		// Without a connected network nothing is fetched and false is returned.
		if (!isNetworkConnectionAvailable()) {
			return false;
		}

		try {
			// While the post-login load is not done, each poll increments the counter. Polls 1, 6,
			// 11 and so on log an error. Polls 5, 10 and so on up to 45 run the load themselves
			// and return its more-messages result. Every other poll below 50 returns false without
			// fetching anything.
			if (!isLoadingOfOpenTextAndTourMsgsAfterLoginDone()) {
				delayedReceivingOfMsgCnt++;

				if (delayedReceivingOfMsgCnt < 50) {

					// starting delayed receiving of messages info only at the first time
					if (delayedReceivingOfMsgCnt == 1) {
						LogFileWriter.writeLog(
								"GetOpenTextAndTourMsgsMaintenanceMessage -  Delayed receiving of new msg required.",
								"GetOpenTextAndTourMsgsLog.txt");
					}
					if (delayedReceivingOfMsgCnt % 5 == 1) {
						LogEx.e("Delayed receiving of new msg, because LoadingOfOpenTextAndTourMsgsAfterLogin is not done. "
								+ delayedReceivingOfMsgCnt);
					}

					if (delayedReceivingOfMsgCnt >= 5 && delayedReceivingOfMsgCnt % 5 == 0) {
						LogEx.v("loadOpenTextAndTourMsgs via TimeTimeoutHandler");
						return loadOpenTextAndTourMsgs("Via TimeoutHandler");
					}

					return false;
				} else {

					// LoadingOfOpenTextAndTourMsgsAfterLogin seams to have a problem
					LogFileWriter
							.writeLog("GetOpenTextAndTourMsgsMaintenanceMessage -  Delayed receiving of new msg is canceled. LoadingOfOpenTextAndTourMsgsAfterLogin didn't happen. But timeout happened now.",
									"GetOpenTextAndTourMsgsLog.txt");

					// On the 50th waiting poll the wait is abandoned: a warning is recorded and
					// the flag is set, so execution falls through to the normal fetch below and
					// later polls skip this block.
					CrashHandler
							.getInstance()
							.logWarning(
									"Delayed receiving of new msg is canceled. LoadingOfOpenTextAndTourMsgsAfterLogin didn't happen. But timeout happened now.");

					// just to avoid further warnings
					PrefsHelper.savePref(DataProcessingService.getDataprocessingContextWrapper(),
							"IS_LOADING_OF_OPEN_TEXT_AND_TOUR_MSG_AFTER_LOGIN_DONE", "true");
				}
			}

			// Fetches unread messages, including tour messages only when isLoadingOfTourMsgEnabled
			// allows it.
			ListResult lr = webserviceClient.getUnreadMessages(dataProcessingService.getContext(),
					isLoadingOfTourMsgEnabled());
			List<IMessage> msgs = lr.Messages;
			for (IMessage msg : msgs) {
				// Each message is marked UnreadDelivered right after it is passed on. A
				// RestfulSimpexException from any status call ends the loop, leaving the remaining
				// messages unmarked, and the poll returns false.
				notifyReceivers(msg);

				// mark the message as delivered
				if (msg instanceof TourMessage) {
					// Tour messages are marked by their msgId field; all other messages are marked
					// by getID().
					webserviceClient.setMessageStatus(((TourMessage) msg).msgId, MessageStatus.UnreadDelivered);
				} else {
					webserviceClient.setMessageStatus(msg.getID(), MessageStatus.UnreadDelivered);
				}
			}

			// Speichere den Zeitpunkt der letzten erfolgreichen Verbindung
			try {
				// A failure to store the timestamp is only logged, so it cannot turn a successful
				// fetch into a failed poll.
				PrefsHelper.savePref(DataProcessingService.getDataprocessingContextWrapper(),
						"WEBSERVICE_LAST_SUCCESSFUL_CONNECT_TIMESTAMP", DateUtilities.getActDateTimeString());
			} catch (Exception ex) {
				// do nothing special
				LogEx.e(ex);
			}

			return lr.moreMsgsAvailable;
		} catch (RestfulSimpexException ex) {
			// Fehler protokollieren, getrennt nach temporären und sonstigen Fehlern
			if (!ex.isTemporaryFailure()) {
				WebserviceErrorLogger.logError("Beim Abholen von Nachrichten vom Webservice trat ein Fehler auf.", ex);
			} else {
				WebserviceErrorLogger.logError(
						"Beim Abholen von Nachrichten vom Webservice trat ein temp Fehler auf.", ex);
			}
		}

		return false;
	}

	@Override
	protected boolean sendOutgoingMessage(final IMessage msg) throws CommunicationServiceException {

		// Without a connected network nothing is sent and false is returned, with no exception
		// thrown.
		if (!isNetworkConnectionAvailable()) {
			return false;
		}

		try {
			// DeviceInfo
			if (msg instanceof DeviceInfoMaintenanceMessage) {
				return webserviceClient.setDeviceInfo((DeviceInfoMaintenanceMessage) msg);
			} else if (msg instanceof UpdateFinishedMaintenanceMessage) {
				// Update Status informieren
				return webserviceClient.setUpdateFinishedInfo((UpdateFinishedMaintenanceMessage) msg);
			}
			// Navigationinfos Update
			else if (msg instanceof NaviInfosUpdateMaintenanceMessage) {
				return webserviceClient.setNaviInfo((NaviInfosUpdateMaintenanceMessage) msg);
			}
			// FmsAdapterInfos
			else if (msg instanceof FmsAdapterInfosUpdateMaintenanceMessage) {
				return webserviceClient.setFmsAdapterInfo((FmsAdapterInfosUpdateMaintenanceMessage) msg);
			}
			// User- & Fahrzeugauswahl zurücksetzen
			else if (msg instanceof VehicleAndDriverLogoutMaintenanceMessage) {
				LogEx.i("Set Vehicle to <empty>");
				// Clears the vehicle on the server by passing an empty string, then reports
				// success without checking a result.
				webserviceClient.setVehicle("", dataProcessingService);
				return true;
			} else if (msg instanceof DriverLogoutMaintenanceMessage) {
				// Driver logout only logs and returns true; no server call is made for it.
				LogEx.i("Set Driver to <empty>");
				return true;
			}
			// Texte & Touren vom Server holen
			else if (msg instanceof GetOpenTextAndTourMsgsMaintenanceMessage) {
				LogEx.i("Touren vom Webservice abfragen.");
				// Runs the open-message load on request. Its more-messages result is ignored, and
				// true is returned once it completes without an exception.
				loadOpenTextAndTourMsgs("Via GetOpenTextAndTourMsgsMaintenanceMessage");

				return true;
			} else {
				if (msg instanceof WorkflowAction) {
					LogFileWriter.writeLargeLog(
							"Try to send workflow action with ID " + ((WorkflowAction) msg).getID(),
							"WorkflowProcessingLog.txt");
				} else if (msg instanceof ExtendedTextMessage) {

					MessageWriteActivity.writeTextMessageLog("send in service. id:" + msg.getID() + " text:"
							+ ((ExtendedTextMessage) msg).getMessageText() + " type: "
							+ ((ExtendedTextMessage) msg).type);
				}

				// hier findet ggf. die Konvertierung statt
				int nrOfConvertedAttachments = externalAttachmentConverter.convertOutgoingAttachments(msg);
				LogEx.v("nrOfConvertedAttachments = " + nrOfConvertedAttachments + " - " + msg.getID());
				// If any attachment was converted, the queued message is updated first, so the
				// stored copy matches the message that is uploaded.
				if (nrOfConvertedAttachments > 0) {
					updateMsgInQueue(msg);
					AttachmentLogger.writeAttachmentMoveLog("updated Msg with Attachments: " + msg.getID());
				}

				// The result of the push is returned as the outcome of the send.
				boolean uploadSuccessful = webserviceClient.pushMessageToServer(msg);

				return uploadSuccessful;
			}
		} catch (NoVehicleAssignedToDeviceRestfulSimpexException e) {

			// When the server reports no vehicle for the device, a logout-by-other-user message
			// naming the exception's driver is built with the current time and a new UID and
			// passed to the receivers. DTCO and FMS are then reset, and the send counts as
			// successful.
			LogOutByOtherUserMaintenanceMessage logoutMess = new LogOutByOtherUserMaintenanceMessage();
			logoutMess.setTime(DateUtilities.getActDateTime());
			logoutMess.generateUIDForMessage();
			LogOutByOtherUserMaintenanceCommand logoutCom = new LogOutByOtherUserMaintenanceCommand();
			logoutCom.newDriver = e.driver;
			logoutMess.addCommand(logoutCom);
			notifyReceivers(logoutMess);
			LogEx.e("NoVehicleAssigned => Reset DTCO and FMS");
			dataProcessingService.resetDtcoAndFms();
			return true;

		} catch (RestfulSimpexException e) {

			// Before logging and rethrowing, an unknown-device error code triggers a fresh
			// device-info upload.
			checkIfDeviceIsUnknownAndSendDeviceInfos(e);

			WebserviceErrorLogger.logError(
					"Fehler beim Versenden einer Nachricht vom Typ " + msg.getClass().getSimpleName(), e);

			if (msg instanceof WorkflowAction) {

				LogFileWriter.writeLargeLog(
						"Exception send workflow action with ID " + ((WorkflowAction) msg).getID() + " "
								+ e.getMessage() + "\n" + LogHelper.getStackTrace(e),
						"WorkflowProcessingLog.txt");

			} else if (msg instanceof GetOpenTextAndTourMsgsMaintenanceMessage) {

				LogFileWriter.writeLargeLog("Exception at GetOpenTextAndTourMsgsMaintenanceMessage. Temp="
						+ e.isTemporaryFailure() + " Err= " + e.getMessage() + " "
						+ LogHelper.getStackTrace(e), "GetOpenTextAndTourMsgsLog.txt");
			}

			// Wrapping the error in CommunicationServiceException reports the failure to the
			// caller instead of returning false.
			throw new CommunicationServiceException("Beim Versenden der Nachricht " + msg + " trat ein Fehler auf. ", e);
		} catch (AttachmentUploadException e) {

			if (msg instanceof WorkflowAction) {

				LogFileWriter.writeLargeLog(
						"Exception send workflow action with ID " + ((WorkflowAction) msg).getID() + " "
								+ e.getMessage() + " " + LogHelper.getStackTrace(e),
						"WorkflowProcessingLog.txt");
			}

			// Wenn das Hochladen von Anhängen fehlschlägt, so wird die Nachricht trotzdem mit den nicht-fehlgeschlagenen
			// Anhängen wieder zurückgeschrieben
			try {
				// The message is written back to the queue even after an attachment failure; an
				// error while doing so is only logged, so the original exception is still thrown.
				updateMsgInQueue(msg);
			} catch (Exception ex) {
				LogEx.e(ex);
			}

			// Wenn einzelne Anhänge fehlgeschlagen sind, so sollte man dies dem Benutzer mitteilen
			if (e.getAbortedAttachments() != null) {

				// A support message is sent only when the exception lists aborted attachments.
				sendErrorAsSupportMessage(msg, e);
			}

			// TODO Dem Benutzer sollten wir auch mitteilen welcher Anhang fehlgeschlagen ist
			throw new CommunicationServiceException("Beim Versenden eines Nachricht Anhangs von  " + msg
					+ " trat ein Fehler auf.", e);
		} catch (Exception e) {

			if (msg instanceof WorkflowAction) {

				LogFileWriter.writeLargeLog(
						"Exception send workflow action with ID " + ((WorkflowAction) msg).getID() + " "
								+ e.getMessage() + " " + LogHelper.getStackTrace(e),
						"WorkflowProcessingLog.txt");

			} else if (msg instanceof GetOpenTextAndTourMsgsMaintenanceMessage) {

				LogFileWriter.writeLargeLog("Exception at GetOpenTextAndTourMsgsMaintenanceMessage.  Err= "
						+ e.getMessage() + LogHelper.getStackTrace(e), "GetOpenTextAndTourMsgsLog.txt");
			}

			// Any other exception, including runtime exceptions, is wrapped the same way after the
			// per-type logging.
			throw new CommunicationServiceException(e);
		}

	}

	/**
	 * Only the UnknwonDeviceError code triggers an upload of device info generated from the
	 * current context wrapper. Any exception from that upload is logged and swallowed, so the
	 * caller's own error handling continues unchanged.
	 */
	public void checkIfDeviceIsUnknownAndSendDeviceInfos(RestfulSimpexException e) {
		// Gerät ist unbekannt -> DeviceInfos senden
		if (e.getErrorCode() == RestfulSimpexErrorCode.UnknwonDeviceError) {
			try {
				webserviceClient
						.setDeviceInfo(DeviceInfoMaintenanceMessage.generate(DataProcessingService
								.getDataprocessingContextWrapper()));
			} catch (Exception e1) {
				LogEx.e("Exception", e1);
			}
		}
	}

}
