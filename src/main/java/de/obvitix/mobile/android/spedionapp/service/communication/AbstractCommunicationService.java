/*
 * Keeps outgoing messages in a persistent queue and sends them, and polls for incoming ones, on a
 * dedicated looper thread driven by a send trigger and a receive trigger. send pushes a message
 * and posts both the send and the receive runnable to that thread's handler; the trigger listeners
 * post the same runnables. sendOutgoingMessages works from the head of the queue through the
 * subclass's sendOutgoingMessage. It removes a message only on success or on a permanent failure,
 * and it stops at the first message that is not sent, so order is kept. Transmitted and failure
 * listeners are notified from that loop.
 */
package de.obvitix.mobile.android.spedionapp.service.communication;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedFileAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessageTransmissionFailedListener;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessageTransmittedListener;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.GetOpenTextAndTourMsgsMaintenanceMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.support.SupportMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.text.AbstractTextMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.text.TextMessageType;
import de.obvitix.mobile.android.spedionapp.model.workflow.WorkflowAction;
import de.obvitix.mobile.android.spedionapp.service.communication.attachment.AttachmentUploadException;
import de.obvitix.mobile.android.spedionapp.service.communication.queue.IPersistentMessageQueue;
import de.obvitix.mobile.android.spedionapp.service.communication.queue.OutgoingMessageQueueFactory;
import de.obvitix.mobile.android.spedionapp.service.communication.trigger.ITrigger;
import de.obvitix.mobile.android.spedionapp.service.communication.trigger.ITriggerListener;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataSource;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataStorageManager;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.exceptions.MsgNotInDataStorageException;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.exceptions.TourVersionDowngradeException;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.helpers.SupportInfoMessageHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.power.PowerManagerHelper;
import de.obvitix.mobile.base.utils.datetime.Stopwatch;
import de.obvitix.mobile.base.utils.datetime.StopwatchBoard;
import de.obvitix.mobile.base.utils.log.LogHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public abstract class AbstractCommunicationService implements
	ICommunicationService {

    /**
     * Delay before polling again when receiveMessages reports more waiting: 10 * 1000 = 10000 ms.
     */
    private final long reloadIntervalOnMoreMessagesAvailable = 10 * 1000; // 10 Sekunden
    ArrayList<IMessageReciever> receivers = new ArrayList<IMessageReciever>();
    ArrayList<IMessageTransmittedListener> transmittedListeners = new ArrayList<IMessageTransmittedListener>();
    /**
     * The register methods skip duplicates for receivers and transmitted listeners, but this
     * failure list accepts the same listener again.
     */
    ArrayList<IMessageTransmissionFailedListener> transmissionFailedListeners = new ArrayList<IMessageTransmissionFailedListener>();
    protected final ITrigger sendTrigger;
    /**
     * Both triggers are set once in the constructor; start and stop control them, and their
     * listeners post work to the communication thread.
     */
    protected final ITrigger receiveTrigger;

    /**
     * The thread exists to own a Looper. The Handler made on it before loop() runs every posted
     * runnable one after another on this single thread.
     */
    private class CommunicationServiceThread extends Thread {
	@Override
	public void run() {
	    Looper.prepare();
	    // Written to the volatile field so that the constructor's spin loop on the other thread
	    // sees it once it is set.
	    communcationServiceHandler = new Handler();
	    Looper.loop();
	}
    }

    private final ITriggerListener sendTriggerListener = new ITriggerListener() {

	@Override
	public void notifyByTrigger() {

	    // Removing any pending SendMessagesRunnable first means that several trigger firings
	    // before it runs collapse into one queued send.
	    communcationServiceHandler
		    .removeCallbacks(SendMessagesRunnable);
	    communcationServiceHandler.post(SendMessagesRunnable);
	}
    };
    /**
     * Runs on the communication thread: it drains the outgoing queue, then releases the CPU lock
     * with the value 30.
     */
    private final Runnable SendMessagesRunnable = new Runnable() {

	@Override
	public void run() {
	    AbstractCommunicationService.this.sendOutgoingMessages();
	    PowerManagerHelper.releaseCPULock(
		    DataProcessingService.getDataprocessingContextWrapper(),
		    30);
	}
    };

    private final ITriggerListener receiveTriggerListener = new ITriggerListener() {

	@Override
	public void notifyByTrigger() {
	    // Same collapse of pending copies as for sending, applied to the receive runnable.
	    communcationServiceHandler
		    .removeCallbacks(RecieveMessagesRunnable);
	    communcationServiceHandler.post(RecieveMessagesRunnable);
	}
    };
    private final Runnable RecieveMessagesRunnable = new Runnable() {

	@Override
	public void run() {
	    // A true result posts this same runnable again 10 s later, so polling repeats until a pass
	    // reports nothing more. The lock release below still runs on every pass.
	    if (AbstractCommunicationService.this.receiveMessages()) {
		LogEx.v("receiveMessages: more messages available => reload");
		communcationServiceHandler.postDelayed(this,
			reloadIntervalOnMoreMessagesAvailable);
	    }
	    LogEx.v("receiveMessages:finished");
	    PowerManagerHelper.releaseCPULock(
		    DataProcessingService.getDataprocessingContextWrapper(),
		    20);
	}
    };

    private final CommunicationServiceThread communicationServiceThread;
    /**
     * volatile because the communication thread writes it while the constructor and callers of
     * send on other threads read it.
     */
    private volatile Handler communcationServiceHandler;
    private final IPersistentMessageQueue outgoingMessageBuffer;
    private final DataProcessingService dataProcessingService;

    /**
     * Starts the thread and spins with Thread.yield until the handler exists, so every later post
     * has a target. The triggers are registered here but are not started until start().
     */
    public AbstractCommunicationService(final ITrigger sendTrigger,
	    final ITrigger receiveTrigger,
	    DataProcessingService dataProcessingService) {
	this.dataProcessingService = dataProcessingService;
	communicationServiceThread = new CommunicationServiceThread();
	communicationServiceThread.start();
	while (communcationServiceHandler == null) {
	    Thread.yield();
	}
	this.sendTrigger = sendTrigger;
	this.receiveTrigger = receiveTrigger;
	sendTrigger.register(sendTriggerListener);
	receiveTrigger.register(receiveTriggerListener);
	outgoingMessageBuffer = OutgoingMessageQueueFactory
		.createOutgoingMessageQueue(DataProcessingService
			.getDataprocessingContextWrapper());
    }

    /**
     * Acts only on an AbstractTextMessage of type TextMessageToOffice whose state is below 1. It
     * sets the state to DELIVERED on the original and stores a clone in OUTGOINGTEXTMSG with
     * source WEBSERVICE. Storage errors are logged, not rethrown, so the send loop goes on.
     */
    private void setTextMessageAsDelieved(IMessage message) {
	LogEx.v("Set Message is called");
	if (message instanceof AbstractTextMessage) {
	    AbstractTextMessage textMessage = (AbstractTextMessage) message;
	    if (textMessage.type != null && textMessage.type == TextMessageType.TextMessageToOffice
		    && textMessage.state < 1) {
		LogEx.v("Set Message as delieved");
		textMessage.state = AbstractTextMessage.MESSAGE_OUTGOING_STATE_DELIVERED;
		try {
		    DataStorageManager
			    .getInstance()
			    .getStorage(DataType.OUTGOINGTEXTMSG)
			    .update(textMessage.getClone(),
				    DataSource.WEBSERVICE);
		} catch (TourVersionDowngradeException e) {
		    LogEx.e(e);
		} catch (MsgNotInDataStorageException e) {
		    LogEx.e(e);
		} catch (IOException e) {
		    LogEx.e(e);
		}
	    }
	}
    }

    @Override
    public IMessage deleteFirstMsgFromQueue() {
	// Returns null for a missing or empty queue instead of calling pop.
	if (outgoingMessageBuffer != null
		&& outgoingMessageBuffer.size() > 0) {
	    return outgoingMessageBuffer.pop();
	} else {
	    return null;
	}
    }

    @Override
    public int getOutgoingQueueSize() {
	return outgoingMessageBuffer.size();
    }

    /**
     * Sendet die Nachricht an alle Registrierten Instanzen.
     */
    protected void notifyReceivers(IMessage msg) {

	// Receivers are called in registration order on the caller's thread.
	for (IMessageReciever recv : receivers)
	    recv.process(msg);
    }

    protected void notifyTransmittedListeners(IMessage msg) {

	for (IMessageTransmittedListener listener : transmittedListeners)
	    listener.onMessageTransmitted(msg);
    }

    /**
     * Subclass hook that runs on the communication thread; returning true schedules another poll
     * after reloadIntervalOnMoreMessagesAvailable.
     */
    protected abstract boolean receiveMessages();

    @Override
    public void register(IMessageTransmittedListener listener) {
	if (!transmittedListeners.contains(listener)) {
	    transmittedListeners.add(listener);
	}
    }

    @Override
    public void registerMsgReciever(IMessageReciever reciever) {
	if (!receivers.contains(reciever)) {
	    receivers.add(reciever);
	}
    }

    @Override
    public void send(IMessage msg) throws Exception {
	if (outgoingMessageBuffer != null) {
		Stopwatch sw = new Stopwatch();
		sw.Start();
		outgoingMessageBuffer.push(msg);
		sw.Stop();
		LogEx.v("Msg Add Msg to Queue: " + " - Duration "
			+ sw.getElapsedMilliseconds() + " - SizeOfQueue "
			+ outgoingMessageBuffer.size());
		if (msg instanceof GetOpenTextAndTourMsgsMaintenanceMessage) {
		    LogFileWriter
			    .writeLog(
				    "GetOpenTextAndTourMsgsMaintenanceMessage saved in outgoingMessageBuffer",
				    "GetOpenTextAndTourMsgsLog.txt");
		}
		communcationServiceHandler.post(SendMessagesRunnable);
		communcationServiceHandler.post(RecieveMessagesRunnable);
		// The three releases, with the values 10, 50 and 111, run on the caller's thread right
		// after posting, not after the runnables finish.
		PowerManagerHelper
			.releaseCPULock(DataProcessingService
				.getDataprocessingContextWrapper(), 10);
		PowerManagerHelper
			.releaseCPULock(DataProcessingService
				.getDataprocessingContextWrapper(), 50);
		PowerManagerHelper
			.releaseCPULock(DataProcessingService
					.getDataprocessingContextWrapper(), 111);
	} else {

	    throw new Exception("Persistant Msg Queue is not available.");
	}
    }

    /**
     * Builds a form-2002 SupportMessage carrying the error text, the stack trace, the failed
     * message's XML and, for upload errors, the aborted attachments. It adds the log files that
     * exist and hands the result to the main processing logic. A failing SupportMessage is
     * skipped, so a report cannot set off another report.
     */
    protected void sendErrorAsSupportMessage(IMessage failedMessage,
	    Exception e) {
	if (!(failedMessage instanceof SupportMessage)) {
	    SupportMessage support = new SupportMessage(dataProcessingService.getContext());
	    support.setForm(2002);
	    // A failure on any key-value entry is only logged. The entries after it are skipped, but
	    // the log files are still added and the message is still sent.
	    try {
		support.addKeyValueAttachment("Error", e.getMessage());
		support.addKeyValueAttachment("Stacktrace",
			LogHelper.getStackTrace(e));
		support.addKeyValueAttachment("FailedMessage",
			failedMessage.serializeToXml());
		if (e instanceof AttachmentUploadException) {
		    if (((AttachmentUploadException) e).getAbortedAttachments() != null) {
			support.addKeyValueAttachment(
				"FailedAttachments", SimpleXMLSerializer
					.serializeToString(((AttachmentUploadException) e)
						.getAbortedAttachments()));
		    }
		}
	    } catch (Exception attachmentError) {
		LogEx.e(attachmentError);
	    }

	    File moveLog = FileHelper.getFileInTempFolder("AttachmentMoveLog.txt");
	    File dbCleanUpLog = FileHelper.getFileInTempFolder("AttachmentDBCleanupLog.txt");
	    File errorLog = FileHelper.getFileInTempFolder("Error.txt");

	    // Each log is first merged into a temp file and is attached only if that file exists
	    // afterwards.
	    SupportInfoMessageHelper.loadCombinedLogFile(moveLog,
		    FileHelper.getDirInObvitixFolder("/Logs/"), "AttachmentMoveLog.txt");
	    if (moveLog.exists()) {
		support.addAttachmentToList(new SDCardBasedFileAttachment(
			moveLog.getAbsolutePath(), moveLog.getName(), true, true));
	    }

	    SupportInfoMessageHelper.loadCombinedLogFile(dbCleanUpLog,
		    FileHelper.getDirInObvitixFolder("/Logs/"), "AttachmentDBCleanupLog.txt");
	    if (dbCleanUpLog.exists()) {
		support.addAttachmentToList(new SDCardBasedFileAttachment(
			dbCleanUpLog.getAbsolutePath(), dbCleanUpLog.getName(), true, true));
	    }

	    SupportInfoMessageHelper.loadCombinedLogFile(errorLog,
		    FileHelper.getDirInObvitixFolder("/Logs/LogEx/"), "Error.txt");
	    if (errorLog.exists()) {
		support.addAttachmentToList(new SDCardBasedFileAttachment(
			errorLog.getAbsolutePath(), errorLog.getName(), true, true));
	    }

	    this.dataProcessingService.getMainProcessingLogic().send(support);
	}
    }

    protected abstract boolean sendOutgoingMessage(IMessage message)
	    throws CommunicationServiceException;

    /**
     * synchronized so that two threads cannot drain at the same time. peek followed by removeFirst
     * keeps a message persisted until its outcome is known. Example: with the queue [A,B,C], A is
     * sent and B returns false, so A is removed, B and C stay, and the loop ends; the next run
     * retries from B.
     */
    protected synchronized void sendOutgoingMessages() {

	IMessage msg;
	while ((msg = outgoingMessageBuffer.peek()) != null) {

	    try {
		boolean result = sendOutgoingMessage(msg);
		// Listeners and the delivered marking run before removal. If one of them throws an
		// unchecked exception, that exception leaves the loop and the message stays at the head.
		if (result) {
		    LogEx.v("Nachricht " + msg.getID() + " versendet.");
		    notifyTransmittedListeners(msg);
		    setTextMessageAsDelieved(msg);
		    outgoingMessageBuffer.removeFirst();
		    LogEx.v("Msg Send: " + " SizeOfQueue "
			    + outgoingMessageBuffer.size());
		    if (msg instanceof WorkflowAction) {
			LogFileWriter.writeLargeLog("Workflow action with ID "
				+ ((WorkflowAction) msg).getID()
				+ " was sent.", "WorkflowProcessingLog.txt");
		    }

		    Log.v("EXAMPLE_APP_SEND_DATA", "AbstractSend Successfull");

		} else {
		    // false means the message could not be sent for now: it stays at the head and the loop
		    // stops.
		    LogEx.v("Nachricht " + msg.getID()
			    + " konnte tempor\u00e4r nicht versendet werden.");
		    Log.v("EXAMPLE_APP_SEND_DATA", "AbstractSend Temp down");
		    break;
		}

	    } catch (CommunicationServiceException ex) {
		Log.v("EXAMPLE_APP_SEND_DATA", "AbstractSend CommunicationServiceException " + ex.getLocalizedMessage());
		// Failure listeners are told of every CommunicationServiceException, temporary or
		// permanent.
		for (IMessageTransmissionFailedListener listener : transmissionFailedListeners) {
		    listener.onTransmissionFailed(msg, ex);
		}


		// A permanent failure drops the message, reports it as a support message and logs it. A
		// temporary failure keeps the message for the next run. In both cases the loop then
		// breaks, so later messages wait.
		if (!ex.isTemporaryFailure()) {
		    if (msg instanceof WorkflowAction) {
			LogFileWriter.writeLargeLog("CommunicationServiceException at workflow action with ID "
				+ ((WorkflowAction) msg).getID()
				+ ". Error:" + ex.getMessage() + " StackTrace:" + LogHelper.getStackTrace(ex), "WorkflowProcessingLog.txt");
		    }
		    outgoingMessageBuffer.removeFirst();
		    sendErrorAsSupportMessage(msg, ex);

		    try {

			LogEx.e("Die Meldung " + msg.serializeToXml()
				+ " konnte nicht verarbeitet werden und wurde verworfen.\n",
				ex);

		    } catch (Exception e1) {
			// serializeToXml can throw, so this fallback log uses toString instead.
			LogEx.e(
				"Fehler beim Serialisieren der Nachrich vom Typ :"
					+ msg.toString(), e1);
		    }
		} else {
		    if (msg instanceof WorkflowAction) {
			LogFileWriter.writeLargeLog("Temp CommunicationServiceException at workflow action with ID "
				+ ((WorkflowAction) msg).getID()
				+ ". Error:" + ex.getMessage(), "WorkflowProcessingLog.txt");
		    }
		}
		// stop sending after any failure
		break;
	    }

	}
    }

    @Override
    public void onLoginFailed() {
    }

    @Override
    public void onLoginFinished() {
    }

    /**
     * Only starts the two triggers, timing each with a StopwatchBoard; the thread and handler have
     * run since construction.
     */
    @Override
    public void start() {
	LogEx.v("Start CommunicationService : " + this.toString());
	StopwatchBoard swb = new StopwatchBoard();
	swb.start("1");
	sendTrigger.start();
	swb.stop("1");
	swb.start("2");
	receiveTrigger.start();
	swb.stop("2");

	LogEx.v("MainPro: " + swb.getResults());
    }

    /**
     * Stops the triggers only; runnables that are already posted still run on the communication
     * thread.
     */
    @Override
    public void stop() {
	LogEx.v("Stop CommunicationService : " + this.toString());
	sendTrigger.stop();
	receiveTrigger.stop();
    }

    @Override
    public void unregister(IMessageTransmittedListener listener) {
	if (transmittedListeners.contains(listener)) {
	    transmittedListeners.remove(listener);
	}
    }

    @Override
    public void unregisterMsgReceiver(IMessageReciever reciever) {
	if (receivers.contains(reciever)) {
	    receivers.remove(reciever);
	}
    }

    protected void updateMsgInQueue(IMessage updateMsg) {
	// The queue itself finds and replaces the matching message.
	outgoingMessageBuffer.updateMsgInQueue(updateMsg);

    }

    /**
     * Unlike the other register methods, this one has no duplicate check, so a listener added
     * twice is called twice for each failure.
     */
    @Override
    public void register(IMessageTransmissionFailedListener listener) {
	transmissionFailedListeners.add(listener);
    }

    @Override
    public void unregister(IMessageTransmissionFailedListener listener) {
	transmissionFailedListeners.remove(listener);
    }

}
