/*
 * Schedules and runs DTCO remote downloads of vehicle and driver-card data. Tasks come from a
 * RemoteDownloadTaskList that is seeded with periodic definitions from preferences. A
 * DtcoRemoteDownloadStateMachine built over this object calls the public do*, get*, schedule* and
 * terminate* methods one step at a time. Callbacks from the SimpleDtcoConnection, the alarm
 * trigger and the timeout timer become state-machine events: success callbacks and the alarm are
 * posted to one handler thread, while failure, progress and timeout callbacks call the machine
 * directly. currentDownloadTask is the state shared between steps: getNextTask sets it, the check,
 * download, send and finish steps read it, and doFinishTask clears it. The constructor must run
 * before start(), which initialises the handler thread and the timers and then starts the machine.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.remotedownload.DtcoRemoteDownloadTaskType;
import de.obvitix.mobile.android.spedionapp.service.communication.trigger.ITriggerListener;
import de.obvitix.mobile.android.spedionapp.service.communication.trigger.alarm.RealTimeAlarmTrigger;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.IDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.IDtcoStateEventListener;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.RemoteDownloadDriverDataFailureDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.RemoteDownloadDriverDataOkDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.RemoteDownloadDriverDataProgressDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.RemoteDownloadNoCardInSlotDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.RemoteDownloadVehicleDataFailureDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.RemoteDownloadVehicleDataOkDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.RemoteDownloadVehicleDataProgressDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.INewRemoteDownloadTaskListener;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.IPeriodicRemoteDownloadTask;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.IRemoteDownloadTask;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.PeriodicDtcoRemoteDownloadTaskDefinitionList;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.driver.DriverCardRemoteDownloadTask;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.vehicle.VehicleRemoteDownloadTask;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.AbstractBluetoothFmsManager;
import de.obvitix.mobile.android.spedionapp.util.handler.SeperateThreadHandler;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.info.NetworkInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.ConsoleLogger;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.power.PowerManagerHelper;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.timeout.SeparateThreadTimeoutHelper;
import de.obvitix.mobile.android.spedionapp.util.traffic.TrafficStatHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Stopwatch;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;
import de.obvitix.mobile.dtco.analysis.data.activity.CardSlot;
import de.obvitix.mobile.dtco.file.DTCODeviceInfo;
import de.obvitix.mobile.dtco.file.IDtcoFile;
import de.obvitix.mobile.dtco.file.vehicle.VehicleDtcoFile;
import de.obvitix.mobile.fms.apapter.cangine.action.Action;
import de.obvitix.mobile.fms.apapter.cangine.channels.IChannel;
import de.obvitix.mobile.fms.apapter.cangine.channels.IChannelPublisher;
import de.obvitix.mobile.fms.apapter.cangine.channels.ISmartCardChannel;
import de.obvitix.mobile.fms.apapter.cangine.channels.RemoteSmartCardClientChannel;
import de.obvitix.mobile.fms.apapter.cangine.channels.TcpClientChannel;
import de.obvitix.mobile.fms.apapter.cangine.download.DtcoDownloadType;
import de.obvitix.mobile.fms.apapter.cangine.download.DtcoDriverSlot;
import de.obvitix.mobile.fms.apapter.cangine.download.IDtcoDownloadProgressListener;
import de.obvitix.mobile.fms.apapter.cangine.download.SimpleDtcoConnection;
import de.obvitix.mobile.fms.apapter.cangine.download.saver.IDtcoDownloadSaver;
import de.obvitix.mobile.fms.apapter.cangine.utils.ILogFileWriter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DtcoRemoteDownloadManager implements IServiceWorker, IRemoteDownloadManager {

	/**
	 * Receives the downloaded file from notifyListeners and the empty-slot reports. A
	 * copy-on-write list lets register and unRegister run while another thread is iterating over
	 * it.
	 */
	private final List<IDtcoRemoteDownloadFinishedListener> remoteDownloadFinishedListeners = new CopyOnWriteArrayList<IDtcoRemoteDownloadFinishedListener>();
	/**
	 * Receives progress, ok, failure and no-card events through notifyEventListeners. It is
	 * copy-on-write for the same reason as the finished-listener list.
	 */
	private final List<IDtcoStateEventListener> remoteDownloadStateListeners = new CopyOnWriteArrayList<IDtcoStateEventListener>();

	/**
	 * Directory used by writeLogEntry and by the detailed debug stream. The detailed stream writes
	 * to its own file in this directory.
	 */
	public static final String DTCO_ERROR_LOG_DIR_NAME = "/DTCO/";
	public static final String DTCO_ERROR_LOG_FILE_NAME = "RemoteDLLogfile.txt";

	/**
	 * Set only when the constructor receives a manager that is an IChannelPublisher. Otherwise it
	 * stays null, like channelPublisher.
	 */
	private SimpleDtcoConnection dtcoConnection;
	private RemoteDownloadTaskList remoteDownloadTaskList;
	/**
	 * The task being worked on. getNextTask sets it, and checkForNewTasks and doFinishTask reset
	 * it to null. Most of the steps the state machine calls read it.
	 */
	private IRemoteDownloadTask currentDownloadTask;
	private SeperateThreadHandler seperateThreadHandler;
	private DtcoRemoteDownloadStateMachine statemachine;
	private RealTimeAlarmTrigger startRemoteDownloadTrigger;
	/**
	 * Both timers are handed to the connection. In this class only timeoutTimer carries the
	 * state-machine timeout, through startTimeoutTimer and clearTimeoutTimer.
	 */
	private SeparateThreadTimeoutHelper timeoutTimer;
	private SeparateThreadTimeoutHelper timeoutTimer2;
	private DTCORemoteDownloadTimeoutDefinition remoteDownloadTimeoutDefinition;
	private TrafficStatHelper trafficStatHelper;
	private IMainProcessingLogic mainProcessingLogic;
	private Stopwatch downloadStopwatch;
	private IChannelPublisher channelPublisher;
	private ContextWrapper context;
	/**
	 * While true, skipCurrentDownloadTask drops a finished periodic task without adding its next
	 * occurrence. clearTaskList sets it and checkForNewTasks resets it.
	 */
	private boolean clearTaskList;
	/**
	 * Error text for the state-machine side, shown in getStateInfo next to the connection's own
	 * last error. It is set by setErrorDesc and by the Bluetooth check.
	 */
	private String errorDescrption = "";
	/**
	 * Counted once per run through doBluetoothConnectionCheck, while successes are counted in
	 * doFinishTask. Their ratio is logged after every successful download.
	 */
	private int nrOfDownloadAttempts = 0;
	private int nrOfSuccessfulDownloads = 0;
	private int nrOfTimeChangesSinceStart = 0;
	/**
	 * Starts true. It is set false only through terminateSessionAndAuth, and the state machine can
	 * read it through isDownloadSessionOpen.
	 */
	private boolean isDownloadSessionOpen = true;

	/**
	 * Called by the task list when tasks are added. The machine is signalled only if the list
	 * actually has a next task, so an empty list raises no event.
	 */
	private final INewRemoteDownloadTaskListener newRemoteDownloadTaskListener = new INewRemoteDownloadTaskListener() {
		@Override
		public void newTaskAvailable() {
			if (remoteDownloadTaskList.hasNext()) {
				statemachine.newTaskAvailable();
			}
		}
	};

	/**
	 * Runs on the timeout helper's thread when the period armed by startTimeoutTimer runs out
	 * without clearTimeoutTimer being called, and feeds the expiry into the machine.
	 */
	private final Runnable timeoutTimerRunnable = new Runnable() {
		@Override
		public void run() {
			LogEx.v("DtcoRemoteDownloadManager : Timeout!!!!");
			System.out.println("DtcoRemoteDownloadManager : Timeout!!!!");
			statemachine.timeoutTimerExpired();
		}
	};

	/**
	 * Result of opening a session. On success the event waits 2000 ms on the handler thread before
	 * it reaches the machine. On failure the event is raised at once on the calling thread.
	 */
	private final Action<Boolean> sessionStateListener = new Action<Boolean>() {
		@Override
		public void doAction(Boolean success) {
			if (success) {
				seperateThreadHandler.getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						statemachine.sessionOpenWasSuccessful();
					}
				}, 2000);
			} else {
				statemachine.sessionOpenFailure();
			}
		}

		@Override
		public String getName() {
			return "SessionStateListener";
		}
	};

	private final Action<Boolean> authenticationStateListener = new Action<Boolean>() {
		@Override
		public void doAction(Boolean success) {
			// Uses the same label as doAuthentication, so traffic statistics are printed both when
			// authentication starts and when its result arrives.
			trafficStatHelper.print("RemoteDL Authentication");
			if (success) {
				seperateThreadHandler.getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						statemachine.authenticationWasSuccessful();
					}
				}, 2000);
			} else {
				statemachine.authenticationFailure();
			}
		}

		@Override
		public String getName() {
			return "AuthenticationStateListener";
		}
	};

	private final Action<Boolean> downloadStateListener = new Action<Boolean>() {
		// True only for a driver-card task whose last connection error starts with this exact
		// prefix, including the trailing space. Any other failure counts as a plain download
		// failure.
		private boolean isNoCardInsertedError() {
			return currentDownloadTask instanceof DriverCardRemoteDownloadTask
					&& dtcoConnection.getLastError() != null
					&& dtcoConnection.getLastError().startsWith("NoDriverCardIsInsertedInRelevantSlot ");
		}

		@Override
		public void doAction(Boolean success) {
			// Three outcomes: success is reported after a 2000 ms delay on the handler thread, a
			// missing card becomes its own event so doNoCardInSlotTask can count it, and anything
			// else is a general failure.
			if (success) {
				seperateThreadHandler.getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						statemachine.downloadWasSuccessful();
					}
				}, 2000);
			} else if (isNoCardInsertedError()) {
				statemachine.downloadFailureNoCardInSlot();
			} else {
				statemachine.downloadFailure();
			}
		}

		@Override
		public String getName() {
			return "downloadStateListener";
		}
	};

	/**
	 * For every block received, the machine is notified first and then listeners get a progress
	 * event with the block number. Driver-card events also carry the slot, and task types other
	 * than vehicle and driver card raise no progress event.
	 */
	private final IDtcoDownloadProgressListener downloadProgressListener = new IDtcoDownloadProgressListener() {
		@Override
		public void onBlockRecieved(int blockNumber) {
			LogEx.v("On Block Received " + blockNumber);
			statemachine.onBlockReceived();
			if (currentDownloadTask instanceof VehicleRemoteDownloadTask) {
				notifyEventListeners(new RemoteDownloadVehicleDataProgressDtcoStateEvent(blockNumber));
			} else if (currentDownloadTask instanceof DriverCardRemoteDownloadTask) {
				DriverCardRemoteDownloadTask driverTask = (DriverCardRemoteDownloadTask) currentDownloadTask;
				notifyEventListeners(new RemoteDownloadDriverDataProgressDtcoStateEvent(blockNumber, driverTask.getDriverSlot()));
			}
		}
	};

	/**
	 * Fires when the one-shot alarm armed in scheduleNewTask is due. doTask is posted so that it
	 * runs on the handler thread like the other posted transitions.
	 */
	private final ITriggerListener startRemoteDownloadTriggerListener = new ITriggerListener() {
		@Override
		public void notifyByTrigger() {
			writeLogEntry("DtcoRemoteDownloadManager - AlarmTimer triggered - do next Task");
			seperateThreadHandler.getHandler().post(new Runnable() {
				@Override
				public void run() {
					statemachine.doTask();
				}
			});
		}
	};


	/**
	 * Starts a download of type 0 with no parameters and does not terminate the session
	 * afterwards. Its saver discards the received data and only writes a log line.
	 */
	public void doStoneridgeCloseAuthBugDownload(){
		this.writeLogEntry("doStoneridgeCloseAuthBugDownload");
		dtcoConnection.Download(0, null, new IDtcoDownloadSaver() {

			@Override
			public void Save(byte[] data) {
				writeLogEntry("doStoneridgeCloseAuthBugDownload done");
			}
		}, false);
	}

	@Override
	public void addNewTask(IRemoteDownloadTask task) {
		remoteDownloadTaskList.add(task);
	}

	/**
	 * A vehicle task always ends both download and session, and when the session config is enabled
	 * its file is decoded so the device info can be stored. A driver-card task ends download and
	 * session only if the config is enabled, device info was stored earlier by a vehicle download,
	 * and the config lists that device; otherwise only the session is closed.
	 */
	private void closeSessions() {
		if (currentDownloadTask instanceof VehicleRemoteDownloadTask) {
			
			LogEx.w("DtcoDownload: TerminateDownloadAndSession");
			
			terminateSessionAndAuth();

			DTCORemoteDLAuthSessionConfig sessionConfig = DTCORemoteDLAuthSessionConfig.loadFromPrefs(context);

			if (sessionConfig != null && sessionConfig.isEnabled()) {
				IDtcoFile dtcoFile = currentDownloadTask.getDownloadedDtcoFile();

				if (dtcoFile instanceof VehicleDtcoFile) {
					try {
						VehicleDtcoFile vehicleDtcoFile = (VehicleDtcoFile) dtcoFile;
						Stopwatch dataDecodeStopwatch = new Stopwatch();
						dataDecodeStopwatch.Start();
						// Decoding happens here only to read the device info. Any exception is
						// logged, so a bad file does not stop the finish step.
						vehicleDtcoFile.decode();
						dataDecodeStopwatch.Stop();

						DTCODeviceInfo deviceInfo = vehicleDtcoFile.getDtcoDeviceInfo();

						writeLogEntry( "Manufact-Info: " + deviceInfo + " - Decoding in " + dataDecodeStopwatch.getElapsedMilliseconds() + "ms" );

						// Device info is stored only when decoding produced it. A previously
						// stored value stays in place otherwise.
						if (deviceInfo != null) {
							PrefsHelper.saveObject(context, "DTCO_DEVICE_INFOS", deviceInfo);
						}
					} catch (Exception e) {
						LogEx.e("Failed to read VehicleDTCOFile", e);
					}
				}
			}

		} else {
			
			

			DTCORemoteDLAuthSessionConfig sessionConfig = DTCORemoteDLAuthSessionConfig.loadFromPrefs(context);
			DTCODeviceInfo dtcoDeviceInfo = PrefsHelper.loadObject(context, "DTCO_DEVICE_INFOS", null);


			// All three must hold for the device list to be consulted. Missing device info takes
			// the same session-only path as a missing config, although the log line names only the
			// config.
			if (sessionConfig != null && sessionConfig.isEnabled() && dtcoDeviceInfo != null) {

				if (sessionConfig.isCloseSessionAfterDriverCardDownloadRequired(dtcoDeviceInfo)) {
					
					writeLogEntry("DtcoDriverDownload finished: TerminateDownloadAndSession - Device is on list");

					terminateSessionAndAuth();
				} else {
					writeLogEntry("DtcoDriverDownload finished: TerminateOnlySession - Device not on list");

					dtcoConnection.TerminateOnlySession();	
				}

			} else {
								
				writeLogEntry("DtcoDriverDownload finished: TerminateOnlySession - DTCORemoteDLAuthSessionConfig is null");
				
				dtcoConnection.TerminateOnlySession();
			}		

		}
	}

	/**
	 * Maps a vehicle task to DownloadVehicleDTCOData and a driver-card task to the message type
	 * for its slot. It returns null for any other task type or slot.
	 */
	private DtcoRemoteDownloadTaskType getDownloadTaskType(IRemoteDownloadTask currentDownloadTask) {

		if (currentDownloadTask instanceof VehicleRemoteDownloadTask) {
			return DtcoRemoteDownloadTaskType.DownloadVehicleDTCOData;
		} else if (currentDownloadTask instanceof DriverCardRemoteDownloadTask) {
			DriverCardRemoteDownloadTask driverTask = (DriverCardRemoteDownloadTask) currentDownloadTask;
			if (driverTask.getDriverSlot() == DtcoDriverSlot.Driver1) {
				return DtcoRemoteDownloadTaskType.DownloadDriver1CardData;
			} else if (driverTask.getDriverSlot() == DtcoDriverSlot.Driver2) {
				return DtcoRemoteDownloadTaskType.DownloadDriver2CardData;
			}
		}

		return null;
	}

	/**
	 * Builds a smart-card channel over TCP to the proxy host and port stored in preferences.
	 * Integer.parseInt throws NumberFormatException if the port preference is missing or not
	 * numeric.
	 */
	private ISmartCardChannel getSmardCardChannel() {
		RemoteSmartCardClientChannel smardCardChannel = null;

		smardCardChannel = new RemoteSmartCardClientChannel(new TcpClientChannel(PrefsHelper.loadPref(context,
				"DTCO_REMOTE_DOWNLOAD_SMARD_CARD_AUTHENTICATION_PROXY"),
				Integer.parseInt(PrefsHelper.loadPref(context, "DTCO_REMOTE_DOWNLOAD_SMARD_CARD_AUTHENTICATION_PROXY_PORT"))),
				new AndroidAppVehicleIDAuthenticationRequestPacket(context), new SeparateThreadTimeoutHelper("RemoteSmartCardClientChannel"));
		return smardCardChannel;
	}

	/**
	 * Reads the timeout definition as XML from preferences. If the preference is absent or fails
	 * to deserialise, the definition's defaults are used. The values in effect are written to the
	 * log either way.
	 */
	private void initTimeoutDefintion() {

		String defaultSerializedTimeoutDefinition = PrefsHelper.loadPref(context, "DTCO_REMOTE_DOWNLOAD_TIMEOUT_DEFINITION");

		if (defaultSerializedTimeoutDefinition != null) {
			try {
				remoteDownloadTimeoutDefinition = (DTCORemoteDownloadTimeoutDefinition) SimpleXMLSerializer.deserializeFromString(
						DTCORemoteDownloadTimeoutDefinition.class, defaultSerializedTimeoutDefinition);
			} catch (Exception ex) {
				LogEx.e(ex);
			}
		}

		if (remoteDownloadTimeoutDefinition == null) {
			LogEx.e("RemoteDownloadTimeoutDef is null - Load Defaults");
			remoteDownloadTimeoutDefinition = new DTCORemoteDownloadTimeoutDefinition();
		}

		try {
			writeLogEntry("Timeouts: " + SimpleXMLSerializer.serializeToString(remoteDownloadTimeoutDefinition));	
		} catch (Exception e) {
			LogEx.e(e);
		}

	}

	/**
	 * Does nothing when there is no current task. Otherwise it moves the task's schedule to at
	 * least the given delay after now and logs the old and new times for comparison.
	 */
	private void setDelayForCurrentTask(int delay) {
		if (currentDownloadTask != null) {
			Date oldScheduledTime = currentDownloadTask.getScheduledTime();
			currentDownloadTask.delayTaskAtLeastAfterNow(delay, DateUtilities.getActDateTime());
			Date newScheduledTime = currentDownloadTask.getScheduledTime();
			writeLogEntry("setDelayForCurrentTask " + currentDownloadTask + " Old:" + DateUtilities.toString(oldScheduledTime) + " - New:" + DateUtilities.toString(newScheduledTime));
		}
	}

	/**
	 * Order matters: the timeout definition is loaded first, the task list is filled before its
	 * listener is registered, and the state machine is built before the debug stream and the
	 * connection callbacks are attached.
	 */
	public DtcoRemoteDownloadManager(AbstractBluetoothFmsManager bluetoothfmsmanager, IMainProcessingLogic mainProcessingLogic, RealTimeAlarmTrigger startRemoteDownloadTrigger,
			ContextWrapper context) {
		this.context = context;
		this.mainProcessingLogic = mainProcessingLogic;
		this.startRemoteDownloadTrigger = startRemoteDownloadTrigger;
		this.startRemoteDownloadTrigger.register(startRemoteDownloadTriggerListener);

		initTimeoutDefintion();

		trafficStatHelper = new TrafficStatHelper(context);
		remoteDownloadTaskList = new RemoteDownloadTaskList(context);

		//Load periodic tasks from preferences
		remoteDownloadTaskList.addPeriodicTasks(getPeriodicTaskList());
		remoteDownloadTaskList.register(newRemoteDownloadTaskListener);

		this.timeoutTimer = new SeparateThreadTimeoutHelper("DtcoRemoteDownloadManager");
		this.timeoutTimer2 = new SeparateThreadTimeoutHelper("DtcoRemoteDownloadManager2");
		seperateThreadHandler = new SeperateThreadHandler("DtcoRemoteDownloadManager");
		statemachine = new DtcoRemoteDownloadStateMachine(this);
		// The same preference switches on detailed logging in both the state machine and the
		// connection.
		statemachine.setDebugFlag(PrefsHelper.loadBooleanPref(context, "DTCO_REMOTE_DOWNLOAD_IS_DETAILED_LOGGING_ENABLED"));

		// The PrintStream flushes automatically, so each println reaches this flush. Text that is
		// not just whitespace is logged and appended to a rotating file of 512 KiB with 3
		// versions. The buffer is reset after every flush so no text is written twice.
		statemachine.setDebugStream(new PrintStream(new ByteArrayOutputStream(){
			@Override
			public void flush() {
				try {
					if (this.toString().trim().length() > 0 ) {
						LogEx.i(this.toString());

						LogFileWriter.writeEntry(this.toString(), DTCO_ERROR_LOG_DIR_NAME, "DetailedRemoteDLLogfile.txt", 512 * 1024, 3);
					}
					this.reset();
				} catch (Exception ex) {
					LogEx.e(ex);
					//discard data
				}
			}
		},true));

		downloadStopwatch = new Stopwatch();

		// Without a channel publisher no connection is built, and isEnabled reports false.
		if (bluetoothfmsmanager instanceof IChannelPublisher) {

			this.channelPublisher = (IChannelPublisher) bluetoothfmsmanager;

			ISmartCardChannel smardCardChannel = getSmardCardChannel();
			// The publisher's third channel carries the DTCO connection, with the smart-card
			// channel alongside it for authentication.
			IChannel icc = channelPublisher.getChannels()[2];

			this.dtcoConnection = new SimpleDtcoConnection(icc, smardCardChannel, timeoutTimer, timeoutTimer2, new ILogFileWriter() {
				private final LogFileWriter logwriter = new LogFileWriter();

				@Override
				public void writeEntry(String entry, String dirName, String filename, int maxbyteSize, int existingVersionsCount) {
					LogFileWriter.writeEntry(entry, dirName, filename, maxbyteSize,
							existingVersionsCount);
				}
			}, PrefsHelper.loadBooleanPref(context, "DTCO_REMOTE_DOWNLOAD_IS_DETAILED_LOGGING_ENABLED"));
			// The callbacks are attached once here and are the only route by which connection
			// results reach the state machine.
			dtcoConnection.getSessionStateChangeProcessor().add(sessionStateListener);
			dtcoConnection.getAuthenticationStateChangeProcessor().add(authenticationStateListener);
			dtcoConnection.getDownloadFinishedChangeProcessor().add(downloadStateListener);
			dtcoConnection.register(downloadProgressListener);

			this.writeLogEntry("DL Manager restart");
		}
	}

	/**
	 * Drops the current task and resets the clear flag before checking, so a task list rebuilt
	 * after clearTaskList schedules its periodic successors again.
	 */
	public void checkForNewTasks() {
		currentDownloadTask = null;
		clearTaskList = false;
		if (remoteDownloadTaskList.hasNext()) {
			statemachine.newTaskAvailable();
		}
	}

	/**
	 * Clears both error texts that getStateInfo reports.
	 */
	public void clearErrorDescription() {
		this.errorDescrption = "";
		this.dtcoConnection.resetLastError();
	}

	@Override
	public void clearTaskList() {
		LogEx.i("DtcoRemoteDownloadManager clearTaskList.");
		clearTaskList = true;
		remoteDownloadTaskList.clear();
	}

	@Override
	public void clearTaskListAndReloadPeriodicTasks(String reason) {
		writeLogEntry( "!!! ClearTaskListAndReloadPeriodicTasks - reason: " + reason );

		clearTaskList();

		remoteDownloadTaskList.addPeriodicTasks(getPeriodicTaskList());

		if (remoteDownloadTaskList.hasNext()) {
			statemachine.newTaskAvailable();
		}
	}

	public void clearTimeoutTimer() {
		timeoutTimer.stopTimeout(timeoutTimerRunnable);
	}

	@Override
	public void dispose() {
		seperateThreadHandler.destroy();
		timeoutTimer.destroy();
		timeoutTimer2.destroy();
		dtcoConnection.Terminate();
	}

	public void doAuthentication() {
		trafficStatHelper.print("RemoteDL Authentication");
		dtcoConnection.Authenticate();
	}

	/**
	 * Counts the attempt and restarts the stopwatch here, so the duration logged in doFinishTask
	 * covers the whole run from this check onward.
	 */
	public void doBluetoothConnectionCheck() {
		nrOfDownloadAttempts++;

		downloadStopwatch.Reset();
		downloadStopwatch.Start();

		if (channelPublisher.isConnected()) {
			statemachine.connectedToBluetooth();
		} else {
			errorDescrption = "Not connected to Bluetooth";
			statemachine.notConnectedToBluetooth();
		}
	}

	/**
	 * The task itself is passed as the saver for the downloaded data, which is why
	 * getDownloadedDtcoFile can later return the file from the task.
	 */
	public void doDownload(boolean terminateSession) {
		LogEx.v("Start Download");
		dtcoConnection.Download(currentDownloadTask.getDownloadType(), currentDownloadTask
				.getDownloadParameters(), currentDownloadTask, terminateSession);
	}

	public void doErrorTask() {


	}

	/**
	 * Removes or reschedules the task first, then posts taskFinished 6000 ms later, so the
	 * closing, notifying and nulling below all happen before the machine moves on.
	 * currentDownloadTask must still be set here, because the log line, closeSessions and the
	 * events all read it.
	 */
	public void doFinishTask() {
		skipCurrentDownloadTask();
		seperateThreadHandler.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				statemachine.taskFinished();
			}
		}, 6000);


		nrOfSuccessfulDownloads++;

		downloadStopwatch.Stop();
		// For example, 4 successes out of 5 attempts logs "4/5 = 80 %", computed as the rounded
		// value of 0.8 times 100.
		writeLogEntry( "Successfull DL of " + getDownloadTypeString(currentDownloadTask.getDownloadType()) + " in " + (downloadStopwatch.getElapsedMilliseconds() / 1000.0) + " sec" + " --> DL-State: " + nrOfSuccessfulDownloads + "/" + nrOfDownloadAttempts + " = " + Math.round(((double) nrOfSuccessfulDownloads / (double) nrOfDownloadAttempts) * 100) + " %");

		closeSessions();

		if ( currentDownloadTask instanceof VehicleRemoteDownloadTask ) {
			notifyEventListeners( new RemoteDownloadVehicleDataOkDtcoStateEvent() );
		}
		else if ( currentDownloadTask instanceof DriverCardRemoteDownloadTask ) {
			notifyEventListeners( new RemoteDownloadDriverDataOkDtcoStateEvent( ( ( DriverCardRemoteDownloadTask ) currentDownloadTask ).getDriverSlot() ) );
		}
		PowerManagerHelper.releaseCPULock(context, 70);

		currentDownloadTask = null;
	}

	public void doInternetConnectionCheck() {
		if (NetworkInfoHelper.isConnectedToInternet(context)) {
			statemachine.connectedToInternet();
		} else {
			statemachine.notConnectedToInternet();
		}
	}

	/**
	 * Works in UTC. Of today's and tomorrow's midnight, the one nearer to now is used, so a check
	 * shortly before midnight picks the coming one. The allowed-window edge lies at half the
	 * midnight delay on each side. For a delay of 600000 ms, a check within 5 minutes of midnight
	 * is refused and the task is pushed back by the full delay.
	 */
	public void doMidnightCheck() {
		Date utcDate = DateUtilities.toUTCDate(DateUtilities.getActDateTime());
		Date utcDateWithoutTime = DateUtilities.toDateAtMidnight(utcDate);
		Date utcNewDateWithoutTime = DateUtilities.toDateAtMidnight(DateUtilities.addDays(utcDate, 1));

		//Correction on Midnight Switch

		if (DateUtilities.getDuration(utcDate, utcDateWithoutTime) > DateUtilities.getDuration(utcDate, utcNewDateWithoutTime)) {
			utcDateWithoutTime = utcNewDateWithoutTime;
		}

		Date minTime = new Date(utcDateWithoutTime.getTime() - (getOnMidnightDelay() / 2));
		Date maxTime = new Date(utcDateWithoutTime.getTime() + (getOnMidnightDelay() / 2));

		LogEx.v("Current=" + DateUtilities.toString(utcDate) + ";" + "RevMidnight=" + DateUtilities.toString(utcDateWithoutTime) + ";" + "Min=" + DateUtilities.toString(minTime) + ";" + "Max="
				+ DateUtilities.toString(maxTime));

		// Both bounds are strict, so a time exactly on a window edge still counts as outside
		// midnight and the download is allowed.
		if ((utcDate.getTime() > minTime.getTime()) && (utcDate.getTime() < maxTime.getTime())) {
			LogEx.v("Task is during midnight");
			setDelayForCurrentTask(getOnMidnightDelay());
			statemachine.downloadNotAllowed();

			writeLogEntry( "Delay current task because it's midnight UTC. DTCO is too busy." );
		} else {
			LogEx.v("Task is not during midnight");
			statemachine.downloadAllowed();
		}
	}



	/**
	 * The counter is checked before it is incremented, so the first two no-card results only raise
	 * the count. From the third one on, a Driver2 task is dropped and a Driver1 task is delayed,
	 * and listeners are told each time. Tasks that are not driver-card tasks are ignored.
	 */
	public void doNoCardInSlotTask() {
		if (currentDownloadTask instanceof DriverCardRemoteDownloadTask) {

			DriverCardRemoteDownloadTask driverTask = (DriverCardRemoteDownloadTask) currentDownloadTask;

			if (driverTask.getNoCardInSlotCounter() >= 2) {

				skipCurrentDriverDownloadTaskOnDemand(driverTask);
				notiyNoCardInSlotListener(driverTask);
			}

			driverTask.setNoCardInSlotCounter(driverTask.getNoCardInSlotCounter() + 1);
		}
	}

	/**
	 * While roaming, a download is allowed only if the roaming preference is set. Otherwise the
	 * task is delayed by the roaming delay before the refusal event.
	 */
	public void doRoamingCheck() {
		if (DeviceInfoHelper.isRoaming(context)) {
			if (PrefsHelper.loadBooleanPref(context, "DTCO_REMOTE_DOWNLOAD_IN_ROAMING_ENABLED")) {
				statemachine.downloadAllowed();
			} else {
				setDelayForCurrentTask(getOnRoamingDelay());
				statemachine.downloadNotAllowed();
			}
		} else {
			statemachine.downloadAllowed();
		}
	}

	/**
	 * A missing message or attachment counts as a send failure and returns before listeners hear
	 * anything. A send that is not allowed, or a task that is not meant to be sent, still notifies
	 * listeners and reports success. Any exception, including one from reading the file name, ends
	 * in sendFailure.
	 */
	public void doSendFile() {
		try {
			IDtcoFile dtcoFile = currentDownloadTask.getDownloadedDtcoFile();
			if (currentDownloadTask.isSendFile()) {
				if (currentDownloadTask.isSendAllowed(dtcoFile)) {
					LogEx.i("RemoteDownload soll versendet werden");
					AbstractMessage msg = currentDownloadTask.getRemoteDownloadMessage(context);
					if ((msg == null) || (msg.getAttachment() == null) || (msg.getAttachment().getData(context) == null)) {
						writeLogEntry("RemoteDownloadMessage is empty!");
						setErrorDesc("RemoteDownloadMessage is empty!");
						statemachine.sendFailure();
						return;
					}
					mainProcessingLogic.send(msg);
					writeLogEntry( "DtcoDownload send: " + dtcoFile.getFileName() + "  MessageId: " + msg.getID() );

				} else {
					writeLogEntry("RemoteDownloadMessage send is not allowed (Perhaps wrong driver)!");
				}
			} else {
				LogEx.i("RemoteDL soll nicht versendet werden");
			}
			notifyListeners(dtcoFile, currentDownloadTask);
			statemachine.sendWasSuccessful();
		} catch (Exception ex) {
			writeLogEntry("SendFailure " + ex.getMessage() + ConsoleLogger.getStackTrace(ex));
			setErrorDesc("SendFailure " + ex.getMessage() + ConsoleLogger.getStackTrace(ex));
			statemachine.sendFailure();
		}
	}


	/**
	 * Only cancels the pending alarm. The task stays in the list.
	 */
	public void dropTask() {
		startRemoteDownloadTrigger.stop();
	}

	public int getAuthenticationTimeout() {
		return remoteDownloadTimeoutDefinition.getAuthenticationTimeout();
	}

	/**
	 * The block count is returned as text for display.
	 */
	public String getDownloadBlockCounter() {
		return dtcoConnection.getNrOfDownloadedBlocks() + "";
	}

	public String getDownloadCardSlot() {
		String downloadCardSlot = "?";
		if (currentDownloadTask instanceof DriverCardRemoteDownloadTask) {
			DriverCardRemoteDownloadTask driverTask = (DriverCardRemoteDownloadTask) currentDownloadTask;
			downloadCardSlot = driverTask.getDriverSlot().toString();
		}
		return downloadCardSlot;
	}

	public int getDownloadTimeout() {
		return remoteDownloadTimeoutDefinition.getDownloadTimeout();
	}

	public int getDriverCardNoInSlotDelay() {
		return remoteDownloadTimeoutDefinition.getOnDriverCardNotInSlotDelay();
	}

	/**
	 * Takes whatever task the list returns as next, which may be null.
	 */
	public void getNextTask() {
		currentDownloadTask = remoteDownloadTaskList.getNext();
		LogEx.v("DtcoRemoteDownloadManager : currentDownloadTask " + currentDownloadTask);
	}

	public int getOnErrorWaitTime() {
		return remoteDownloadTimeoutDefinition.getOnErrorWaitTime();
	}

	public int getOnMidnightDelay() {
		return remoteDownloadTimeoutDefinition.getOnMidnightDelay();
	}

	public int getOnRoamingDelay() {
		return remoteDownloadTimeoutDefinition.getOnRoamingDelay();
	}

	/**
	 * Returns null when the preference is missing, empty or cannot be deserialised. In that case
	 * the task list receives null in the constructor and in the reload.
	 */
	public PeriodicDtcoRemoteDownloadTaskDefinitionList getPeriodicTaskList() {
		PeriodicDtcoRemoteDownloadTaskDefinitionList result = null;
		String serializedstring = PrefsHelper.loadString(context, "DTCO_REMOTE_DOWNLOAD_PERIODIC_TASKS_LIST", null);

		if (serializedstring != null && serializedstring.length()!=0) {
			try {
				result = (PeriodicDtcoRemoteDownloadTaskDefinitionList) SimpleXMLSerializer.deserializeFromString(PeriodicDtcoRemoteDownloadTaskDefinitionList.class, serializedstring);
			} catch (Exception e) {
				LogEx.e("RemoteDownloadTaskList Deserialisierung der PeriodicDtcoRemoteDownloadTaskDefinitionList schlug fehl.", e);
			}
		}
		return result;
	}

	public int getSessionOpenTimeout() {
		return remoteDownloadTimeoutDefinition.getSessionOpenTimeout();
	}

	@Override
	public DtcoRemoteDownloadStateInfo getStateInfo() {
		DtcoRemoteDownloadStateInfo result = new DtcoRemoteDownloadStateInfo();

		result.currentStateName = statemachine.getState().getName();
		result.currentStateName = result.currentStateName.replace("DtcoRemoteDownloadStateMachineMap.", "");

		if (result.currentStateName.equals("Download") || result.currentStateName.equals("DownloadWithPreviousAuthentication")) {
			result.currentStateName += " - Block: " + dtcoConnection.getNrOfDownloadedBlocks();
		}

		result.currentTask = currentDownloadTask;
		result.nrOfDownloadTasks = remoteDownloadTaskList.size();
		result.isEnabled = isEnabled();
		result.stateMachineErrorDescription = errorDescrption;
		result.dtcoErrorDescription = dtcoConnection.getLastError();
		return result;
	}

	public boolean hasStoneridgeCloseAuthBug() {
		return dtcoConnection.hasStoneridgeCloseAuthBug();
	}

	public boolean isDownloadSessionOpen() {
		writeLogEntry("IsDownloadSessionOpen Check: " + isDownloadSessionOpen);

		return isDownloadSessionOpen;
	}

	@Override
	public boolean isEnabled() {
		// Requires both a channel publisher from the constructor and the enabled preference.
		return (channelPublisher != null) && PrefsHelper.loadBooleanPref(context, "DTCO_REMOTE_DOWNLOAD_ENABLED");
	}

	public void notifyEventListeners(IDtcoStateEvent event) {
		for (IDtcoStateEventListener e : remoteDownloadStateListeners) {
			e.onStateEvent(event);
		}
	}

	public void notifyListeners(IDtcoFile dtcoFile, IRemoteDownloadTask task) {
		for (IDtcoRemoteDownloadFinishedListener currentListener : remoteDownloadFinishedListeners) {
			currentListener.onDownloadFinished(dtcoFile, task);
		}
	}

	public void notifyListenersNoCardInSlot(CardSlot slot) {
		for (IDtcoRemoteDownloadFinishedListener currentListener : remoteDownloadFinishedListeners) {
			currentListener.onNoCardInSlot(slot);
		}
	}

	/**
	 * Event listeners are told the driver slot. Finished-listeners get Driver1 as Driver and
	 * Driver2 as CoDriver, and for any other slot they are not called.
	 */
	public void notiyNoCardInSlotListener(DriverCardRemoteDownloadTask driverTask) {
		LogEx.w("Download ohne Karte in Slot " + driverTask.getDriverSlot());
		notifyEventListeners(new RemoteDownloadNoCardInSlotDtcoStateEvent(driverTask.getDriverSlot()));
		if (driverTask.getDriverSlot() == DtcoDriverSlot.Driver1) {

			notifyListenersNoCardInSlot(CardSlot.Driver);
		} else if (driverTask.getDriverSlot() == DtcoDriverSlot.Driver2) {
			notifyListenersNoCardInSlot(CardSlot.CoDriver);
		}

	}

	public void onLowMemory() {
		this.writeLogEntry("DL Manager on Low Memory");
	}

	public void openSession() {
		dtcoConnection.OpenSession();
	}

	@Override
	public String printTaskList() {
		return remoteDownloadTaskList.printSortedList();
	}

	@Override
	public void register(IDtcoRemoteDownloadFinishedListener listener) {
		if (!remoteDownloadFinishedListeners.contains(listener)) {
			remoteDownloadFinishedListeners.add(listener);
		}
	}

	/**
	 * diff is the sign-flipped duration from now to the task's scheduled time. A diff of 10000 or
	 * less runs the task at once on the current thread. A larger diff arms the one-shot alarm,
	 * whose listener posts doTask when it fires.
	 */
	public void scheduleNewTask() {
		Date scheduledTime = this.currentDownloadTask.getScheduledTime();
		long diff = DateUtilities.getDurationFromNowAsLong(scheduledTime) * -1;
		writeLogEntry("DtcoRemoteDownloadManager : Schedule next task at " + DateUtilities.toString(scheduledTime) + " Current Time : " + DateUtilities.getActDateTimeString() + " Diff: " + diff);

		if (diff <= 10000) {
			statemachine.doTask();
		} else {
			writeLogEntry("DtcoRemoteDownloadManager - start AlarmTimer for " +  DateUtilities.toString( scheduledTime ) );
			startRemoteDownloadTrigger.startOnce(scheduledTime);
		}
	}

	/**
	 * Raises nothing when there is no current task or when its type is neither vehicle nor driver
	 * card.
	 */
	public void sendDownloadFailureEvent() {
		if (currentDownloadTask != null) {
			if (currentDownloadTask instanceof VehicleRemoteDownloadTask) {
				notifyEventListeners(new RemoteDownloadVehicleDataFailureDtcoStateEvent());
			} else if (currentDownloadTask instanceof DriverCardRemoteDownloadTask) {
				DriverCardRemoteDownloadTask driverTask = (DriverCardRemoteDownloadTask) currentDownloadTask;
				notifyEventListeners(new RemoteDownloadDriverDataFailureDtcoStateEvent(driverTask.getDriverSlot()));
			}
		}
	}

	public void setStoneridgeCloseAuthBugDone(){
		dtcoConnection.setStoneridgeCloseAuthBugDone();
	}

	/**
	 * For a periodic task the next occurrence is computed before the current one is removed, and
	 * it is added cleared only while the clear flag is false. Other tasks are simply removed from
	 * the list.
	 */
	public void skipCurrentDownloadTask() {
		if (currentDownloadTask instanceof IPeriodicRemoteDownloadTask) {
			IPeriodicRemoteDownloadTask t = (IPeriodicRemoteDownloadTask) currentDownloadTask;
			IPeriodicRemoteDownloadTask newTask = t.getNextTask(context);

			remoteDownloadTaskList.remove(currentDownloadTask);

			if (!this.clearTaskList) {
				newTask.clear();
				remoteDownloadTaskList.add(newTask);
			}
		} else {
			remoteDownloadTaskList.remove(currentDownloadTask);
		}
	}

	/**
	 * A Driver2 task is dropped and the stored no-card error is reset. A Driver1 task stays in the
	 * list but is pushed back by the no-card delay.
	 */
	protected void skipCurrentDriverDownloadTaskOnDemand(DriverCardRemoteDownloadTask task) {
		if (task.getDriverSlot() == DtcoDriverSlot.Driver2) {
			skipCurrentDownloadTask();
			dtcoConnection.resetLastError();
			LogEx.v("Skip Download Task - Driver2 skip");
		}
		if (task.getDriverSlot() == DtcoDriverSlot.Driver1) {
			setDelayForCurrentTask(getDriverCardNoInSlotDelay());
			LogEx.v("Skip Download Task - Driver1 delay");
		}
	}

	@Override
	public void start() {
		LogEx.v("DtcoRemoteDownloadManager try start");
		this.nrOfTimeChangesSinceStart = 0;
		seperateThreadHandler.init();
		seperateThreadHandler.getHandler().post(new Runnable() {
			public void run() {

				timeoutTimer.init();
				timeoutTimer2.init();
				statemachine.enterStartState();
				statemachine.start();
			}
		});
		LogEx.v("DtcoRemoteDownloadManager started");
	}

	/**
	 * Any timeout already armed is stopped first, so at most one timeout is pending at a time.
	 */
	public void startTimeoutTimer(int timeout) {
		timeoutTimer.stopLastAndSetNewTimeout(timeout, timeoutTimerRunnable);
	}

	@Override
	public void stop() {
		LogEx.v("DtcoRemoteDownloadManager try stop");
		this.writeLogEntry("DL Manager stop");
		this.startRemoteDownloadTrigger.stop();
		statemachine.stop();
		LogEx.v("DtcoRemoteDownloadManager stopped");
	}

	public void terminateDtcoConnection() {
		dtcoConnection.Terminate();
	}

	public void terminateSession() {
		dtcoConnection.TerminateOnlySession();
	}

	/**
	 * Ends both the download and the session on the connection, and records that the session is no
	 * longer open.
	 */
	public void terminateSessionAndAuth() {
		dtcoConnection.TerminateDownloadAndSession();
		setDownloadSessionOpen(false);
	}

	@Override
	public void unRegister(IDtcoRemoteDownloadFinishedListener listener) {
		if (remoteDownloadFinishedListeners.contains(listener)) {
			remoteDownloadFinishedListeners.remove(listener);
		}
	}

	/**
	 * Logs the state-machine error and the connection error together on one line.
	 */
	public void writeLogEntry() {
		DtcoRemoteDownloadStateInfo stateInfo = getStateInfo();
		writeLogEntry(stateInfo.stateMachineErrorDescription + " -- " + stateInfo.dtcoErrorDescription);
	}

	@Override
	public void register(IDtcoStateEventListener listener) {
		if (!remoteDownloadStateListeners.contains(listener)) {
			remoteDownloadStateListeners.add(listener);
		}
	}

	@Override
	public void unRegister(IDtcoStateEventListener listener) {
		if (remoteDownloadStateListeners.contains(listener)) {
			remoteDownloadStateListeners.remove(listener);
		}
	}

	/**
	 * Every entry goes to the verbose log and to RemoteDLLogfile.txt in the DTCO directory.
	 */
	public void writeLogEntry(String entry) {
		LogEx.v(entry);
		LogFileWriter.writeLargeLog(entry, DTCO_ERROR_LOG_DIR_NAME, DTCO_ERROR_LOG_FILE_NAME);
	}

	/**
	 * Gives a readable name for the three known download types, used in the success log. Any other
	 * value gives "Unkown".
	 */
	private String getDownloadTypeString(int downloadType) {
		if (downloadType == DtcoDownloadType.DownloadDriverCardDataWithVehicleOverview) {
			return "DriverCardData";
		}
		if (downloadType == DtcoDownloadType.DownloadCompleteVehicleData) {
			return "VehicleDTCOData";
		}
		if (downloadType == DtcoDownloadType.DownloadCompleteVehicleDataWithDetailedSpeed) {
			return "VehicleDTCODataWithDetailedSpeed";
		}
		return "Unkown";
	}

	public void setDownloadSessionOpen(boolean isDownloadSessionOpen) {
		this.isDownloadSessionOpen = isDownloadSessionOpen;
	}

	public void setErrorDesc(String errorDescrption) {
		this.errorDescrption = errorDescrption;
	}
}
