/*
 * Runs a request/response exchange with the device over channel 1 of the protocol handler.
 * Incoming commands are queued, and their sub-commands are sent one at a time as ASCII lines. Each
 * reply is attached to its sub-command, and the finished command is serialized to XML and sent on
 * as a message. Received bytes build up in a buffer until a line end or prompt arrives, and are
 * then handed to the state machine, which calls back into the public methods here. start must run
 * before any timer or connection check, because those post to the handler thread it creates.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.commands;

import android.content.ContextWrapper;
import android.util.Log;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.TextAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.Cangine2FmsManager;
import de.obvitix.mobile.android.spedionapp.util.collection.CollectionHelper;
import de.obvitix.mobile.android.spedionapp.util.collection.IPredicate;
import de.obvitix.mobile.android.spedionapp.util.encoding.ByteArrayConverter;
import de.obvitix.mobile.android.spedionapp.util.handler.SeperateThreadHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;
import de.obvitix.mobile.fms.apapter.cangine.channels.IDataListener;
import de.obvitix.mobile.fms.apapter.cangine.channels.ProtocolHandler;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.UnsupportedEncodingException;

import statemap.State;

public class CangineCommandProcessor {

	private static final int ASCII_CARRIAGE_RETURN = 13;
	/**
	 * Sent after every command, so each send ends with a carriage return even when the command
	 * text is empty.
	 */
	private static final byte[] ASCII_CARRIAGE_RETURN_ARRAY = new byte[] { ASCII_CARRIAGE_RETURN };
	private final ContextWrapper context;
	private final Cangine2FmsManager fmsManger;
	private final IMainProcessingLogic iMainProcessingLogic;
	private final CangineCommandQueue commandQueue;
	private final ProtocolHandler protocolHandler;
	/**
	 * Collects received text across callbacks until a complete reply has arrived, and is cleared
	 * after each completed chunk.
	 */
	private final StringBuilder receivedDataBuffer = new StringBuilder();
	private final CangineCommandProcessorStateMachine stateMachine;
	private CangineCommand activeCommand;
	private CangineSubCommand activeSubCommand;
	private static final String DELETE_ALL_COMMANDS = "DeleteAllCommands";
	private boolean isCommandProcessingActive;

	private SeperateThreadHandler seperateThreadHandler;

	public CangineCommandProcessor(
			ContextWrapper context,
			ProtocolHandler protocolHandler,
			Cangine2FmsManager fmsManger, IMainProcessingLogic iMainProcessingLogic) {
		super();
		this.context = context;
		this.iMainProcessingLogic = iMainProcessingLogic;
		this.commandQueue = new CangineCommandQueue(context);
		// Registers on channel index 1, the same channel send writes to. Field initializers run
		// before this constructor body, so the listener is already set here.
		protocolHandler.getChannels()[1]
				.register(fmsChannelListener);
		this.protocolHandler = protocolHandler;
		this.fmsManger = fmsManger;
		stateMachine = new CangineCommandProcessorStateMachine(this);

		stateMachine.addStateChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				State state = (State) evt.getNewValue();
				log("Aktueller Zustand: " + state.getName());
			}
		});
	}

	/**
	 * A command whose request is DeleteAllCommands is never queued; instead it clears the whole
	 * queue.
	 */
	private boolean isDeleteAllCommandsCommand(CangineCommand command) {
		return CollectionHelper.IsTrueForAny(command.getSubCommands(),
				new IPredicate<CangineSubCommand>() {

					@Override
					public boolean apply(CangineSubCommand item) {
						return item.getRequest() != null
								&& item.getRequest().getCmd() != null
								&& item.getRequest().getCmd()
										.equals(DELETE_ALL_COMMANDS);
					}
				});
	}

	private void logIfCommandProcessingActive(String msg) {

		if (isCommandProcessingActive()) {
			log(msg);
		}
	}

	/**
	 * Waits 100 ms on the handler thread, then reports connected or not connected to the state
	 * machine, so start must have been called first.
	 */
	public void checkConnectionToCangine() {
		seperateThreadHandler.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {

				if (fmsManger.isConnected()) {
					log("onConnectedToCagine");
					stateMachine.onConnectedToCagine();
				} else {
					log("notConnectedToCangine");
					stateMachine.onNotConnectedToCagine();
				}

			}
		}, 100);
	}

	public void checkIfACommandIsInQueue() {

		log("CommandQueue size = " + this.commandQueue.size());

		if (this.commandQueue.size() > 0) {
			stateMachine.onCommandInQueue();
		}
	}

	public int getCommandQueueSize() {
		return commandQueue.size();
	}

	/**
	 * Needs activeCommand to have been set by pullFirstCommand.
	 */
	public boolean hasFurtherSubCommands() {
		return !activeCommand.areAllSubCommandsDone();
	}

	public boolean isCommandEcho(String str) {
		String cmd = activeSubCommand.getRequest().getCmd();
		return str.equals(cmd);
	}

	void log(String msg) {
		Log.v("CangineCommandProcessor", msg);
		LogFileWriter.write(msg, "/Logs/", "CangineCommandLog.txt");
	}

	/**
	 * Converts each chunk to ASCII with carriage returns removed and appends it to the buffer.
	 * Once the buffer ends with a newline, "> " or "characters:", the whole buffer is forwarded
	 * and then cleared. For example, the chunks "OK" and then "\n" forward "OK\n" once.
	 */
	private final IDataListener fmsChannelListener = new IDataListener() {

		@Override
		public void received(byte[] data) {

			if (data != null) {

				String strData = ByteArrayConverter
						.toASCIIStringAndRemoveCarriageReturn(data);

				if (strData != null && !strData.equals("")) {

					logIfCommandProcessingActive("Received=\""
							+ strData.replace("\n", "\\n") + "\"");

					receivedDataBuffer.append(strData);

					String dataString = receivedDataBuffer.toString();

					// A cycle is complete when the buffer ends with a newline or a prompt
					if (dataString.endsWith("\n")
							|| dataString.endsWith("> ")
							|| dataString.endsWith("characters:")) {

						// A lone newline is dropped instead of forwarded, but the buffer is still
						// reset below.
						if (!dataString.equals("\n")) {

							logIfCommandProcessingActive("ReceivedAndForward=\""
									+ dataString.replace("\n", "\\n") + "\"");
							stateMachine.onReceive(receivedDataBuffer
									.toString());
						}

						resetReceivedDataBuffer();
					}

				}
			}
		}
	};

	/**
	 * Null commands and commands without sub-commands are only logged. A valid command is appended
	 * to the queue and the state machine is notified.
	 */
	public void onNewCangineCommand(CangineCommand command) {

		if (command == null || command.getSubCommands() == null
				|| command.getSubCommands().size() <= 0) {
			log("CangineCommand without data");
			return;
		}

		if (isDeleteAllCommandsCommand(command)) {
			log("Delete all Commands received");
			reset();
		} else {
			commandQueue.add(command);
			stateMachine.onCommandInQueue();
		}

	}

	/**
	 * Marks the current sub-command done, so getNextUnDoneSubCommand skips it from now on, then
	 * clears it before the state machine is told.
	 */
	public void processSubCommandResult() {
		activeSubCommand.setDone(true);

		try {
			log("ActiveCommand with Result:\n"
					+ SimpleXMLSerializer.serializeToString(activeSubCommand));
		} catch (Exception e) {
			LogEx.e(e);
		}
		activeSubCommand = null;
		stateMachine.onSubCommandFinished();

	}

	/**
	 * Only peeks, so the command stays in the queue until removeFirstCommand is called.
	 */
	public void pullFirstCommand() {
		activeCommand = commandQueue.peekFirst();
	}

	/**
	 * Removes the prompt strings, then any leading and trailing runs of newlines. For example,
	 * "\nCANgineII> 42\n\n" becomes "\n42\n\n" and then "42".
	 */
	public String removeControlChars(String string) {
		return string.replace("CANgineII> ", "").replace("Cg2_upd>", "")
				.replace("CANgineII>", "").replaceAll("^[\n]+", "")
				.replaceAll("[\n]+$", "");
	}

	public void removeFirstCommand() {
		commandQueue.removeFirst();
	}

	public String removeNewLineFeed(String string) {
		return string.replace("\n", "");
	}

	/**
	 * Empties the queue only; activeCommand and activeSubCommand keep their values.
	 */
	public void reset() {
		commandQueue.clear();
		log("Reset");
	}

	protected void resetReceivedDataBuffer() {
		receivedDataBuffer.setLength(0);
	}

	/**
	 * Pipe characters become the control character 0x13 before ASCII encoding, and a carriage
	 * return follows. "a|b" goes out as a, 0x13, b and then 13; an empty command sends only the
	 * carriage return.
	 */
	public void send(String command) {
		try {

			log("Send=\""
					+ command.replace("\n", "\\n") + "\"");

			if (command.length() > 0) {
				command = command.replace('|', '\u0013');
				byte[] dataArray = command.getBytes("ASCII");
				protocolHandler.Send(1,
						dataArray);
			}

			protocolHandler.Send(1,
					ASCII_CARRIAGE_RETURN_ARRAY);

		} catch (UnsupportedEncodingException e) {
			LogEx.e(e);
		}
	}

	/**
	 * Serializes the active command together with every response stored on it. Any failure is
	 * logged, and the state machine is notified either way.
	 */
	public void sendCangineCommandResults() {
		try {

			String xml = SimpleXMLSerializer
					.serializeToString(this.activeCommand);
			log("Result:\n" + xml);

			AbstractMessage message = ActionDefinitionBuilder.getInstance(
					this.context).getStaticActionDefinition(
					StaticActionDefinitionTypes.CangineCommandResponse)
					.getAction(this.context);

			TextAttachment attachment = new TextAttachment(
					"CangineCommandResponse.xml", xml, this.context);
			message.setAttachment(attachment);
			iMainProcessingLogic.send(message);

		} catch (Exception e) {
			LogEx.e(e);
		}

		stateMachine.onCangineCommandResultsSended();
	}

	/**
	 * Picks the first pending sub-command. If there is none, nothing is sent and the event is only
	 * logged.
	 */
	public void sendNextSubCommand() {

		activeSubCommand = activeCommand.getNextUnDoneSubCommand();

		try {
			log("ActiveCommand:\n"
					+ SimpleXMLSerializer.serializeToString(activeSubCommand));
		} catch (Exception e) {
			LogEx.e(e);
		}

		if (activeSubCommand != null) {
			send(activeSubCommand.getRequest().getCmd());
		} else {
			log("No Active sub command found");
		}
	}

	/**
	 * Stores the reply without marking the sub-command done; processSubCommandResult does that.
	 */
	public void setSubCommandResult(String result) {

		CangineResponse response = new CangineResponse(result);
		activeSubCommand.setResponse(response);

	}

	/**
	 * The handler thread must exist before any startTimer, stopTimer or checkConnectionToCangine
	 * call, since all of them post to it.
	 */
	public void start() {

		seperateThreadHandler = new SeperateThreadHandler(
				"FirmwareUpdateThread");
		seperateThreadHandler.init();
		stateMachine.enterStartState();
		log("Cangein Command Processor started");

	}

	/**
	 * Posts the single shared timeoutRunnable. Calling this twice queues two timeouts, and
	 * stopTimer removes all pending ones.
	 */
	public void startTimer(int milliseconds) {

		log("Start timer " + milliseconds);
		seperateThreadHandler.getHandler().postDelayed(timeoutRunnable,
				milliseconds);

	}

	/**
	 * After this the handler is null, so timer and connection calls need start to run again.
	 */
	public void stop() {

		if (seperateThreadHandler != null) {
			seperateThreadHandler.destroy();
			seperateThreadHandler = null;
		}

		log("Cangein Command Processor stopped");

	}

	public void stopTimer() {
		seperateThreadHandler.getHandler().removeCallbacks(timeoutRunnable);
	}

	private final Runnable timeoutRunnable = new Runnable() {

		@Override
		public void run() {

			log("Timeout");
			stateMachine.onTimeout();
		}
	};

	/**
	 * Only decides whether received data is logged.
	 */
	public boolean isCommandProcessingActive() {
		return isCommandProcessingActive;
	}

	public void setCommandProcessingActive(boolean isCommandProcessingActive) {
		this.isCommandProcessingActive = isCommandProcessingActive;
	}
}
