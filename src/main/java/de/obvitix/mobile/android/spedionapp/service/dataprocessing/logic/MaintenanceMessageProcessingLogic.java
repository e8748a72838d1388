package de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TrailerManagementProcessBundle;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataSource;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.data.LoadCarrier;
import de.obvitix.mobile.android.spedionapp.model.data.Trailer;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleManagementData;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.TextAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.DeviceInfoMaintenanceMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.GetAllPreferencesMaintenanceMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.GetOpenTextAndTourMsgsMaintenanceMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.LogOutByOtherUserMaintenanceMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.LogOutUserMaintenanceMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.MaintenanceMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.AbstractMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.BluetoothResetMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.CPUUsageMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.CalculateFileSizesMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.CangineCommandInitCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.ClearAttachmentDBMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.DeleteAllFilesInDirMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.DeleteAllIncomingMessagesMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.DeleteAllOutgoingMessagesMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.DeleteAllToursMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.DeleteFileOnSDMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.DeleteFirstOutgoingMessageMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.DeleteTourByIdMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.DisableWiFiMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.DownloadAndInstallAppMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.ExternalAppsPackageNamesContentMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.FileRequestMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.GetAndoridLogMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.GetAppInfosMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.GetCurrentTireInfoMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.GetDeviceInfosMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.GetDirectoryAsZipMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.GetDirectoryListMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.GetDriveAndResetTimesLogCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.GetEcoClusterMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.GetFilteredLogcatMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.GetTaskListStatusMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.GetTrailerAttachViaBLEStatusMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.IMaintenanceCommandVisitor;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.KnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.KnoxStatusLogMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.ListGalleryContentMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.LogOutByOtherUserMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.LogOutUserMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.MeasureInternetSpeedMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.NaviWrapperLogfileRequestMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.NavigationMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.PositionPollMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.ReloadAllIncomingMessagesAndToursMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.RemoteMaintenanceStartMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.ResetDriveAndResetTimesMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.ResetGpsServiceMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.ResetObvitixAppMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.ResetUpdateDownloaderMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.ResetWebViewCacheMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.RestartServiceWorkerMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.ShowTireAlarmMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.StartAppMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.TrailerDetachMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.TrailerManagementResetMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.TruckBoxConfigReadMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.TruckBoxConfigWriteMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.TruckBoxLogMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.TruckBoxRebootMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.UpdateAppMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.WriteFileOnSDMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.attachment.AttachmentManagerDeleteAllDownloadsMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.attachment.AttachmentManagerDownloadAllMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.attachment.AttachmentManagerQuitAllDownloadsMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.deviceinfo.DeviceInfoMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.document.DocumentDeleteAllDownloadMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.document.DocumentDoDownloadMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.document.DocumentResetMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.preference.GetAllPreferencesMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.preference.PreferenceEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.preference.ResetPreferenceMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.preference.SetPreferenceMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.remotedownload.DtcoRemoteDownloadClearTaskListAndReloadPeriodicTasksCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.remotedownload.DtcoRemoteDownloadClearTaskListCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.remotedownload.DtcoRemoteDownloadGetTaskListCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.remotedownload.DtcoRemoteDownloadInitCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.remotedownload.DtcoRemoteDownloadTaskCommandEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tire.TireInfoForMessaging;
import de.obvitix.mobile.android.spedionapp.model.task.Task;
import de.obvitix.mobile.android.spedionapp.model.tire.TireInfoForProcessing;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataStorageManager;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.helpers.FilePathHelper;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.helpers.SupportInfoMessageHelper;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.BluetoothHelper;
import de.obvitix.mobile.android.spedionapp.service.device.gps.GpsPositionCache;
import de.obvitix.mobile.android.spedionapp.service.device.log.LogCatMessageFetcher;
import de.obvitix.mobile.android.spedionapp.service.dtoc.IRemoteDownloadManager;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.ITruckBoxFmsManager;
import de.obvitix.mobile.android.spedionapp.ui.gallery.GalleryHelper;
import de.obvitix.mobile.android.spedionapp.ui.internetSpeedTest.InternetSpeedTestForTourViewerCommand;
import de.obvitix.mobile.android.spedionapp.ui.trailer.TrailerManagementController;
import de.obvitix.mobile.android.spedionapp.util.externalApps.ExternalAppsStartHelper;
import de.obvitix.mobile.android.spedionapp.util.file.treesize.FileSizeTreeNode;
import de.obvitix.mobile.android.spedionapp.util.file.treesize.TreeSizeAnalyzer;
import de.obvitix.mobile.android.spedionapp.util.info.CpuUsageHelper;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxCommandExecutor;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxResponseSender;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.update.AppUpdateCheck;
import de.obvitix.mobile.android.spedionapp.util.update.tasks.AppUpdateParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Runs the commands of maintenance ("ctrl") messages from the back office or the event engine.
 * Each command of a message is visited in turn; a command that fails is logged and ends the
 * message. Commands asking for information answer with a support-info action carrying the text or
 * file, or with their own message (device infos, preferences, app infos, eco clusters, tire info).
 * Long-running work (downloads, updates, speed test, logcat) runs on a thread of its own.
 */
public class MaintenanceMessageProcessingLogic extends SupportInfoMessageHelper implements IMessageProcessingLogic, IMaintenanceCommandVisitor {

	private final DataProcessingService dataProcessingService;
	private final MainProcessingLogic mainLogic;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public MaintenanceMessageProcessingLogic(MainProcessingLogic mainProcessingLogic, DataProcessingService dataProcessingService) {
		super(mainProcessingLogic);
		this.mainLogic = mainProcessingLogic;
		this.dataProcessingService = dataProcessingService;
	}

	@Override
	public void processRecievedMessage(IMessage message) {
		if (message instanceof MaintenanceMessage) {
			LogEx.i("Maintenance message received: " + message.getID());
			AbstractMaintenanceCommand.visit((MaintenanceMessage) message, this);
		}
	}

	// ############################################################################
	// # Helpers
	// ############################################################################

	private ContextWrapper getContext() {
		return dataProcessingService;
	}

	private void sendText(String fileName, String text) {
		Action action = createSupportInfoWithAttachmentAction();
		action.setAttachment(new TextAttachment(fileName, text, getContext()));
		mainProcessingLogic.send(action);
	}

	private void sendFile(final File file, String info) {
		sendFileAsSupportInfoMessage(() -> file, info);
	}

	private void runInBackground(String name, Runnable runnable) {
		new Thread(() -> {
			try {
				runnable.run();
			} catch (Exception e) {
				LogEx.e("Maintenance command " + name + " failed", e);
			}
		}, "Maintenance-" + name).start();
	}

	/**
	 * Hands a command message to the screens through the command storage (they show the logout).
	 */
	private void forwardToUi(MaintenanceMessage message) {
		try {
			message.setTime(new Date());
			message.generateUIDForMessage();
			DataStorageManager.getInstance().getStorage(DataType.COMMAND).add(message);
		} catch (IOException e) {
			LogEx.e(e);
		}
	}

	private void deleteAllOf(DataType dataType) {
		try {
			DataStorageManager.getInstance().getStorage(dataType).deleteAll(DataSource.WEBSERVICE);
		} catch (IOException e) {
			LogEx.e(e);
		}
	}

	private void updateApp(String url, boolean forced, boolean silent) {
		runInBackground("Update", () -> {
			AppUpdateCheck check = new AppUpdateCheck(getContext(), new AppUpdateParameter(forced, silent));
			if (url == null || url.isEmpty()) {
				check.installAppOrUpdateWithConfigurations(check);
			} else {
				check.installAppOrUpdateWithConfigurations(check, url);
			}
		});
	}

	private ITruckBoxFmsManager getTruckBoxFmsManager() {
		IFmsManager fmsManager = dataProcessingService.getFmsManger();
		if (fmsManager instanceof ITruckBoxFmsManager) {
			return (ITruckBoxFmsManager) fmsManager;
		}
		LogEx.w("No TruckBox FMS manager for the maintenance command");
		return null;
	}

	// ############################################################################
	// # Device, app and files
	// ############################################################################

	@Override
	public void visit(BluetoothResetMaintenanceCommand bluetoothResetMaintenanceCommand) {
		BluetoothHelper.disableBluetooth(getContext());
		mainHandler.postDelayed(() -> BluetoothHelper.enableBluetooth(getContext()), 5000);
	}

	@Override
	public void visit(CPUUsageMaintenanceCommand cpuUsageMaintenanceCommand) {
		runInBackground("CpuUsage", () -> sendText("CpuUsage.txt", CpuUsageHelper.getCPUUsageLog()));
	}

	@Override
	public void visit(CalculateFileSizesMaintenanceCommand calculateFileSizesMaintenanceCommand) {
		runInBackground("FileSizes", () -> {
			FileSizeTreeNode tree = TreeSizeAnalyzer.buildFileSizeTree(getContext());
			File output = FileHelper.getFileInTempFolder("FileSizes.txt");
			tree.buildStringRepresentation(output);
			sendFile(output, "FileSizes.txt");
		});
	}

	@Override
	public void visit(DeleteAllFilesInDirMaintenanceCommand deleteAllFilesInDirMaintenanceCommand) {
		File dir = FilePathHelper.getDirFromCommandPath(deleteAllFilesInDirMaintenanceCommand.path);
		Pattern pattern = deleteAllFilesInDirMaintenanceCommand.regEX == null ? null : Pattern.compile(deleteAllFilesInDirMaintenanceCommand.regEX);
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile() && (pattern == null || pattern.matcher(file.getName()).matches())) {
					LogEx.i("Maintenance: delete " + file.getAbsolutePath() + " " + file.delete());
				}
			}
		}
	}

	@Override
	public void visit(DeleteFileOnSDMaintenanceCommand deleteFileOnSDMaintenanceCommand) {
		File file = FilePathHelper.getFileFromCommandPath(deleteFileOnSDMaintenanceCommand.path);
		LogEx.i("Maintenance: delete " + file.getAbsolutePath() + " " + file.delete());
	}

	@Override
	public void visit(WriteFileOnSDMaintenanceCommand writeFileOnSDMaintenanceCommand) {
		File file = FilePathHelper.getFileFromCommandPath(writeFileOnSDMaintenanceCommand.path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		// The content comes Base64 encoded, like inline attachments.
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(android.util.Base64.decode(writeFileOnSDMaintenanceCommand.fileData, android.util.Base64.DEFAULT));
		} catch (IOException | IllegalArgumentException e) {
			LogEx.e("Maintenance: write " + file.getAbsolutePath() + " failed", e);
		}
	}

	@Override
	public void visit(FileRequestMaintenanceCommand fileRequestMaintenanceCommand) {
		final String path = fileRequestMaintenanceCommand.path;
		sendFileAsSupportInfoMessage(() -> FilePathHelper.getFileFromCommandPath(path), path);
	}

	@Override
	public void visit(GetDirectoryAsZipMaintenanceCommand getDirectoryAsZipMaintenanceCommand) {
		final String path = getDirectoryAsZipMaintenanceCommand.path;
		runInBackground("Zip", () -> sendFileAsSupportInfoMessage(() -> {
			File dir = FilePathHelper.getDirFromCommandPath(path);
			File zip = FileHelper.getFileInTempFolder(dir.getName() + ".zip");
			try {
				FileHelper.zipDir(zip, dir);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			return zip;
		}, path));
	}

	@Override
	public void visit(GetDirectoryListMaintenanceCommand getDirectoryListMaintenanceCommand) {
		File dir = FilePathHelper.getDirFromCommandPath(getDirectoryListMaintenanceCommand.path);
		StringBuilder text = new StringBuilder(dir.getAbsolutePath()).append("\r\n");
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				text.append(file.isDirectory() ? "<DIR> " : "      ").append(file.getName()).append(" | ").append(file.length())
						.append(" | ").append(new Date(file.lastModified())).append("\r\n");
			}
		}
		sendText("DirectoryList.txt", text.toString());
	}

	@Override
	public void visit(DisableWiFiMaintenanceCommand disableWiFiMaintenanceCommand) {
		WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(android.content.Context.WIFI_SERVICE);
		if (wifiManager != null) {
			wifiManager.setWifiEnabled(false);
		}
	}

	@Override
	public void visit(DownloadAndInstallAppMaintenanceCommand downloadAndInstallAppMaintenanceCommand) {
		updateApp(downloadAndInstallAppMaintenanceCommand.appDownloadURL, downloadAndInstallAppMaintenanceCommand.enableForcedUpdate,
				downloadAndInstallAppMaintenanceCommand.enableSilentUpdate);
	}

	@Override
	public void visit(UpdateAppMaintenanceCommand updateAppMaintenanceCommand) {
		updateApp(null, updateAppMaintenanceCommand.enableForcedUpdate, updateAppMaintenanceCommand.enableSilentUpdate);
	}

	@Override
	public void visit(ResetUpdateDownloaderMaintenanceCommand resetUpdateDownloaderMaintenanceCommand) {
		new AppUpdateCheck(getContext()).reset();
	}

	@Override
	public void visit(ExternalAppsPackageNamesContentMaintenanceCommand externalAppsPackageNamesContentMaintenanceCommand) {
		StringBuilder text = new StringBuilder();
		for (ApplicationInfo info : getContext().getPackageManager().getInstalledApplications(0)) {
			if (getContext().getPackageManager().getLaunchIntentForPackage(info.packageName) != null) {
				text.append(info.packageName).append("\r\n");
			}
		}
		sendText("ExternalAppsPackageNames.txt", text.toString());
	}

	@Override
	public void visit(StartAppMaintenanceCommand startAppMaintenanceCommand) {
		Intent intent = startAppMaintenanceCommand.packageName == null ? null
				: getContext().getPackageManager().getLaunchIntentForPackage(startAppMaintenanceCommand.packageName);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
		} else {
			LogEx.w("Maintenance: app not installed " + startAppMaintenanceCommand.packageName);
		}
	}

	@Override
	public void visit(RemoteMaintenanceStartMaintenanceCommand remoteMaintenanceStartMaintenanceCommand) {
		new ExternalAppsStartHelper().startRemoteMaintenanceWithPrefConfigs(getContext(), mainHandler, null);
	}

	@Override
	public void visit(ListGalleryContentMaintenanceCommand listGalleryContentMaintenanceCommand) {
		StringBuilder text = new StringBuilder(GalleryHelper.getGalleryPath(getContext())).append("\r\n");
		File[] files = GalleryHelper.getFilesFromGalleryFolder(getContext(), null);
		if (files != null) {
			for (File file : files) {
				text.append(file.getName()).append(" | ").append(file.length()).append("\r\n");
			}
		}
		sendText("GalleryContent.txt", text.toString());
	}

	@Override
	public void visit(ResetObvitixAppMaintenanceCommand resetObvitixAppMaintenanceCommand) {
		PrefsHelper.resetApplicationAndDeleteAllPrefs(getContext());
	}

	@Override
	public void visit(ResetWebViewCacheMaintenanceCommand resetWebViewCacheMaintenanceCommand) {
		// The browser screen clears its cache on the next start.
		PrefsHelper.savePref(getContext(), "WEBVIEW_CACHE_RESET_REQUIRED", "true");
	}

	@Override
	public void visit(RestartServiceWorkerMaintenanceCommand restartServiceWorkerMaintenanceCommand) {
		dataProcessingService.restartServiceWorker(restartServiceWorkerMaintenanceCommand.serviceWorkerName);
	}

	@Override
	public void visit(ResetGpsServiceMaintenanceCommand resetGpsServiceMaintenanceCommand) {
		GpsPositionCache gps = GpsPositionCache.getInstance();
		if (gps != null) {
			gps.resetAGPSCache();
			gps.resetPosition();
		}
	}

	@Override
	public void visit(PositionPollMaintenanceCommand positionPollMaintenanceCommand) {
		mainProcessingLogic.send(ActionDefinitionBuilder.getInstance(getContext())
				.getStaticActionDefinition(StaticActionDefinitionTypes.Positionsmeldung).getAction(getContext()));
	}

	@Override
	public void visit(MeasureInternetSpeedMaintenanceCommand measureInternetSpeedMaintenanceCommand) {
		runInBackground("SpeedTest", () -> {
			InternetSpeedTestForTourViewerCommand test = new InternetSpeedTestForTourViewerCommand();
			test.runTests();
			sendText("InternetSpeedTest.txt", test.buildResults("MaintenanceCommand"));
		});
	}

	// ############################################################################
	// # Logs and infos
	// ############################################################################

	@Override
	public void visit(GetAndoridLogMaintenanceCommand getAndoridLogMaintenanceCommand) {
		if (dataProcessingService.getAndroidLoggingServiceWorker() != null) {
			runInBackground("AndroidLog", () -> dataProcessingService.getAndroidLoggingServiceWorker().sendLog());
		}
	}

	@Override
	public void visit(GetFilteredLogcatMaintenanceCommand getFilteredLogcatMaintenanceCommand) {
		runInBackground("Logcat", () -> {
			String log = LogCatMessageFetcher.readLog(getFilteredLogcatMaintenanceCommand.getBuffer(),
					getFilteredLogcatMaintenanceCommand.getTag(), getFilteredLogcatMaintenanceCommand.getLength());
			File file = LogCatMessageFetcher.writeLogToFile(log, FileHelper.getFileInTempFolder("FilteredLogcat.txt"));
			sendFile(file, "FilteredLogcat.txt");
		});
	}

	@Override
	public void visit(GetAppInfosMaintenanceCommand getAppInfosMaintenanceCommand) {
		try {
			mainProcessingLogic.send(InfoMessageBuilder.buildInfoMessage(dataProcessingService));
		} catch (Exception e) {
			LogEx.e(e);
			mainProcessingLogic.send(InfoMessageBuilder.buildErrorInfoMessage(dataProcessingService, "App infos failed: " + e));
		}
	}

	@Override
	public void visit(GetDeviceInfosMaintenanceCommand getDeviceInfosMaintenanceCommand) {
		mainProcessingLogic.send(DeviceInfoMaintenanceMessage.generate(getContext()));
	}

	@Override
	public void visit(DeviceInfoMaintenanceCommand deviceInfoMaintenanceCommand) {
		// Device infos are sent by the app; one that arrives has nothing to do here.
		LogEx.i("Maintenance: device info command received, nothing to do");
	}

	@Override
	public void visit(GetEcoClusterMaintenanceCommand getEcoClusterMaintenanceCommand) {
		IMessage message = EcoClusterMessageBuilder.buildEcoClusterMessage(dataProcessingService);
		if (message != null) {
			mainProcessingLogic.send(message);
		}
	}

	@Override
	public void visit(GetDriveAndResetTimesLogCommand getDriveAndResetTimesLogCommand) {
		final String path = "/Logs/DriveAndRestTimesAnalysisImprovedLog.txt";
		sendFileAsSupportInfoMessage(() -> FilePathHelper.getFileFromCommandPath(path), path);
	}

	@Override
	public void visit(KnoxStatusLogMaintenanceCommand knoxStatusLogMaintenanceCommand) {
		final String path = "/Logs/KnoxLog.txt";
		sendFileAsSupportInfoMessage(() -> FilePathHelper.getFileFromCommandPath(path), path);
	}

	@Override
	public void visit(NaviWrapperLogfileRequestMaintenanceCommand naviWrapperLogfileRequestMaintenanceCommand) {
		runInBackground("NaviLog", () -> sendFileAsSupportInfoMessage(dataProcessingService::loadNaviWrapperLogFile, "NaviWrapperLog"));
	}

	@Override
	public void visit(GetTaskListStatusMaintenanceCommand getTaskListStatusMaintenanceCommand) {
		StringBuilder text = new StringBuilder();
		if (dataProcessingService.getTaskManager() != null && dataProcessingService.getTaskManager().getActiveTasks() != null) {
			for (Task task : dataProcessingService.getTaskManager().getActiveTasks()) {
				text.append(task).append(" | overdue: ").append(task.isOverdue()).append("\r\n");
			}
		}
		sendText("TaskListStatus.txt", text.toString());
	}

	@Override
	public void visit(GetTrailerAttachViaBLEStatusMaintenanceCommand getTrailerAttachViaBLEStatusMaintenanceCommand) {
		sendText("TrailerAttachViaBLEStatus.txt", String.valueOf(dataProcessingService.getTrailerAttachViaBLEStatus()));
	}

	@Override
	public void visit(GetCurrentTireInfoMaintenanceCommand getCurrentTireInfoMaintenanceCommand) {
		TireInfoForProcessing tireInfo = dataProcessingService.tireInfoCache == null ? null : dataProcessingService.tireInfoCache.getTireInfo();
		if (tireInfo == null) {
			sendText("TireInfo.txt", "No tire info available");
			return;
		}
		Action action = new Action();
		action.tireInfo = new TireInfoForMessaging(tireInfo);
		action.eventcode = ActionDefinitionBuilder.getInstance(getContext()).getStaticActionDefinitionFormNr(StaticActionDefinitionTypes.TireInfo);
		mainProcessingLogic.send(action);
	}

	@Override
	public void visit(ShowTireAlarmMaintenanceCommand showTireAlarmMaintenanceCommand) {
		if (dataProcessingService.tireServiceWorker != null) {
			dataProcessingService.tireServiceWorker.onTireAlarmMaintenanceCommand();
		}
	}

	// ############################################################################
	// # Messages, tours, users
	// ############################################################################

	@Override
	public void visit(ClearAttachmentDBMaintenanceCommand clearAttachmentDBMaintenanceCommand) {
		dataProcessingService.clearAttachmentDB();
	}

	@Override
	public void visit(DeleteAllIncomingMessagesMaintenanceCommand deleteAllIncomingMessagesMaintenanceCommand) {
		deleteAllOf(DataType.INCOMINGTEXTMSG);
	}

	@Override
	public void visit(DeleteAllOutgoingMessagesMaintenanceCommand deleteAllOutgoingMessagesMaintenanceCommand) {
		deleteAllOf(DataType.OUTGOINGTEXTMSG);
	}

	@Override
	public void visit(DeleteAllToursMaintenanceCommand deleteAllToursMaintenanceCommand) {
		deleteAllOf(DataType.TOUR);
	}

	@Override
	public void visit(DeleteFirstOutgoingMessageMaintenanceCommand deleteFirstOutgoingMessageMaintenanceCommand) {
		IMessage deleted = mainLogic.deleteFirstMsgFromOutgoingQueue();
		LogEx.i("Maintenance: deleted first outgoing message " + (deleted == null ? null : deleted.getID()));
	}

	@Override
	public void visit(DeleteTourByIdMaintenanceCommand deleteTourByIdMaintenanceCommand) {
		try {
			// Silent deletes are not reported back to the back office as if the driver did them.
			DataStorageManager.getInstance().getStorage(DataType.TOUR).deleteByID(deleteTourByIdMaintenanceCommand.tourId,
					deleteTourByIdMaintenanceCommand.silent ? DataSource.DATAPROCESSINGSERVICE : DataSource.WEBSERVICE);
		} catch (IOException e) {
			LogEx.e(e);
		}
	}

	@Override
	public void visit(ReloadAllIncomingMessagesAndToursMaintenanceCommand reloadAllIncomingMessagesAndToursMaintenanceCommand) {
		mainProcessingLogic.send(new GetOpenTextAndTourMsgsMaintenanceMessage());
	}

	@Override
	public void visit(LogOutUserMaintenanceCommand logOutUserMaintenanceCommand) {
		LogOutUserMaintenanceMessage message = new LogOutUserMaintenanceMessage();
		message.addCommand(logOutUserMaintenanceCommand);
		forwardToUi(message);
	}

	@Override
	public void visit(LogOutByOtherUserMaintenanceCommand logOutByOtherUserMaintenanceCommand) {
		LogOutByOtherUserMaintenanceMessage message = new LogOutByOtherUserMaintenanceMessage();
		message.addCommand(logOutByOtherUserMaintenanceCommand);
		forwardToUi(message);
	}

	// ############################################################################
	// # Preferences
	// ############################################################################

	@Override
	public void visit(SetPreferenceMaintenanceCommand setPreferenceMaintenanceCommand) {
		for (PreferenceEntry entry : setPreferenceMaintenanceCommand.entries) {
			PrefsHelper.savePref(getContext(), entry.key, entry.value);
		}
	}

	@Override
	public void visit(ResetPreferenceMaintenanceCommand resetPreferenceMaintenanceCommand) {
		PrefsHelper.resetAllPrefs(getContext());
	}

	@Override
	public void visit(GetAllPreferencesMaintenanceCommand getAllPreferencesMaintenanceCommand) {
		GetAllPreferencesMaintenanceCommand answer = new GetAllPreferencesMaintenanceCommand();
		for (Map.Entry<String, String> pref : PrefsHelper.loadAllAsString(getContext()).entrySet()) {
			PreferenceEntry entry = new PreferenceEntry();
			entry.key = pref.getKey();
			entry.value = pref.getValue() == null ? "" : pref.getValue();
			answer.entries.add(entry);
		}
		mainProcessingLogic.send(new GetAllPreferencesMaintenanceMessage(answer));
	}

	// ############################################################################
	// # Attachments and documents
	// ############################################################################

	@Override
	public void visit(AttachmentManagerDeleteAllDownloadsMaintenanceCommand attachmentManagerDeleteAllDownloadsMaintenanceCommand) {
		if (dataProcessingService.getAttachmentDownloader() != null) {
			dataProcessingService.getAttachmentDownloader().deleteAllDownloadedFiles();
		}
	}

	@Override
	public void visit(AttachmentManagerDownloadAllMaintenanceCommand attachmentManagerDownloadAllMaintenanceCommand) {
		if (dataProcessingService.getAttachmentDownloader() != null) {
			dataProcessingService.getAttachmentDownloader().initDownloadsForAllMessages();
		}
	}

	@Override
	public void visit(AttachmentManagerQuitAllDownloadsMaintenanceCommand attachmentManagerQuitAllDownloadsMaintenanceCommand) {
		if (dataProcessingService.getAttachmentDownloader() != null) {
			dataProcessingService.getAttachmentDownloader().quitAllRunningDownloads();
		}
	}

	@Override
	public void visit(DocumentDeleteAllDownloadMaintenanceCommand documentDeleteAllDownloadMaintenanceCommand) {
		if (dataProcessingService.getDocumentManagementService() != null) {
			dataProcessingService.getDocumentManagementService().clearAllDocuments();
		}
	}

	@Override
	public void visit(DocumentDoDownloadMaintenanceCommand documentDoDownloadMaintenanceCommand) {
		if (dataProcessingService.getDocumentManagementService() != null
				&& dataProcessingService.getDocumentManagementService().getDocumentDownloadController() != null) {
			dataProcessingService.getDocumentManagementService().getDocumentDownloadController().checkDocumentDownloadManually();
		}
	}

	@Override
	public void visit(DocumentResetMaintenanceCommand documentResetMaintenanceCommand) {
		if (dataProcessingService.getDocumentManagementService() != null) {
			dataProcessingService.getDocumentManagementService().forceSync(true);
		}
	}

	// ############################################################################
	// # Vehicle devices: FMS adapter, TruckBox, tachograph, trailers, navigation, Knox
	// ############################################################################

	@Override
	public void visit(CangineCommandInitCommand cangineCommandInitCommand) {
		if (dataProcessingService.getFmsManger() != null && cangineCommandInitCommand.getCangineCommand() != null) {
			dataProcessingService.getFmsManger().processFmsAdapterCommand(cangineCommandInitCommand.getCangineCommand());
		}
	}

	@Override
	public void visit(TruckBoxConfigReadMaintenanceCommand truckBoxConfigReadMaintenanceCommand) {
		ITruckBoxFmsManager truckBox = getTruckBoxFmsManager();
		if (truckBox != null) {
			truckBox.readConfigAndSendAsLogFile();
		}
	}

	@Override
	public void visit(TruckBoxConfigWriteMaintenanceCommand truckBoxConfigWriteMaintenanceCommand) {
		ITruckBoxFmsManager truckBox = getTruckBoxFmsManager();
		if (truckBox != null && truckBoxConfigWriteMaintenanceCommand.config != null) {
			truckBox.writeConfig(truckBoxConfigWriteMaintenanceCommand.config);
		}
	}

	@Override
	public void visit(TruckBoxLogMaintenanceCommand truckBoxLogMaintenanceCommand) {
		ITruckBoxFmsManager truckBox = getTruckBoxFmsManager();
		if (truckBox != null) {
			truckBox.requestTruckBoxLogfiles();
		}
	}

	@Override
	public void visit(TruckBoxRebootMaintenanceCommand truckBoxRebootMaintenanceCommand) {
		ITruckBoxFmsManager truckBox = getTruckBoxFmsManager();
		if (truckBox != null) {
			truckBox.rebootTruckbox();
		}
	}

	@Override
	public void visit(ResetDriveAndResetTimesMaintenanceCommand resetDriveAndResetTimesMaintenanceCommand) {
		if (dataProcessingService.getDtcoDriveAndRestTimesAnalysisService() != null) {
			dataProcessingService.getDtcoDriveAndRestTimesAnalysisService().reset();
		}
	}

	@Override
	public void visit(DtcoRemoteDownloadInitCommand dtcoRemoteDownloadInitCommand) {
		IRemoteDownloadManager manager = dataProcessingService.getDtcoRemoteDownloadManager();
		if (manager == null) {
			LogEx.w("Maintenance: no remote download manager");
			return;
		}
		for (DtcoRemoteDownloadTaskCommandEntry entry : dtcoRemoteDownloadInitCommand.tasks) {
			manager.addNewTask(entry.getRemoteDownloadTask(getContext()));
		}
	}

	@Override
	public void visit(DtcoRemoteDownloadGetTaskListCommand dtcoRemoteDownloadGetTaskListCommand) {
		IRemoteDownloadManager manager = dataProcessingService.getDtcoRemoteDownloadManager();
		sendText("RemoteDownloadTaskList.txt", manager == null ? "No remote download manager" : manager.printTaskList());
	}

	@Override
	public void visit(DtcoRemoteDownloadClearTaskListCommand dtcoRemoteDownloadClearTaskListCommand) {
		IRemoteDownloadManager manager = dataProcessingService.getDtcoRemoteDownloadManager();
		if (manager != null) {
			manager.clearTaskList();
		}
	}

	@Override
	public void visit(DtcoRemoteDownloadClearTaskListAndReloadPeriodicTasksCommand dtcoRemoteDownloadClearTaskListAndReloadPeriodicTasksCommand) {
		IRemoteDownloadManager manager = dataProcessingService.getDtcoRemoteDownloadManager();
		if (manager != null) {
			manager.clearTaskListAndReloadPeriodicTasks("Maintenance command");
		}
	}

	@Override
	public void visit(TrailerDetachMaintenanceCommand trailerDetachMaintenanceCommand) {
		int id = trailerDetachMaintenanceCommand.trailerOrLoadCarrierId;
		VehicleManagementData vmd = VehicleManagementData.loadFromPreference(getContext());
		Trailer trailer = vmd.getTrailer(id);
		LoadCarrier loadCarrier = trailer == null ? vmd.getLoadCarrier(id) : null;
		if (trailer != null) {
			vmd.removeTrailer(id);
			vmd.saveAsPreference(getContext());
			TrailerManagementController.sendEvent(true, trailer, null, getContext(), dataProcessingService);
			dataProcessingService.sendProcessBundle(new TrailerManagementProcessBundle(trailer, true).buildBundle());
		} else if (loadCarrier != null) {
			vmd.removeLoadCarrierFromVehicleOrTrailer(loadCarrier.getName());
			vmd.saveAsPreference(getContext());
			TrailerManagementController.sendEvent(true, loadCarrier, null, getContext(), dataProcessingService);
			dataProcessingService.sendProcessBundle(new TrailerManagementProcessBundle(loadCarrier, true).buildBundle());
		} else {
			LogEx.w("Maintenance: trailer or load carrier " + id + " is not attached");
		}
	}

	@Override
	public void visit(TrailerManagementResetMaintenanceCommand trailerManagementResetMaintenanceCommand) {
		dataProcessingService.resetTrailerManagement(null);
	}

	@Override
	public void visit(NavigationMaintenanceCommand navigationMaintenanceCommand) {
		if (dataProcessingService.getNavigationStarterService() != null) {
			dataProcessingService.getNavigationStarterService().sendNavigationMaintenanceCommand(navigationMaintenanceCommand);
		}
	}

	/**
	 * Runs only while Knox is active, like the event-engine Knox commands, and reports the result.
	 */
	@Override
	public void visit(KnoxMaintenanceCommand knoxMaintenanceCommand) {
		if (!PrefsHelper.loadBooleanPref(getContext(), "MDM_KNOX_ACTIVE")) {
			LogEx.w("Maintenance: Knox command ignored, Knox is not active");
			return;
		}
		IKnoxMaintenanceCommand command = knoxMaintenanceCommand.buildKnoxCommand(dataProcessingService);
		if (command == null) {
			LogEx.w("Maintenance: unknown Knox command " + knoxMaintenanceCommand.commandName);
			return;
		}
		boolean success = KnoxCommandExecutor.executeCommand(command);
		KnoxResponseSender.sendResponse(command, success, mainProcessingLogic, getContext());
	}
}
