/*
 * Runs as a long-lived Android service that builds, starts and stops a large set of background
 * workers and connects them with the message storage and with bound UI clients. onCreate creates
 * the workers in a fixed dependency order, records them in the serviceWorkers list and, where they
 * react to alarms, in the alarms map, then starts each enabled one; onDestroy stops and disposes
 * them in reverse order. Clients bind to the AIDL stub, register callbacks per DataType and send
 * Bundles, which are decoded and dispatched through a get visitor or a process visitor. Replies,
 * storage changes and worker events go back as Bundles broadcast to the callback list of one
 * DataType, under one shared lock. A repeating check stops the service once no client, login,
 * vehicle or queued message still needs it.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;

import de.obvitix.mobile.android.base.util.download.HttpDownloadInformation;
import de.obvitix.mobile.android.base.util.download.IDownloadableAttachment;
import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinition;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslationLoader;
import de.obvitix.mobile.android.spedionapp.model.bundle.AbstractBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.BundleBuilder;
import de.obvitix.mobile.android.spedionapp.model.bundle.IBuildableBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AbstractGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AbstractGetBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.ActionGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AllGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AttachmentDownloadInfoGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AttachmentDownloadUpdateGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.BatteryInfosGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.ByIdGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.ConnectionInfos;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.ConnectionInfosGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.ConnectionStateBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.DocumentManagementForceSyncGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.DtcoActivityListGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.DtcoAnalysisResultGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.DtcoRemoteDownloadInfosGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.EcoFmsGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.FmsGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.GpsInfo;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.GpsPositionGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IsModuleCurrentlyBlockedBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.MessageSummary;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.MessageSummaryGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.NavigationInfosGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.SimpleFmsGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.TaskListGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.TireInfoGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.TireInfoRetrieverStateGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.TrailerTemperatureInfoGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AbstractProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AbstractProcessBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.ActionChangeProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AddProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AddRemoteDownloadTaskProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AutomaticCoDriverLoginSuppressWarningsProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AutomaticRebootProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.CoDriverChangeProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DeleteAllProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DeleteProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DeleteWrongDriverBasedIncomingMessagesProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DeviceInfosChangeProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DiagnosticsStartedProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DownloadAttachmentProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DriveAndRestDriverInputSaveProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DriverLogoutProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DtcoAnalysisResetForDriverProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DtcoStateEventProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.FinishCurrentEcoClusterProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.FmsEventProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.FmsManagerChangeProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.GetTourListProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IncomingTextMessageBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.LoginFailedProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.LoginFinishedProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.MaxWorkTimeReachedProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.NavigateDestinationNotFoundProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.NavigateErrorProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.NavigateProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.NotificationCancelProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.QuitAttachmentDownloadProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.RegisterKnoxProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.ResetDriverAndVehiclePrefsProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.ResetEcoFmsManagerProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.RestartServicesAfterLoginBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.ScreenBrightnessChangeProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.SendActionAsTourEventProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.SendAndroidLogProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.SendProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.ShowTaskReminderOrSnoozeProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.StopNotificationActivityProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TaskInitLastExecutionTimesProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TaskProcessProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TourVersionDowngradeExceptionProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TrailerBoxDataProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TrailerManagementProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TrailerTemperatureInfoProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TriggerCommunicationServiceProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TruckboxActionProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.UpdateProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.VehicleAndDriverLogoutProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.VehicleChangeProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.MessageDataSerializer;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.TempAttachmentFileStorage;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.filestorage.AttachmentDatabase;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.filestorage.AttachmentFileStorage;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.filestorage.OutgoingAttachmentFileStorage;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.model.msg.list.MessageList;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.GetOpenTextAndTourMsgsMaintenanceMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.UpdateFinishedMaintenanceMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.UpdateAppMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.deviceinfo.SoftwareDeviceInfo;
import de.obvitix.mobile.android.spedionapp.model.msg.text.AbstractTextMessage;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureInfoResponse;
import de.obvitix.mobile.android.spedionapp.model.ui.BlockedModulesList;
import de.obvitix.mobile.android.spedionapp.service.action.statemachine.ActionManager;
import de.obvitix.mobile.android.spedionapp.service.action.statemachine.ActionSender;
import de.obvitix.mobile.android.spedionapp.service.action.statemachine.IActionReciever;
import de.obvitix.mobile.android.spedionapp.service.communication.ConnectionMonitoringService;
import de.obvitix.mobile.android.spedionapp.service.communication.RestfulSimpexCommunicationService;
import de.obvitix.mobile.android.spedionapp.service.communication.attachment.cleanup.AttachmentDBCleanupWorker;
import de.obvitix.mobile.android.spedionapp.service.communication.trigger.alarm.AlarmTrigger;
import de.obvitix.mobile.android.spedionapp.service.communication.trigger.alarm.PushAlarmTrigger;
import de.obvitix.mobile.android.spedionapp.service.communication.trigger.alarm.RealTimeAlarmTrigger;
import de.obvitix.mobile.android.spedionapp.service.communication.trigger.alarm.RecieveMsgsAlarmIntervalCalculator;
import de.obvitix.mobile.android.spedionapp.service.communication.trigger.alarm.SendMsgsAlarmIntervalCalculator;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm.ActionTimeoutAlarmRecieverService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm.DtcoRemoteDownloadAlarmRecieverService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm.IAlarmReciever;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm.MsgRecieveAlarmRecieverService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm.MsgSendAlarmRecieverService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.BundleDataCleanUpServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.BundleDataPrefLoader;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataSource;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataStorageManager;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.exceptions.MsgNotInDataStorageException;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.exceptions.TourVersionDowngradeException;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.listeners.IOnAddListener;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.listeners.IOnDeleteAllListener;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.listeners.IOnDeleteListener;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.listeners.IOnUpdateListener;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.MainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.mqtt.MockGpsSender;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.mqtt.MqttConnectionState;
import de.obvitix.mobile.android.spedionapp.service.device.battery.BatteryInfo;
import de.obvitix.mobile.android.spedionapp.service.device.battery.BatteryInfoHelper;
import de.obvitix.mobile.android.spedionapp.service.device.battery.BatteryWarningEventSender;
import de.obvitix.mobile.android.spedionapp.service.device.battery.IPowerSourceChangeListener;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.lowenergy.IBluetoothLowEnergyScanner;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.lowenergy.ImprovedBluetoothLowEnergyScanner;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states.BluetoothState;
import de.obvitix.mobile.android.spedionapp.service.device.gps.AttachedObjectsGpsPositionCache;
import de.obvitix.mobile.android.spedionapp.service.device.gps.GpsCheckServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.device.gps.GpsPositionCache;
import de.obvitix.mobile.android.spedionapp.service.device.gps.ILocationListener;
import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;
import de.obvitix.mobile.android.spedionapp.service.device.gps.intervall.AbstractIntervalGenerator;
import de.obvitix.mobile.android.spedionapp.service.device.gps.intervall.PositionIntervalMsgGenerator;
import de.obvitix.mobile.android.spedionapp.service.device.gps.intervall.driving.DrivingIntervalMsgGeneratorFactory;
import de.obvitix.mobile.android.spedionapp.service.device.gps.intervall.driving.IDrivingIntervalMsgGenerator;
import de.obvitix.mobile.android.spedionapp.service.device.gps.intervall.eta.ETAIntervalMsgGenerator;
import de.obvitix.mobile.android.spedionapp.service.device.gps.intervall.location.LocationUpdateMsgService;
import de.obvitix.mobile.android.spedionapp.service.device.info.DeviceInfoUpdateTransmissionWorker;
import de.obvitix.mobile.android.spedionapp.service.device.info.DeviceResetServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.device.knox.KnoxServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.device.log.AndroidLoggingServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.device.mobileData.MobileDataTrafficAnalysisServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.device.screen.IScreenBrightnessChangeListener;
import de.obvitix.mobile.android.spedionapp.service.device.screen.ScreenBrightnessChanger;
import de.obvitix.mobile.android.spedionapp.service.device.time.TimeChangeBroadcastReceiver;
import de.obvitix.mobile.android.spedionapp.service.device.time.TimeCheckServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.WifiAPStateChangeBroadcastReceiver;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.WifiConnectionManager;
import de.obvitix.mobile.android.spedionapp.service.document.DocumentManagementLogFileWriter;
import de.obvitix.mobile.android.spedionapp.service.document.DocumentManagementService;
import de.obvitix.mobile.android.spedionapp.service.downloadmanager.AttachmentDownloadClient;
import de.obvitix.mobile.android.spedionapp.service.downloadmanager.AttachmentDownloadServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.dtoc.DtcoDriveAndRestTimesAnalysisService;
import de.obvitix.mobile.android.spedionapp.service.dtoc.DtcoRemoteDownloadManager;
import de.obvitix.mobile.android.spedionapp.service.dtoc.DtcoRemoteDownloadStateInfo;
import de.obvitix.mobile.android.spedionapp.service.dtoc.DtcoTextToSpechWarningService;
import de.obvitix.mobile.android.spedionapp.service.dtoc.IDtcoAnalysisListener;
import de.obvitix.mobile.android.spedionapp.service.dtoc.IRemoteDownloadManager;
import de.obvitix.mobile.android.spedionapp.service.dtoc.download.passive.pritalia.OpenmaticRemoteDownloadManager;
import de.obvitix.mobile.android.spedionapp.service.dtoc.download.passive.truckbox.AbstractTruckBoxRemoteDownloadManager;
import de.obvitix.mobile.android.spedionapp.service.dtoc.download.passive.truckbox.TruckBoxRemoteDownloadManagerBluetooth;
import de.obvitix.mobile.android.spedionapp.service.dtoc.download.passive.truckbox.TruckBoxRemoteDownloadManagerWlan;
import de.obvitix.mobile.android.spedionapp.service.dtoc.driverinput.DriveAndRestDriverInputService;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.IRemoteDownloadTask;
import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsManagerFactory;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsManagerInternalState;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsManagerState;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsSummary;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.IRawDataSendingFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.RawFmsDataMessageSender;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.service.fms.data.SimpleFmsData;
import de.obvitix.mobile.android.spedionapp.service.fms.eco.EcoFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEventListener;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.AbstractBluetoothFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.pritalia.PritaliaFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.ITruckBoxFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth.TruckBoxFmsManagerBluetooth;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.wlan.TruckBoxFmsManagerWlan;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.wlan.TruckBoxWifiUsedEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.login.Driver1AutomaticLoginServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.login.Driver2AutomaticLoginServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.login.SingleTourLogoutServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.notification.ActionBasedRingtoneVolumeManager;
import de.obvitix.mobile.android.spedionapp.service.notification.NotificationServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.task.TaskManager;
import de.obvitix.mobile.android.spedionapp.service.task.reminder.TaskAlarmReveiver;
import de.obvitix.mobile.android.spedionapp.service.tire.TireInfoCache;
import de.obvitix.mobile.android.spedionapp.service.tire.TireServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.TireBluetoothServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.TireInfoRetrievingState;
import de.obvitix.mobile.android.spedionapp.service.trailer.AttachedTrailerPositionServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.trailer.ITrailerManagementChangeListener;
import de.obvitix.mobile.android.spedionapp.service.trailer.LegacySimpleTrailerAttachViaFMSServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.trailer.TrailerAttachViaBluetoothLowEnergyServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.trailer.TrailerAttachViaFMSServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.trailer.tag.BleBatteryLevelCollector;
import de.obvitix.mobile.android.spedionapp.service.trailer.temperature.TrailerTemperatureInfoListener;
import de.obvitix.mobile.android.spedionapp.service.trailer.temperature.TrailerTemperatureServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.ITrailerBoxDataListener;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.RawTrailerBoxMessageSender;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerEventSender;
import de.obvitix.mobile.android.spedionapp.service.user.alarm.UserAlarmStarter;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.ui.login.DriverVehicleLoginActivity;
import de.obvitix.mobile.android.spedionapp.ui.task.TaskReminderActivity;
import de.obvitix.mobile.android.spedionapp.ui.trailer.TrailerLogHelper;
import de.obvitix.mobile.android.spedionapp.ui.trailer.TrailerManagementDefinitionsPrefLoader;
import de.obvitix.mobile.android.spedionapp.util.file.ExternalStorageFileMigrator;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceEnvironmentHelper;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.info.NetworkInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.info.SmartNetworkSwitchSettingsHelper;
import de.obvitix.mobile.android.spedionapp.util.log.CrashHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.navigation.INavigationListener;
import de.obvitix.mobile.android.spedionapp.util.navigation.NavigationInfos;
import de.obvitix.mobile.android.spedionapp.util.navigation.NavigationStarterService;
import de.obvitix.mobile.android.spedionapp.util.navigation.speedLimit.SpeedLimitMonitoringService;
import de.obvitix.mobile.android.spedionapp.util.power.PowerManagerHelper;
import de.obvitix.mobile.android.spedionapp.util.prefs.IPrefChangeListener;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsChangeManager;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.notification.NotificationCreator;
import de.obvitix.mobile.android.spedionapp.util.ui.notification.ObvitixNotificationChannel;
import de.obvitix.mobile.android.spedionapp.util.update.AppUpdateCheck;
import de.obvitix.mobile.android.spedionapp.util.wifi.WifiApManager;
import de.obvitix.mobile.android.spedionapp.util.wifi.WifiNetworkHelper;
import de.obvitix.mobile.base.utils.datetime.StopwatchBoard;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;
import de.obvitix.mobile.dtco.analysis.data.activity.CardSlot;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;
import de.obvitix.mobile.fms.aggregation.IAggregatedEcoFmsCluster;
import de.obvitix.mobile.fms.aggregation.IAggregatedEcoFmsClusterListener;
import de.obvitix.mobile.navigation.base.destination.ETAInfo;
import de.obvitix.mobile.navigation.base.destination.INavigationDestinationWithNotFoundReason;
import de.obvitix.mobile.navigation.base.destination.NavigationError;
import de.obvitix.mobile.navigation.base.destination.SpeedLimit;

import java.io.File;
import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import androidx.core.app.NotificationCompat;

/**
 * Implements both the in-process service interface and the bundle publisher interface. Most
 * workers receive this instance in their constructors, so they call back into the broadcast
 * methods and getters of this class from their own threads; those methods must therefore tolerate
 * calls from any thread.
 */
public class DataProcessingService extends Service implements IDataProcessingServiceInterface, IBundlePublisher {
   /**
    * Held around every beginBroadcast and finishBroadcast pair in this class. A RemoteCallbackList
    * allows only one broadcast in progress at a time and throws otherwise, and broadcasts here
    * start from binder threads, the main handler and worker callbacks. The lock is static, so it
    * serializes broadcasts across all lists and instances.
    */
   private static final Object BeginBroadCastLock = new Object();
   /**
    * Delay in milliseconds between two shutdown checks once the first one has run: 30000 ms, so
    * while the service has a reason to stay up, CheckShutdownRunnable runs every 30 seconds.
    */
   private static final int CheckShutDownIntervall = 30000;
   /**
    * Notification ID of the foreground service
    */
   private static final int FOREGROUND_SERVICE_ID = 63618;
   /**
    * Static handle to the running service, set at the start of onCreate and read through
    * getDataprocessingContextWrapper by code that has no context of its own. It is null before the
    * first onCreate.
    */
   private static ContextWrapper dataprocessingContextWrapper;
   /**
    * Created in initActionProcessing. The notification, automatic login, ringtone volume and event
    * engine workers receive it in their constructors, so it must exist before their init methods
    * run.
    */
   private ActionManager actionManager;
   /**
    * Built in initAlarmTrigger and registered under alarm key 40; it is handed to the
    * ActionManager, so initAlarmTrigger has to run before initActionProcessing.
    */
   private AlarmTrigger actionTimeoutTrigger;
   private AndroidLoggingServiceWorker androidLoggingServiceWorker;
   /**
    * Created in initAttachedObjectsGPSCache from the FMS manager and passed on to the attached
    * trailer position worker; public so it can be read from outside this class.
    */
   public AttachedObjectsGpsPositionCache attachedObjectsGpsPositionCache;
   private AttachedTrailerPositionServiceWorker attachedTrailerPositionServiceWorker;
   /**
    * Still in use despite the annotation: clearAttachmentDB wipes it and getMessageSummary reads
    * its entry count and size. Created in onCreate before any worker.
    */
   @Deprecated
   private AttachmentDatabase attachmentDatabase;
   /**
    * Answers attachment download info and status requests, starts and stops single downloads, and
    * after each finished login starts downloads for all messages.
    */
   private AttachmentDownloadServiceWorker attachmentDownloadServiceWorker;
   /**
    * Created in onCreate; together with the outgoing and temp storages it makes up the totals
    * computed by countQueuedAttachments and countQueuedAttachmentsSize.
    */
   private AttachmentFileStorage attachmentFileStorage;
   private BleBatteryLevelCollector bluetoothLowEnergyBatteryLevelCollector;
   /**
    * Null when the device lacks Bluetooth LE or the scanner constructor throws. Every dependent
    * init (trailer box, battery level collector, trailer attach via BLE) checks it first; a few
    * others receive it as it is, null included.
    */
   private IBluetoothLowEnergyScanner bluetoothLowEnergyScanner;
   private ConnectionMonitoringService connectionMonitoringService;
   /**
    * Holds the current connection state returned for ConnectionStateBundle requests; built from
    * the FMS manager and the main processing logic in initConnectionNotifationService.
    */
   private ConnectionNotificationService connectionNotificationService;
   private DeviceInfoUpdateTransmissionWorker deviceInfoTransmissionWorker;
   private DocumentManagementService documentManagementService;
   private DriveAndRestDriverInputService driveAndRestDriverInputServiceWorker;
   private Driver1AutomaticLoginServiceWorker driver1AutomaticLoginServiceWorker;
   private Driver2AutomaticLoginServiceWorker driver2AutomaticLoginServiceWorker;
   /**
    * Comes from a factory; registered under alarm key 50 only when the returned generator also
    * implements IAlarmReciever.
    */
   private IDrivingIntervalMsgGenerator drivingIntervalMsgGenerator;
   private DtcoDriveAndRestTimesAnalysisService dtcoAnalysisService;
   /**
    * Set only when the FMS manager matches one of the types checked in
    * initDTCORemoteDownlodManager; otherwise null. The analysis service, task manager and event
    * engine receive it even when null.
    */
   private IRemoteDownloadManager dtcoRemoteDownloadManager;
   /**
    * Real-time alarm trigger for the remote download flow, key 70; only the Bluetooth-based
    * generic download manager receives it.
    */
   private RealTimeAlarmTrigger dtcoRemoteDownloadTrigger;
   /**
    * Created for every service instance in initEcoFmsManager, so visits reading it after onCreate
    * see a non-null value.
    */
   private EcoFmsManager ecofmsManager;
   private EventEngineServiceWorker eventGenerationServiceWorker;
   /**
    * Whatever FmsManagerFactory returns; it joins serviceWorkers and is passed to the main
    * processing logic only when the factory reports FMS as enabled. Many later workers take it in
    * their constructors.
    */
   private IFmsManager fmsManager;
   private KnoxServiceWorker knoxServiceWorker;
   private LocationUpdateMsgService locationUpdateMsgService;
   private MobileDataTrafficAnalysisServiceWorker mobileDataTrafficAnalysisServiceWorker;
   /**
    * Either a push-based or a plain alarm trigger, chosen by preference in initAlarmTrigger; key
    * 20. Manual triggering and connection info both inspect its concrete type.
    */
   private AlarmTrigger msgRecieveTrigger;
   /**
    * Plain alarm trigger for sending messages, key 30; triggerCommunicationServiceManually fires
    * it together with the receive trigger.
    */
   private AlarmTrigger msgSendTrigger;
   /**
    * Needed for navigation requests, ETA and navigation info; the ETA interval generator and the
    * speed limit monitor are built on top of it.
    */
   private NavigationStarterService navigationStarterService;
   private NotificationServiceWorker notificationServiceWorker;
   private PositionIntervalMsgGenerator positionIntervalMsgGenerator;
   private SpeedLimitMonitoringService speedLimitMonitoringService;
   /**
    * Registered under alarm key 114; answers task list requests, processes tasks and starts
    * reminders 15 s after each login.
    */
   private TaskManager taskManager;
   /**
    * Only reached through triggerTimeCheckServiceManually, which runs on manual trigger bundles
    * and on system time or timezone changes.
    */
   private TimeCheckServiceWorker timeCheckServiceWorker;
   /**
    * Exists only when the tire service worker is enabled; the FMS manager change visit starts and
    * stops it together with the FMS manager.
    */
   private TireBluetoothServiceWorker tireBluetoothServiceWorker;
   /**
    * Created for every service instance in initTireServiceWorker, even when tire support is
    * disabled, because TireInfoGetBundle reads it directly.
    */
   public TireInfoCache tireInfoCache;
   public TireServiceWorker tireServiceWorker;
   private TrailerAttachViaBluetoothLowEnergyServiceWorker trailerAttachViaBluetoothServiceWorker;
   private TrailerAttachViaFMSServiceWorker trailerAttachViaFMSWorker;
   private TrailerBoxServiceWorker trailerBoxServiceWorker;
   private TrailerTemperatureServiceWorker trailerTemperatureServiceWorker;
   /**
    * One RemoteCallbackList per DataType, created on the first registration for that type. It is
    * null until onCreate assigns it. A ConcurrentHashMap because registrations arrive on binder
    * threads while broadcasts read the map from other threads.
    */
   private ConcurrentHashMap<DataType, RemoteCallbackList<IDataProcessingCallback>> callbacks = null;
   /**
    * Maps alarm type numbers to receivers for alarmRecieved. Keys registered here are 10, 20, 30,
    * 40, 50 (only for a driving generator that is a receiver), 60, 70, 111 to 116 and the event
    * engine key from AbstractIntervalGenerator. A second put with an existing key would replace
    * the earlier receiver.
    */
   private final HashMap<Integer, IAlarmReciever> alarms = new HashMap<>();
   /**
    * Start order is insertion order and stopServiceWorkers runs the reverse, so the order of the
    * init calls in onCreate is also the start and stop order. A worker added twice would be
    * started twice.
    */
   private final LinkedList<IServiceWorker> serviceWorkers = new LinkedList<>();
   /**
    * Every receiver registered in registerBroadcastReceivers is recorded here so onDestroy can
    * unregister exactly those.
    */
   private final List<BroadcastReceiver> broadcastReceivers = new ArrayList<>();
   /**
    * Collects timings of onCreate phases and of each worker start; the results are logged and
    * written to the startup log at the end of onCreate.
    */
   private final StopwatchBoard stopwatchBoard = new StopwatchBoard();
   /**
    * Bound to the looper of the thread that constructs the service, the main thread for an Android
    * service, so the shutdown check, the delayed start messages and FMS starts posted here all run
    * on the main thread.
    */
   private final Handler handler = new Handler();
   /**
    * Central sender for outgoing messages; built in the first init phase because almost every
    * other worker's constructor takes it.
    */
   private MainProcessingLogic mainProcessingLogic = null;
   private WifiConnectionManager wifiConnectionManager;
   /**
    * Each TrailerManagementProcessBundle is handed to these listeners before it is forwarded to
    * clients. Filled by several init methods and by addOnTrailerChangesListener, iterated without
    * synchronization.
    */
   private List<ITrailerManagementChangeListener> trailerManagementChangeListeners = new ArrayList<>(3);
   /**
    * True only from the end of onCreate until the start of onDestroy. The shutdown check
    * reschedules itself only while it is true, the action preference listener ignores changes
    * otherwise, and the binder reports it to clients.
    */
   private boolean isStarted = false;
   /**
    * Filled lazily by getBlockedModules and kept for the service's lifetime, so a change of the
    * preference after the first read has no effect until the service is recreated.
    */
   private BlockedModulesList blockedModulesWhileDriving = null;
   /**
    * Pushes each power source change to INFO callbacks as a BatteryInfosGetBundle; if putting the
    * info fails, the update is logged and not sent.
    */
   private final IPowerSourceChangeListener batteryLevelChangeListener = new IPowerSourceChangeListener() {
      @Override
      public void onPowerSourceChanged(BatteryInfo info) {
         BatteryInfosGetBundle bundle = new BatteryInfosGetBundle();
         try {
            bundle.putInfo(info);
            sendGetResponseToCallbacks(bundle.buildBundle(), DataType.INFO);
         } catch (IOException e1) {
            LogEx.e(e1);
         }

      }
   };

   /**
    * First posted 15 s after onCreate, then every 30 s. The service stops itself only when all
    * five conditions hold together: no registered callback of any type, no signed-in user, an
    * empty outgoing queue, no available vehicle and every message added to the persistent queue.
    * For example one bound UI callback gives a count of 1 and keeps the service running.
    */
   private final Runnable CheckShutdownRunnable = new Runnable() {
      @Override
      public void run() {

         // Counting goes through begin and finish broadcast under the shared lock, so it waits for
         // any broadcast in progress.
         int countRegisteredCallbackCount = countTotalRegistersCallbacks();
         boolean userIsSignedIn = PrefsHelper.loadBooleanPref(DataProcessingService.this, "SIGNEDIN");
         int queueSize = mainProcessingLogic.getOutgoingQueueSize();
         boolean isVehicleNotAvailable = !Vehicle.isAvailable(dataprocessingContextWrapper);
         boolean areAllMsgsAddedToPersistentQueue = mainProcessingLogic.areAllMsgAddedToPersistentQueue();
         LogEx.i("DataProcessing Queue Size : " + queueSize + "| SignedIn : " + userIsSignedIn + " | VehcileIsNotAvailable :" + isVehicleNotAvailable + " | Callbacks : " + countRegisteredCallbackCount + " | areAllMsgAddedToPersistentQueue : " + areAllMsgsAddedToPersistentQueue);

         // A single false condition keeps the service alive; the log line above shows which one
         // held it.
         if (countRegisteredCallbackCount == 0 && userIsSignedIn == false && queueSize == 0 && isVehicleNotAvailable && areAllMsgsAddedToPersistentQueue) {
            LogEx.i("DataProcessing beendet sich selbst");
            // Removes the foreground notification before stopping, so it does not stay visible
            // after the service ends.
            stopForeground(true);
            stopSelf();
         } else {
            LogEx.i("DataProcessing laeuft weiter");

            // After onDestroy has cleared the flag, the chain ends here instead of posting another
            // check.
            if (DataProcessingService.this.isStarted) {
               handler.postDelayed(CheckShutdownRunnable, CheckShutDownIntervall);
            }
         }
      }
   };
   /**
    * Restarts the existing action manager on every change of the watched preference, so every
    * worker keeps the same instance. The key and value passed in are not used.
    */
   private final IPrefChangeListener actionProcessingChangeListener = new IPrefChangeListener() {
      @Override
      public void onPrefChange(String aPrefKey, String aValue) {
         if (actionManager != null && DataProcessingService.this.isStarted) {
            actionManager.stop();
            // After the stop, start is called only if the manager reports itself enabled, so
            // switching the watched preference off leaves the manager stopped and switching it on
            // starts it again.
            if (actionManager.isEnabled()) {
               actionManager.start();
            }
         }
      }
   };
   // Remote Service Interface Definition
   private final IDataProcessingService.Stub dataProcessingServiceBinder = new IDataProcessingService.Stub() {

      @Override
      public void alarmRecieved(int alarmTyp) throws RemoteException {
         LogEx.v("Alarm Typ recieved definiert : " + alarmTyp);
         try {
            // Unknown alarm types are only logged. For a known type a CPU lock keyed by the alarm
            // number is acquired before the receiver runs, so the device stays awake while it
            // handles the alarm. Any exception thrown by the receiver is caught and logged and
            // never reaches the binder caller.
            if (alarms.containsKey(alarmTyp)) {
               PowerManagerHelper.acquireCPULock(getDataprocessingContextWrapper(), alarmTyp);
               alarms.get(alarmTyp).OnAlarmRecieved();
            } else {
               LogEx.e("Alarm Typ ist nicht definiert : " + alarmTyp);
            }
         } catch (Exception e) {

            LogEx.e("Exception", e);
         }
      }

      @Override
      public void entferneCallback(IDataProcessingCallback callback, int typ) throws RemoteException {
         if (callback != null) {
            // typ is used as an index into DataType.values(), so callers must pass an ordinal; a
            // value outside that range throws before anything is unregistered. Unregistering from
            // a type that has no list yet is only logged.
            DataType datatype = DataType.values()[typ];
            if (callbacks.containsKey(datatype)) {
               callbacks.get(datatype).unregister(callback);
            } else {
               LogEx.e("Callback kann nicht geloescht werden, da Type nicht regisitriert.");
            }

         }
      }

      @Override
      public void get(Bundle data) throws RemoteException {
         try {
            IBuildableBundle bundle = BundleBuilder.getObjectFromBundle(data);
            // Decoding and dispatch run on the calling thread, a binder thread for remote clients.
            // A bundle that is not a get bundle is rejected by an exception inside the try, so it
            // ends in the same log as decoding errors and the caller never sees a failure.
            if (bundle instanceof AbstractGetBundle) {
               ((AbstractGetBundle) bundle).visit(getBundleVistor);
            } else {
               throw new Exception("Falscher Bundle Type wurde in Get empfangen.");
            }
         } catch (IOException e) {

            LogEx.e("Exception:", e);
         } catch (Exception e) {

            LogEx.e("Exception:", e);
         }
      }

      @Override
      public boolean isStarted() throws RemoteException {
         // Reports false during onCreate and after onDestroy has begun, because the flag is set
         // only as the last start step.
         return DataProcessingService.this.isStarted;
      }

      @Override
      public void process(Bundle data) throws RemoteException {
         try {
            // Same flow as get, but only process bundles are accepted and they go to
            // processBundleVistor; decoding errors and wrong bundle types are logged, never thrown
            // back.
            IBuildableBundle bundle = BundleBuilder.getObjectFromBundle(data);
            if (bundle instanceof AbstractProcessBundle) {
               ((AbstractProcessBundle) bundle).visit(processBundleVistor);
            } else {
               throw new Exception("Falscher Bundle Type wurde in Get empfangen.");
            }
         } catch (IOException e) {

            LogEx.e("Exception:", e);
         } catch (Exception e) {
            LogEx.e("Exception:", e);
         }
      }

      @Override
      public void registriereCallback(IDataProcessingCallback callback, int typ) throws RemoteException {
         if (callback != null) {
            // A null callback is ignored. The first registration for a type creates its list; a
            // client that registers for several types sits in several lists and receives each
            // broadcast only through the type it was sent to.
            DataType datatype = DataType.values()[typ];

            if (callbacks.containsKey(datatype)) {
               callbacks.get(datatype).register(callback);
            } else {
               RemoteCallbackList<IDataProcessingCallback> tempCallbacks = new RemoteCallbackList<>();
               tempCallbacks.register(callback);
               callbacks.put(datatype, tempCallbacks);
            }

         }
      }

   };
   /**
    * Answers get requests by filling the received bundle or a new one and broadcasting it to the
    * callbacks of one DataType, mostly INFO. When the source of an answer is missing, such as a
    * null worker or absent data, several visits send nothing at all, so a client cannot count on a
    * reply.
    */
   public final AbstractGetBundleVistor getBundleVistor = new AbstractGetBundleVistor() {

      @Override
      public void visit(ActionGetBundle actionGetBundle) {
         LogEx.v("Get Action Bundle");
         // Without an ActionManager the request gets no reply.
         if (actionManager != null) {
            sendActionToCallbacks(actionManager.getAction());
         }
      }

      @Override
      public void visit(AllGetBundle allGetBundle) {
         LogEx.v("AllGetBundle wird verarbeitet.");
         try {
            MessageList msgs = DataStorageManager.getInstance().getStorage(allGetBundle.dataType).getAll();
            int i = 0;
            // Replays every stored message of the requested type as its own AddProcessBundle
            // instead of one large bundle, which keeps each transaction small. After every second
            // message the calling thread sleeps 25 ms, so 10 messages add 5 × 25 = 125 ms of
            // sleep.
            for (IMessage msg : msgs) {
               sendProcessToCallbacks(new AddProcessBundle(allGetBundle.dataType, (AbstractMessage) msg).buildBundle(), allGetBundle.dataType);
               i++;
               if (i % 2 == 0) {

                  try {
                     Thread.sleep(25);
                  } catch (InterruptedException e) {

                     LogEx.e("Exception:", e);
                  }
               }
            }
         } catch (IOException e) {

            LogEx.e("Exception:", e);
         }

      }

      @Override
      public void visit(AttachmentDownloadInfoGetBundle bundle) {
         try {
            // The bundle is sent even when gathering the infos threw, so the client gets a reply
            // that may lack the infos.
            bundle.putInfo(attachmentDownloadServiceWorker.gatherDownloadInfos(getContext()));
         } catch (IOException e) {
            LogEx.e(e);
         }

         sendGetResponseToCallbacks(bundle.buildBundle(), DataType.ATTACHMENT_DOWNLOAD);
      }

      @Override
      public void visit(AttachmentDownloadUpdateGetBundle bundle) {
         // getStatus fills the received bundle in place; the reply goes to the callbacks of the
         // bundle's own data type.
         attachmentDownloadServiceWorker.getStatus(bundle);

         sendGetResponseToCallbacks(bundle.buildBundle(), bundle.dataType);
      }

      @Override
      public void visit(BatteryInfosGetBundle bundle) {
         LogEx.v("BatteryInfosGetBundle");
         try {
            // As with download infos, a failure to put the battery info still sends the bundle
            // without it.
            bundle.putInfo(BatteryInfoHelper.getInstance(getDataprocessingContextWrapper()).getInfo());
         } catch (IOException e1) {

            LogEx.e("Exception:", e1);
         }

         sendGetResponseToCallbacks(bundle.buildBundle(), DataType.INFO);
      }

      @Override
      public void visit(ByIdGetBundle byIdGetBundle) {
         LogEx.v("ByIdGetBundle wird verarbeitet.");
         try {
            // The message is looked up by the requested ID in the storage of the bundle's type; if
            // reading or putting it throws, no reply is sent.
            byIdGetBundle.putMsg((AbstractMessage) DataStorageManager.getInstance().getStorage(byIdGetBundle.dataType).getByID(byIdGetBundle.requestedID));
            sendGetResponseToCallbacks(byIdGetBundle.buildBundle(), byIdGetBundle.dataType);
         } catch (IOException e) {

            LogEx.e("Exception:", e);
         }
      }

      @Override
      public void visit(ConnectionInfosGetBundle bundle) {
         try {
            LogEx.v("ConnectionInfosGetBundle");
            // getConnectionInfos builds a fresh snapshot for each request, so repeated requests
            // reflect the current network.
            bundle.putSummary(getConnectionInfos());
            sendGetResponseToCallbacks(bundle.buildBundle(), DataType.INFO);
         } catch (IOException e) {

            LogEx.e("Exception:", e);
         }
      }

      @Override
      public void visit(ConnectionStateBundle bundle) {
         LogEx.v("ConnectionInfosGetBundle");
         // The incoming bundle is not used; the reply is whatever state bundle the connection
         // notification service currently holds.
         AbstractBundle connectionStateBundle = connectionNotificationService.getCurrentState();
         sendGetResponseToCallbacks(connectionStateBundle.buildBundle(), DataType.INFO);
      }

      @Override
      public void visit(DocumentManagementForceSyncGetBundle bundle) {
         // When document management is enabled, no reply is sent here; the sync listener
         // registered in initDocumentManagementService sends a new bundle once the sync is done.
         // When it is disabled, the request is echoed back at once so the client still gets an
         // answer.
         if (documentManagementService.isEnabled()) {
            documentManagementService.forceSync(bundle.isFirstTry);
         } else {
            sendGetResponseToCallbacks(bundle.buildBundle(), DataType.INFO);
         }
      }

      @Override
      public void visit(DtcoActivityListGetBundle bundle) {
         // Without an analysis service there is no reply; with one, a failure to serialize the
         // list is logged and the reply is dropped.
         if (dtcoAnalysisService != null) {
            try {
               bundle.put(dtcoAnalysisService.getDriverActivityList());
               sendGetResponseToCallbacks(bundle.buildBundle(), DataType.DTCO);
            } catch (IOException e) {
               LogEx.e("Exception:", e);
            }
         }
      }

      @Override
      public void visit(DtcoAnalysisResultGetBundle getBundle) {
         LogEx.v("Send Get Bundle DTCO  - Visit DtcoAnalysisResultGetBundle");
         // Driver 1 and driver 2 get separate new bundles, sent in that order to DTCO callbacks,
         // so a client receives two replies for one request.
         if (dtcoAnalysisService != null) {
            try {
               DtcoAnalysisResultGetBundle driver1GetBundle = new DtcoAnalysisResultGetBundle();
               driver1GetBundle.putResult(dtcoAnalysisService.getDriver1Result());
               LogEx.v("Send Get Bundle DTCO send Driver 1");
               sendGetResponseToCallbacks(driver1GetBundle.buildBundle(), DataType.DTCO);

               DtcoAnalysisResultGetBundle driver2GetBundle = new DtcoAnalysisResultGetBundle();
               driver2GetBundle.putResult(dtcoAnalysisService.getDriver2Result());
               LogEx.v("Send Get Bundle DTCO send Driver 2");
               sendGetResponseToCallbacks(driver2GetBundle.buildBundle(), DataType.DTCO);
            } catch (IOException e) {
               LogEx.e(e);
            }
         } else if (isDemoMode()) {
            try {
               DtcoAnalysisResultGetBundle driver1GetBundle = new DtcoAnalysisResultGetBundle();
               driver1GetBundle.putResult(dtcoAnalysisService.getDriver1Result());
               LogEx.v("Send Get Bundle DTCO send Driver 1");
               sendGetResponseToCallbacks(driver1GetBundle.buildBundle(), DataType.DTCO);

            } catch (IOException e) {
               LogEx.e(e);
            }
         }

      }

      @Override
      public void visit(DtcoRemoteDownloadInfosGetBundle bundle) {
         try {
            // The state info is never null: with no active remote download manager a placeholder
            // marked as disabled is sent.
            bundle.putInfo(getDTCORemoteDownloadStateInfo());
            sendGetResponseToCallbacks(bundle.buildBundle(), DataType.INFO);
         } catch (IOException e) {
            LogEx.e("Exception", e);
         }
      }

      @Override
      public void visit(EcoFmsGetBundle bundle) {
         // A live aggregated cluster takes precedence; demo data is used only when there is none
         // and demo mode is on, and otherwise no reply is sent.
         if (ecofmsManager != null && ecofmsManager.getAggregatedCluster() != null) {
            try {
               bundle.putEcoFmsCluster(ecofmsManager.getAggregatedCluster());
            } catch (IOException e) {
               LogEx.e(e);
            }
            sendGetResponseToCallbacks(bundle.buildBundle(), DataType.INFO);
         } else if (isDemoMode()) {
            try {
               bundle.putEcoFmsCluster(ecofmsManager.getDemoData());
               sendGetResponseToCallbacks(bundle.buildBundle(), DataType.INFO);
            } catch (IOException e) {
               LogEx.e(e);
            }
         }
      }

      @Override
      public void visit(FmsGetBundle fmsGetBundle) {
         try {
            // getFmsSummary never returns null, so the reply is sent even without an FMS manager,
            // carrying a disabled state.
            fmsGetBundle.putSummary(getFmsSummary());

         } catch (IOException e) {

            LogEx.e("Exception:", e);
         }
         sendGetResponseToCallbacks(fmsGetBundle.buildBundle(), DataType.INFO);

      }

      @Override
      public void visit(SimpleFmsGetBundle bundle) {
         try {
            // Only the reduced form of the FMS data is sent; with no manager or no data there is
            // no reply.
            if (fmsManager != null && fmsManager.getFmsData() != null) {
               bundle.putData(new SimpleFmsData(fmsManager.getFmsData()));
               sendGetResponseToCallbacks(bundle.buildBundle(), DataType.INFO);
            }
         } catch (IOException e) {
            LogEx.e("Exception:", e);
         }
      }

      @Override
      public void visit(GpsPositionGetBundle gpsPositionGetBundle) {
         try {
            // The reply carries a full snapshot of the position cache, unlike the location
            // listener, which sends only the location.
            gpsPositionGetBundle.putGpsInfo(getGpsInfo());
            sendGetResponseToCallbacks(gpsPositionGetBundle.buildBundle(), DataType.INFO);
         } catch (IOException e) {

            LogEx.e("Exception:", e);
         }
      }

      @Override
      public void visit(IsModuleCurrentlyBlockedBundle bundle) {
         // A module counts as blocked only while driving and only if it is listed in the blocked
         // modules preference. The action to start is checked when present, otherwise the class to
         // start. For example, when isDriving is false the result is false whatever the list
         // holds; note that isDriving is true when there is no current action.
         boolean driving = isDriving();
         LogEx.v("isBlocked: Driving " + driving);
         boolean isBlocked = false;
         if (bundle.getActionToStart() != null) {
            isBlocked = driving && getBlockedModules().isModuleBlockedWhileDriving(bundle.getActionToStart());
         } else {
            isBlocked = driving && getBlockedModules().isModuleBlockedWhileDriving(bundle.getClassToStart());
         }
         sendIsDrivingToCallbacks(bundle, isBlocked);
      }

      @Override
      public void visit(MessageSummaryGetBundle messageSummaryGetBundle) {
         // Passes the request bundle on, so the reply reuses it instead of a new bundle.
         sendMessageSummaryBundle(messageSummaryGetBundle);
      }

      @Override
      public void visit(NavigationInfosGetBundle bundle) {
         // Any exception while collecting the infos, including a null result from
         // getNavigationInfo, is caught and logged without a reply.
         if (navigationStarterService != null) {
            try {
               bundle.putInfos(getNavigationInfo());
               sendGetResponseToCallbacks(bundle.buildBundle(), DataType.INFO);
            } catch (Exception e) {
               LogEx.e("Exception:", e);
            }
         }
      }

      @Override
      public void visit(TaskListGetBundle bundle) {
         try {
            // The reply goes to TASK callbacks, not INFO.
            bundle.putTaskList(taskManager.getActiveTasks());
            sendGetResponseToCallbacks(bundle.buildBundle(), DataType.TASK);
         } catch (IOException e) {

            LogEx.e("Exception", e);
         }
      }

      @Override
      public void visit(TireInfoGetBundle bundle) {
         // refreshData runs synchronously and its return value is stored as the bundle's error
         // before the cached tire info is read and put in; both are sent together.
         bundle.setError(tireServiceWorker.refreshData());
         bundle.setTireInfo(tireInfoCache.getTireInfo());
         sendGetResponseToCallbacks(bundle.buildBundle(), bundle.dataType);
      }

      @Override
      public void visit(TireInfoRetrieverStateGetBundle bundle) {
         try {
            // The state is null unless both tire workers exist, and then no reply is sent.
            TireInfoRetrievingState state = getTireInfoRetrievingState();
            if (state != null) {
               bundle.putState(state);
               sendGetResponseToCallbacks(bundle.buildBundle(), bundle.dataType);
            }
         } catch (IOException e) {
            LogEx.e(e);
         }
      }

      @Override
      public void visit(TrailerTemperatureInfoGetBundle bundle) {
         if (trailerTemperatureServiceWorker != null && trailerTemperatureServiceWorker.isEnabled()) {
            // The cached info is read before refreshData is called, so the reply carries the value
            // cached before this refresh; updates are pushed to clients through the temperature
            // listener registered in initTrailerTemperatureServiceWorker. With no cached info
            // there is no reply.
            TrailerTemperatureInfoResponse info = trailerTemperatureServiceWorker.getInfo();
            trailerTemperatureServiceWorker.refreshData();

            if (info != null) {
               bundle.setInfo(info);
               sendGetResponseToCallbacks(bundle.buildBundle(), bundle.dataType);
            }
         }
      }
   };
   /**
    * Registered on the ActionManager in initActionProcessing; every action change goes to INFO
    * callbacks as an ActionGetBundle.
    */
   private final IActionReciever actionChangeReciever = new IActionReciever() {
      @Override
      public void onActionChange(Action aAction) {
         sendActionToCallbacks(aAction);
      }
   };
   /**
    * Handles commands and data changes. Storage changes made here are tagged DataSource.UI, and
    * for the four types wired in initForwarder the storage listeners then broadcast them back to
    * clients. Visits for bundle types that this service itself sends outward have empty bodies.
    */
   public final AbstractProcessBundleVistor processBundleVistor = new AbstractProcessBundleVistor() {

      @Override
      public void visit(ActionChangeProcessBundle bundle) {
         // Neue Action uebernehmen
         try {
            // changeAction copies or moves SD card attachments before the manager takes over the
            // action; a failure to decode the action is only logged.
            Action action = bundle.getAction();
            changeAction(action);
         } catch (IOException | ClassNotFoundException e) {

            LogEx.e(e);
         }
      }

      @Override
      public void visit(AddProcessBundle addProcessBundle) {
         try {
            LogEx.v("AddProcessBundle wird verarbeitet.");
            // For the four forwarded types, onAddForwarder then tells clients about the new
            // message along with a fresh message summary.
            DataStorageManager.getInstance().getStorage(addProcessBundle.dataType).add(addProcessBundle.getMsg());
         } catch (IOException e) {

            LogEx.e("Exception:", e);
         } catch (ClassNotFoundException e) {

            LogEx.e("Exception:", e);
         }
      }

      @Override
      public void visit(AddRemoteDownloadTaskProcessBundle bundle) {
         LogEx.v("AddRemoteDownloadTaskProcessBundle ");
         if (bundle != null) {
            try {
               // The task is dropped without a log entry when it is null or when no remote
               // download manager exists.
               IRemoteDownloadTask task = bundle.getEvent();

               LogEx.v("AddRemoteDownloadTaskProcessBundle " + task + " DownloadManager " + dtcoRemoteDownloadManager);
               if (task != null && dtcoRemoteDownloadManager != null) {
                  dtcoRemoteDownloadManager.addNewTask(task);
               }
            } catch (Exception e) {
               LogEx.e(e);
            }
         }
      }

      @Override
      public void visit(AutomaticCoDriverLoginSuppressWarningsProcessBundle bundle) {
         // The automatic login workers exist only when an FMS manager existed during onCreate, so
         // without one this bundle has no effect.
         if (DataProcessingService.this.driver2AutomaticLoginServiceWorker != null) {
            LogEx.i("AutomaticCoDriverLoginSuppressWarningsProcessBundle");
            DataProcessingService.this.driver2AutomaticLoginServiceWorker.setSuppressWarnings(true);
         }
      }

      @Override
      public void visit(AutomaticRebootProcessBundle bundle) {
         sendProcessToCallbacks(bundle.buildBundle(), bundle.dataType);
      }

      @Override
      public void visit(CoDriverChangeProcessBundle coDriverChangeProcessBundle) {
         // The UI is informed first; then the co-driver automatic login worker, if present, reacts
         // to the change.
         sendProcessToCallbacks(coDriverChangeProcessBundle.buildBundle(), DataType.INFO); // send CoDriverChange to UI
         LogEx.i("Automatic-onDriverChange");

         if (DataProcessingService.this.driver2AutomaticLoginServiceWorker != null) {
            LogEx.i("Automatic-onDriverChange");
            DataProcessingService.this.driver2AutomaticLoginServiceWorker.onDriverChange();
         }
      }

      @Override
      public void visit(DeleteAllProcessBundle deleteAllProcessBundle) {
         LogEx.v("DeleteAllProcessBundle wird verarbeitet." + deleteAllProcessBundle.dataType);
         try {
            // Incoming and outgoing text messages keep their favourites: they are deleted one at a
            // time, skipping favourites, rather than with deleteAll. For example 5 incoming
            // messages with 2 favourites lead to 3 delete calls. Every other type is cleared with
            // a single deleteAll.
            if (deleteAllProcessBundle.dataType == DataType.INCOMINGTEXTMSG) {
               try {
                  MessageList msgs = DataStorageManager.getInstance().getStorage(DataType.INCOMINGTEXTMSG).getAll();
                  for (IMessage msg : msgs) {
                     LogEx.v("DeleteAllProcessBundle " + msg.getID());
                     if (!((AbstractTextMessage) msg).isFavorit) {
                        LogEx.v("DeleteAllProcessBundle delete." + msg.getID());
                        DataStorageManager.getInstance().getStorage(DataType.INCOMINGTEXTMSG).delete(msg, DataSource.UI);
                     }
                  }
               } catch (IOException e) {
                  LogEx.e("Exception: ", e);
               }
            } else if (deleteAllProcessBundle.dataType == DataType.OUTGOINGTEXTMSG) {
               try {
                  MessageList msgs = DataStorageManager.getInstance().getStorage(DataType.OUTGOINGTEXTMSG).getAll();
                  for (IMessage msg : msgs) {

                     if (!((AbstractTextMessage) msg).isFavorit) {
                        DataStorageManager.getInstance().getStorage(DataType.OUTGOINGTEXTMSG).delete(msg, DataSource.UI);
                     }
                  }
               } catch (IOException e) {
                  LogEx.e("Exception: ", e);
               }
            } else {
               LogEx.i("DeleteAllProcessBundle wird verarbeitet. " + deleteAllProcessBundle.dataType);
               DataStorageManager.getInstance().getStorage(deleteAllProcessBundle.dataType).deleteAll(DataSource.UI);
            }
         } catch (IOException e) {

            LogEx.e("Exception:", e);
         }
      }

      @Override
      public void visit(DeleteProcessBundle deleteProcessBundle) {
         LogEx.v("DeleteProcessBundle wird verarbeitet.");
         try {
            LogEx.v("Msg " + deleteProcessBundle.getMsg().getID() + " wird aus Storage geloescht. - DataProcessing Service");
            DataStorageManager.getInstance().getStorage(deleteProcessBundle.dataType).delete(deleteProcessBundle.getMsg(), DataSource.UI);
         } catch (StreamCorruptedException e) {

            LogEx.e("Exception:", e);
         } catch (IOException e) {

            LogEx.e("Exception:", e);
         } catch (ClassNotFoundException e) {
            LogEx.e("Exception:", e);
         }
      }

      @Override
      public void visit(DeleteWrongDriverBasedIncomingMessagesProcessBundle bundle) {
         // Acts only on incoming text messages. Messages bound to a driver are deleted when their
         // driver id differs from the logged-in driver's id; messages not bound to a driver stay.
         // For example with driver 7 logged in, a message for driver 9 is deleted and one for
         // driver 7 is kept.
         DataType type = bundle.dataType;
         if (type == DataType.INCOMINGTEXTMSG) {
            Driver currentLoggedDriver = Driver.loadFromPreference(DataProcessingService.this);
            try {
               MessageList msgs = DataStorageManager.getInstance().getStorage(DataType.INCOMINGTEXTMSG).getAll();
               for (IMessage msg : msgs) {
                  AbstractTextMessage textMessage = (AbstractTextMessage) msg;
                  if (textMessage.isDriverBased() && textMessage.getDriverId().intValue() != currentLoggedDriver.getID()) {
                     LogEx.v("DeleteWrongDriverBasedIncomingMessagesProcessBundle delete." + msg.getID());
                     DataStorageManager.getInstance().getStorage(DataType.INCOMINGTEXTMSG).delete(msg, DataSource.UI);
                  }
               }
            } catch (IOException e) {
               LogEx.e("Exception: ", e);
            }
         }
      }

      @Override
      public void visit(DeviceInfosChangeProcessBundle bundle) {
         // Only asks the transmission worker to check for changed device infos; the bundle content
         // is not read.
         deviceInfoTransmissionWorker.checkForDeviceInfosUpdate();
      }

      @Override
      public void visit(DiagnosticsStartedProcessBundle bundle) {
         // Only a remote download manager of the abstract type checked here sends diagnose
         // download tasks; any other manager, or none, ignores the bundle.
         if (dtcoRemoteDownloadManager != null && dtcoRemoteDownloadManager instanceof AbstractTruckBoxRemoteDownloadManager) {
            ((AbstractTruckBoxRemoteDownloadManager) dtcoRemoteDownloadManager).sendDiagnoseDownloadTasks();
         }
      }

      @Override
      public void visit(DownloadAttachmentProcessBundle bundle) {
         // The bundle is passed whole to the download worker, which starts the download.
         attachmentDownloadServiceWorker.initDownload(bundle);
      }

      @Override
      public void visit(DriveAndRestDriverInputSaveProcessBundle bundle) {
         // The input is saved and its event sent first, then the analysis is rerun, so the new
         // result includes the input.
         driveAndRestDriverInputServiceWorker.saveDriverInputAndSendEvent(bundle.getInput());
         getDtcoDriveAndRestTimesAnalysisService().triggerAnalysisManually();
      }

      @Override
      public void visit(DriverLogoutProcessBundle driverLogoutProcessBundle) {
         LogEx.v("DriverLogoutProcessBundle received");
         // The logout message is queued before the driver 1 automatic login worker is told that
         // the driver logged off.
         mainProcessingLogic.send(driverLogoutProcessBundle.getMsg());
         if (DataProcessingService.this.driver1AutomaticLoginServiceWorker != null) {
            DataProcessingService.this.driver1AutomaticLoginServiceWorker.driverHasLogedOff();
         }
      }

      @Override
      public void visit(FinishCurrentEcoClusterProcessBundle bundle) {
         // Closes the current eco cluster for the vehicle id carried in the bundle.
         ecofmsManager.finishCurrentCluster(bundle.getVehicleId());
      }

      @Override
      public void visit(FmsManagerChangeProcessBundle fmsManagerChangeProcessBundle) {
         // Starting is posted to the main-thread handler, while stopping runs at once on the
         // calling thread. The tire Bluetooth worker, when it exists, follows the FMS manager in
         // both directions.
         if (fmsManagerChangeProcessBundle.getFmsManagerState()) {
            LogEx.v("Init Fms Manager");
            handler.post(new Runnable() {
               @Override
               public void run() {
                  fmsManager.start();
                  if (tireBluetoothServiceWorker != null) {
                     tireBluetoothServiceWorker.start();
                  }
               }
            });

         } else {
            LogEx.v("Stop Fms Manager");
            fmsManager.stop();
            if (tireBluetoothServiceWorker != null) {
               tireBluetoothServiceWorker.stop();
            }
         }
      }

      @Override
      public void visit(GetTourListProcessBundle bundle) {
         LogEx.i("Alle Touren für das Gerät abfragen");
         // A fresh UID is generated for each request before it is queued, and every request is
         // also recorded in a dedicated log file.
         GetOpenTextAndTourMsgsMaintenanceMessage message = new GetOpenTextAndTourMsgsMaintenanceMessage();
         message.generateUIDForMessage();
         mainProcessingLogic.send(message);
         LogFileWriter.writeLog("Send GetOpenTextAndTourMsgsMaintenanceMessage in DataProcessingService", "GetOpenTextAndTourMsgsLog.txt");
      }

      @Override
      public void visit(IncomingTextMessageBundle bundle) {

      }

      @Override
      public void visit(LoginFailedProcessBundle bundle) {
         // Passes the failure to the main processing logic; no other worker is informed.
         mainProcessingLogic.onLoginFailed();
      }

      @Override
      public void visit(LoginFinishedProcessBundle aLoginFinishedBundle) {
         // Registration of customer and vehicle on the application has its own try, so its failure
         // does not stop the steps below.
         try {
            ExtendedObvitixApplication.getInstance().addCustomer();
            ExtendedObvitixApplication.getInstance().addVehicleId();
         } catch (Exception exception) {
            LogEx.e(exception);
         }
         try {
            // Inside this try the steps run in order and an exception aborts all later ones, so if
            // an earlier step throws, for example the attachment downloads at the end are not
            // started.
            if (mainProcessingLogic != null) {
               mainProcessingLogic.onLoginFinished();
            }

            // Only a push-based receive trigger is reset after login; a plain alarm trigger is
            // left as it is.
            if (msgRecieveTrigger instanceof PushAlarmTrigger) {
               msgRecieveTrigger.reset();
            }

            if (ecofmsManager != null) {
               LogEx.v("Reset EcoCluster - Driver Change");
               ecofmsManager.resetEcoCluster();
            }

            if (wifiConnectionManager != null) {
               wifiConnectionManager.onLoginFinished();
            }

            if (taskManager != null) {
               // Task reminders start 15000 ms, that is 15 s, after the login finished.
               taskManager.startRemindersDelayed(15000);
            }
            if (eventGenerationServiceWorker != null) {
               eventGenerationServiceWorker.onLoginFinished();
            }
            if (attachmentDownloadServiceWorker != null) {
               attachmentDownloadServiceWorker.initDownloadsForAllMessages();
            }
         } catch (Exception e) {

            LogEx.e(e);
         }

      }

      @Override
      public void visit(NavigateDestinationNotFoundProcessBundle bundle) {

      }

      @Override
      public void visit(NavigateErrorProcessBundle bundle) {

      }

      @Override
      public void visit(NavigateProcessBundle bundle) {
         // With a destination the route is started; without one only the navigation screen is
         // shown. Errors are logged and not reported to clients here.
         if (navigationStarterService != null) {
            try {
               if (bundle.hasDestination()) {
                  navigationStarterService.routeTo(bundle.getDestination());
               } else {
                  navigationStarterService.showNavigation();
               }
            } catch (Exception e) {
               LogEx.e(e);
            }
         } else {
            LogEx.e("NavigationStarterService is null");
         }

      }

      @Override
      public void visit(NotificationCancelProcessBundle bundle) {
         try {
            // Cancelling by id is delegated to the notification worker; without the worker nothing
            // happens.
            int notificationId = bundle.getNotificationId();
            if (notificationServiceWorker != null) {
               notificationServiceWorker.cancelById(notificationId);
            }
         } catch (Exception ex) {
            LogEx.e("Exception:", ex);
         }
      }

      @Override
      public void visit(QuitAttachmentDownloadProcessBundle bundle) {
         // The download is identified by the attachment's local file name.
         attachmentDownloadServiceWorker.quitDownload(dataprocessingContextWrapper, bundle.getAttachmentLocalFileName());
      }

      @Override
      public void visit(RegisterKnoxProcessBundle bundle) {
         // Asks the worker to run its registration right away.
         knoxServiceWorker.startRegistrationDirectly();
      }

      @Override
      public void visit(ResetDriverAndVehiclePrefsProcessBundle bundle) {
         // Resets the DTCO analysis and, when its data belongs to another vehicle, the FMS data.
         resetDtcoAndFms();
      }

      @Override
      public void visit(ResetEcoFmsManagerProcessBundle bundle) {
         LogEx.v("ResetEcoFmsManagerProcessBundle");
         // Without an eco FMS manager the request is only logged.
         if (ecofmsManager != null) {
            LogEx.v("ecofmsManager != null");
            ecofmsManager.reset();
         }
      }

      @Override
      public void visit(RestartServicesAfterLoginBundle bundle) {
         // Both workers are stopped and started in place; unlike startServiceWorkers, start is
         // called without checking isEnabled.
         eventGenerationServiceWorker.stop();
         eventGenerationServiceWorker.start();

         knoxServiceWorker.stop();
         knoxServiceWorker.start();
      }

      @Override
      public void visit(ScreenBrightnessChangeProcessBundle bundle) {
      }

      @Override
      public void visit(SendActionAsTourEventProcessBundle bundle) {
         try {
            // The message is cast to an Action, so the bundle must carry one. A new ActionSender
            // is built for each call.
            Action action = (Action) bundle.getMsg();
            // Falls nicht als Tour-Nachricht versendbar, als normale Nachricht senden
            if (!new ActionSender(mainProcessingLogic, getContext()).sendAsTourMessage(action)) {
               mainProcessingLogic.send(action);
            }
         } catch (IOException | ClassNotFoundException e) {
            LogEx.e(e);
         }
      }

      @Override
      public void visit(SendAndroidLogProcessBundle bundle) {
         // Without the logging worker the request is silently dropped.
         if (androidLoggingServiceWorker != null) {
            androidLoggingServiceWorker.sendLog();
         }
      }

      @Override
      public void visit(SendProcessBundle bundle) {
         try {
            // Any failure to decode or queue the message is logged; the client is not told.
            mainProcessingLogic.send(bundle.getMsg());
         } catch (Exception e) {
            LogEx.e("Exception:", e);
         }
      }

      @Override
      public void visit(ShowTaskReminderOrSnoozeProcessBundle bundle) {
         // While driving, and with the preference to show reminders while driving switched off,
         // the reminder is snoozed for 60000 ms, one minute, instead of shown. Remember that
         // isDriving is true when there is no current action.
         if (!PrefsHelper.loadBooleanPref(getContext(), "TASK_SHOW_NOTIFICATION_WHILE_DRIVING") && isDriving()) {
            TaskReminderActivity.setSnoozeForTask(60000L, getContext(), "driving");
         } else {
            try {
               TaskAlarmReveiver.startTaskReminderActivity(getContext(), bundle.getTask());
            } catch (IOException | ClassNotFoundException e) {
               LogEx.e(e);
            }
         }
      }

      @Override
      public void visit(StopNotificationActivityProcessBundle bundle) {

      }

      @Override
      public void visit(TaskInitLastExecutionTimesProcessBundle bundle) {
         try {
            // Both task visits skip the work when the task manager is null and only log
            // exceptions.
            if (taskManager != null) {
               taskManager.initLastExcectionTimes(bundle.getTask());
            }
         } catch (Exception e) {
            LogEx.e(e);
         }
      }

      @Override
      public void visit(TaskProcessProcessBundle taskProcessProcessBundle) {
         try {
            if (taskManager != null) {
               taskManager.processTask(taskProcessProcessBundle.getTask());
            }
         } catch (Exception e) {
            LogEx.e(e);
         }
      }

      @Override
      public void visit(TrailerManagementProcessBundle trailerManagementProcessBundle) {
         // Local listeners are called first, synchronously on the calling thread, then clients get
         // the bundle. An exception from a listener ends the visit before the broadcast.
         for (ITrailerManagementChangeListener listener : trailerManagementChangeListeners) {
            listener.onTrailerManagementProcessBundle(trailerManagementProcessBundle);
         }

         sendProcessToCallbacks(trailerManagementProcessBundle.buildBundle(), trailerManagementProcessBundle.dataType);
      }

      @Override
      public void visit(TriggerCommunicationServiceProcessBundle bundle) {
         // The three flags are independent, so one bundle can trigger any combination of the
         // communication, document and time check services.
         if (bundle.triggerCommunicationService) {
            triggerCommunicationServiceManually();
         }
         if (bundle.triggerDocumentService) {
            triggerDocumentServiceManually();
         }
         if (bundle.triggerTimeCheckService) {
            triggerTimeCheckServiceManually();
         }
      }

      @Override
      public void visit(TruckboxActionProcessBundle bundle) {
         // The bundle runs its own action against the FMS manager only when the manager implements
         // the interface checked here; otherwise it is ignored.
         if (fmsManager != null && fmsManager instanceof ITruckBoxFmsManager) {
            bundle.runAction((ITruckBoxFmsManager) fmsManager);
         }
      }

      @Override
      public void visit(UpdateProcessBundle bundle) {
         try {
            LogEx.v("UpdateProcessBundle wird verarbeitet.");
            // The update is tagged as coming from the UI.
            DataStorageManager.getInstance().getStorage(bundle.dataType).update(bundle.getMsg(), DataSource.UI);

         } catch (TourVersionDowngradeException e) {
            // A version downgrade is not just logged: clients on INFO receive a
            // TourVersionDowngradeExceptionProcessBundle. Other failures are only logged.
            TourVersionDowngradeExceptionProcessBundle exceptionBundle = new TourVersionDowngradeExceptionProcessBundle();
            sendProcessToCallbacks(exceptionBundle.buildBundle(), DataType.INFO);

         } catch (MsgNotInDataStorageException | IOException | ClassNotFoundException e) {
            LogEx.e("Exception:", e);
         }
      }

      @Override
      public void visit(VehicleAndDriverLogoutProcessBundle vehicleAndDriverLogoutProcessBundle) {
         // Queued like any other message; no local worker is told about this logout here.
         mainProcessingLogic.send(vehicleAndDriverLogoutProcessBundle.getMsg());
      }

      @Override
      public void visit(VehicleChangeProcessBundle bundle) {
         LogEx.v("On VehicleChange ProcessBundle");
         // Only the FMS adapter commands are reset; the FMS data itself is kept.
         fmsManager.resetFmsAdapterCommands();
      }
   };

   /**
    * Set as the add listener of four storages in initForwarder. Each add is broadcast to the
    * type's callbacks, followed by a recomputed message summary on INFO; incoming text messages
    * also get an IncomingTextMessageBundle. So one incoming text message results in three
    * broadcasts in that order.
    */
   private final IOnAddListener onAddForwarder = new IOnAddListener() {

      @Override
      public void process(IMessage msg, DataType type) {
         try {
            sendProcessToCallbacks(new AddProcessBundle(type, (AbstractMessage) msg).buildBundle(), type);
            sendMessageSummaryBundle(null);
            if (type == DataType.INCOMINGTEXTMSG) {
               IncomingTextMessageBundle textMessageBundle = new IncomingTextMessageBundle();
               textMessageBundle.putMsg((AbstractMessage) msg);
               sendProcessToCallbacks(textMessageBundle.buildBundle(), DataType.INCOMINGTEXTMSG);
            }
         } catch (IOException e) {

            LogEx.e("Exception:", e);
         }
      }
   };
   /**
    * The update bundle carries the old message's ID so clients can find the entry to replace; the
    * data source is not used.
    */
   private final IOnUpdateListener onUpdateForwarder = new IOnUpdateListener() {

      @Override
      public void process(IMessage newMsg, IMessage oldMsg, DataSource dataSource, DataType type) {
         try {
            sendProcessToCallbacks(new UpdateProcessBundle(type, (AbstractMessage) newMsg, oldMsg.getID()).buildBundle(), type);
         } catch (IOException e) {

            LogEx.e("Exception:", e);
         }
      }
   };
   /**
    * After each delete the message summary is recomputed and sent, just as for adds.
    */
   private final IOnDeleteListener onDeleteForwarder = new IOnDeleteListener() {

      @Override
      public void process(IMessage msg, DataSource source, DataType type) {
         try {
            sendProcessToCallbacks(new DeleteProcessBundle(type, (AbstractMessage) msg).buildBundle(), type);
            sendMessageSummaryBundle(null);
         } catch (IOException e) {

            LogEx.e("Exception:", e);
         }
      }
   };

   /**
    * Clears the FMS data only when it belongs to a vehicle other than the logged-in one. For
    * example data stored for vehicle 12 with vehicle 15 logged in is reset, data for 15 is kept.
    * Nothing happens when either the vehicle or the data is missing.
    */
   private void ResetFmsManager() {
      Vehicle currentLoggedVehicle = Vehicle.loadFromPreference(dataprocessingContextWrapper);
      FmsData fmsData = fmsManager.getFmsData();
      if (currentLoggedVehicle != null && fmsData != null && fmsData.getObvitixVehicleId() != currentLoggedVehicle.Id) {
         LogEx.v("ResetFmsManager");
         fmsManager.resetFmsData();
      }
   }

   /**
    * Unlike the add and delete forwarders, a delete-all sends no message summary afterwards.
    */
   private final IOnDeleteAllListener onDeleteAllForwarder = new IOnDeleteAllListener() {

      @Override
      public void process(DataSource source, DataType type) {
         sendProcessToCallbacks(new DeleteAllProcessBundle(type).buildBundle(), type);
      }
   };
   /**
    * The bundle carries no value, it only tells INFO clients that the brightness changed.
    */
   private final IScreenBrightnessChangeListener screenBrightnessChangeListener = new IScreenBrightnessChangeListener() {
      @Override
      public void onScreenBrightnessChange() {
         ScreenBrightnessChangeProcessBundle bundle = new ScreenBrightnessChangeProcessBundle();
         sendProcessToCallbacks(bundle.buildBundle(), DataType.INFO);
      }
   };
   /**
    * Only the new data is sent, to BLE_DATA callbacks; the previous data passed in is not used.
    */
   private final ITrailerBoxDataListener trailerBoxDataListener = new ITrailerBoxDataListener() {
      @Override
      public void onTrailerBoxDataReceived(TrailerBoxData oldData, TrailerBoxData newData) {
         LogEx.v("STBoxListener received");
         TrailerBoxDataProcessBundle bundle = new TrailerBoxDataProcessBundle();
         bundle.setData(newData);
         sendProcessToCallbacks(bundle.buildBundle(), DataType.BLE_DATA);
      }
   };
   /**
    * Each position update becomes a GpsPositionGetBundle carrying only the location; the other
    * GpsInfo fields keep their defaults, unlike the full snapshot from getGpsInfo. It is sent to
    * LOCATION callbacks.
    */
   private final ILocationListener locationListener = new ILocationListener() {
      @Override
      public void onLocationChange(SerializableLocation aLocation) {
         GpsPositionGetBundle bundle = new GpsPositionGetBundle();
         GpsInfo gpsInfo = new GpsInfo();
         gpsInfo.location = aLocation;
         try {
            bundle.putGpsInfo(gpsInfo);
            sendGetResponseToCallbacks(bundle.buildBundle(), DataType.LOCATION);
         } catch (IOException e) {
            LogEx.e(e);
         }
      }
   };

   /**
    * Sums the callbacks of every list. beginBroadcast returns the number of callbacks still
    * registered and has to be paired with finishBroadcast before the next broadcast. For example
    * INFO with 2 clients and DTCO with 1 gives 3.
    */
   private int countTotalRegistersCallbacks() {
      int registriereCallbackCount = 0;
      synchronized (BeginBroadCastLock) {
         for (Map.Entry<DataType, RemoteCallbackList<IDataProcessingCallback>> entry : callbacks.entrySet()) {
            int callbacksCount = entry.getValue().beginBroadcast();
            entry.getValue().finishBroadcast();
            registriereCallbackCount += callbacksCount;
         }
      }
      return registriereCallbackCount;
   }

   private void initActionBasedRingtoneVolumeManager() {
      ActionBasedRingtoneVolumeManager actionBasedRingtoneVolumeManager = new ActionBasedRingtoneVolumeManager(this);
      // Needs the ActionManager, so this init must follow initActionProcessing; the volume manager
      // reacts to action changes.
      actionManager.registerActionReciever(actionBasedRingtoneVolumeManager);
      serviceWorkers.add(actionBasedRingtoneVolumeManager);
   }

   private void doAppVersionCheck() {
      LogEx.v("Compare");
      // Weicht die App-Version von der gespeicherten ab, wird eine UpdateFinishedMaintenanceMessage verschickt
      boolean result = AppUpdateCheck.compareAppVersionInManifestWithVersionInPrefs(this);
      if (!result) {
         UpdateAppMaintenanceCommand maintenanceCommand = new UpdateAppMaintenanceCommand();
         // The command carries software info generated at this moment, so the message reports the
         // version now installed.
         maintenanceCommand.software = SoftwareDeviceInfo.generate(this);

         UpdateFinishedMaintenanceMessage updateFinishedMessage = new UpdateFinishedMaintenanceMessage(maintenanceCommand);
         mainProcessingLogic.send(updateFinishedMessage);
         LogEx.v("UpdateFinishMessage was send");
      }
   }

   private BlockedModulesList getBlockedModules() {
      // Returns the cached list after the first call. If the preference cannot be read or parsed,
      // an empty list is created and cached, so this never returns null and the preference is not
      // read again.
      if (blockedModulesWhileDriving == null) {
         String blockedModulesXml = PrefsHelper.loadPref(dataprocessingContextWrapper, "BLOCKED_MODULES_WHILE_DRIVING");
         try {
            blockedModulesWhileDriving = (BlockedModulesList) SimpleXMLSerializer.deserializeFromString(BlockedModulesList.class, blockedModulesXml);
         } catch (Exception e) {
            LogEx.e(e);
         }
         if (blockedModulesWhileDriving == null) {
            LogEx.e("BlockedModules could not be loaded => empty");
            blockedModulesWhileDriving = new BlockedModulesList();
         }
      }
      return blockedModulesWhileDriving;
   }

   /**
    * Runs from onCreate. It builds the ActionManager and appends it to serviceWorkers; a change of
    * ACTION_PROCESSING_ENABLED restarts that same instance. It needs the action timeout trigger, the
    * driving interval generator and the FMS manager to exist already.
    */
   private void initActionProcessing() {
      actionManager = new ActionManager(this, mainProcessingLogic, actionTimeoutTrigger, drivingIntervalMsgGenerator, fmsManager, this);
      // Its change receiver forwards every new action to clients, and adding the manager to
      // serviceWorkers places it after the triggers and generators it was built from.
      actionManager.registerActionReciever(actionChangeReciever);
      serviceWorkers.add(actionManager);
   }

   private void initAndoridLoggingServiceWorker() {
      // Sends log uploads through the main processing logic when a SendAndroidLogProcessBundle
      // arrives.
      androidLoggingServiceWorker = new AndroidLoggingServiceWorker(mainProcessingLogic, this);
      serviceWorkers.add(androidLoggingServiceWorker);
   }

   private void initAttachedTrailerPositionServiceWorker(AttachedObjectsGpsPositionCache gpsPositionCache, IBluetoothLowEnergyScanner bluetoothLowEnergyScanner) {
      // The scanner is passed as it is, null included. The worker is registered both as a trailer
      // change listener and as a service worker.
      attachedTrailerPositionServiceWorker = new AttachedTrailerPositionServiceWorker(bluetoothLowEnergyScanner, gpsPositionCache, getContext());
      trailerManagementChangeListeners.add(attachedTrailerPositionServiceWorker);
      serviceWorkers.add(attachedTrailerPositionServiceWorker);
   }

   private void initAttachmentDBCleanupWorker() {
      // This service is passed in twice, as the two constructor arguments require.
      serviceWorkers.add(new AttachmentDBCleanupWorker(this, this));
   }

   private void initAttachmentDownloadServiceWorker() {
      // Every progress update of a download is pushed at once to ATTACHMENT_DOWNLOAD callbacks as
      // an update bundle.
      attachmentDownloadServiceWorker = new AttachmentDownloadServiceWorker(new AttachmentDownloadClient.DownloadUpdateListener() {

         @Override
         public void onUrlAttachmentUpdate(IDownloadableAttachment attachment, HttpDownloadInformation info) {
            AttachmentDownloadUpdateGetBundle bundle = new AttachmentDownloadUpdateGetBundle(attachment, info);
            sendGetResponseToCallbacks(bundle.buildBundle(), DataType.ATTACHMENT_DOWNLOAD);
         }
      }, getContext());
      serviceWorkers.add(attachmentDownloadServiceWorker);
   }

   private void initAutomaticLoginServiceWorker() {
      // Both automatic login workers exist only when an FMS manager exists; every visit that uses
      // them checks for null.
      if (fmsManager != null) {
         driver1AutomaticLoginServiceWorker = new Driver1AutomaticLoginServiceWorker(fmsManager, actionManager, this, dataprocessingContextWrapper);
         driver2AutomaticLoginServiceWorker = new Driver2AutomaticLoginServiceWorker(fmsManager, actionManager, this, dataprocessingContextWrapper);
         serviceWorkers.add(driver1AutomaticLoginServiceWorker);
         serviceWorkers.add(driver2AutomaticLoginServiceWorker);
      }
   }

   private void initBatteryInfoHelper() {
      // The listener is registered on the singleton before the helper is added as a worker, so the
      // first change after its start is already forwarded.
      BatteryInfoHelper.getInstance(this).register(this.batteryLevelChangeListener);
      serviceWorkers.add(BatteryInfoHelper.getInstance(this));
   }

   private void initBleBatteryLevelCollector() {
      if (bluetoothLowEnergyScanner != null) {
         bluetoothLowEnergyBatteryLevelCollector = new BleBatteryLevelCollector(bluetoothLowEnergyScanner, mainProcessingLogic, this);
         serviceWorkers.add(bluetoothLowEnergyBatteryLevelCollector);
      }
   }


   private void initBluetoothLeScanner() {
      try {
         // The cast assumes the scanner is also a service worker. Any exception leaves the scanner
         // null, which disables the workers that require it.
         if (DeviceInfoHelper.isBluetoothLeAvailable(this)) {
            bluetoothLowEnergyScanner = new ImprovedBluetoothLowEnergyScanner(this);
            serviceWorkers.add((IServiceWorker) bluetoothLowEnergyScanner);
         } else {
            LogEx.v("BluetoothLE not available");
         }
      } catch (Exception e) {
         LogEx.e(e);
      }
   }

   public void initBundleDataCleanupService() {
      // Public so it can be called from outside; in this class only onCreate calls it.
      serviceWorkers.add(new BundleDataCleanUpServiceWorker(this));
   }

   public void initConnectionMonitoringService() {
      connectionMonitoringService = new ConnectionMonitoringService(this, mainProcessingLogic);
      // Registered under alarm key 112.
      alarms.put(112, connectionMonitoringService);
      serviceWorkers.add(connectionMonitoringService);
   }

   private void initConnectionNotifationService() {
      // Must follow initFmsManager and initMainProcessingLogic, whose results it takes.
      connectionNotificationService = new ConnectionNotificationService(this, fmsManager, mainProcessingLogic);
      serviceWorkers.add(connectionNotificationService);
   }

   private void initDTCORemoteDownlodManager() {
      // The first matching branch wins, so a manager matching several of these types gets the
      // earliest one. With any other type, or a null manager, no remote download manager is
      // created.
      if (fmsManager instanceof PritaliaFmsManager) {
         dtcoRemoteDownloadManager = new OpenmaticRemoteDownloadManager(this, wifiConnectionManager, mainProcessingLogic);
         serviceWorkers.add(dtcoRemoteDownloadManager);
      } else if (fmsManager instanceof TruckBoxFmsManagerWlan) {
         TruckBoxRemoteDownloadManagerWlan remoteDownloadManager = new TruckBoxRemoteDownloadManagerWlan(this, wifiConnectionManager, mainProcessingLogic);
         dtcoRemoteDownloadManager = remoteDownloadManager;
         serviceWorkers.add(remoteDownloadManager);
      } else if (fmsManager instanceof TruckBoxFmsManagerBluetooth) {
         TruckBoxRemoteDownloadManagerBluetooth remoteDownloadManager = new TruckBoxRemoteDownloadManagerBluetooth((TruckBoxFmsManagerBluetooth) fmsManager, this, wifiConnectionManager, mainProcessingLogic);
         dtcoRemoteDownloadManager = remoteDownloadManager;
         serviceWorkers.add(remoteDownloadManager);
      } else if (fmsManager instanceof AbstractBluetoothFmsManager) {
         dtcoRemoteDownloadManager = new DtcoRemoteDownloadManager((AbstractBluetoothFmsManager) fmsManager, mainProcessingLogic, dtcoRemoteDownloadTrigger, this);
         serviceWorkers.add(dtcoRemoteDownloadManager);
      }

      if (dtcoRemoteDownloadManager != null) {
         // Every state event of the manager goes to DTCO callbacks; if putting the event fails,
         // the bundle is still sent without it.
         dtcoRemoteDownloadManager.register(event -> {
            DtcoStateEventProcessBundle bundle = new DtcoStateEventProcessBundle();

            try {
               bundle.putEvent(event);
            } catch (IOException e) {
               LogEx.e(e);
            }
            sendProcessToCallbacks(bundle.buildBundle(), DataType.DTCO);
         });
      }
   }

   private void initDeviceInfoUpdateTransmissionWorker() {
      deviceInfoTransmissionWorker = new DeviceInfoUpdateTransmissionWorker();
      serviceWorkers.add(deviceInfoTransmissionWorker);
   }

   private void initDocumentManagementService() {
      documentManagementService = new DocumentManagementService(this, this);
      // Its download controller is registered under alarm key 113. The sync listener below is what
      // answers force-sync requests when document management is enabled.
      alarms.put(113, documentManagementService.getDocumentDownloadController());
      serviceWorkers.add(documentManagementService);

      documentManagementService.addDocumentSyncListener(() -> {
         DocumentManagementLogFileWriter.writeLog("DocumentManagementService - sync done - send bundle from DataprocessingService to UI");
         sendGetResponseToCallbacks(new DocumentManagementForceSyncGetBundle().buildBundle(), DataType.INFO);
      });
   }

   private DriveAndRestDriverInputService initDriveAndRestDriverInputServiceWorker() {
      // The worker is returned so onCreate can hand the same instance to the analysis service.
      driveAndRestDriverInputServiceWorker = new DriveAndRestDriverInputService(this, mainProcessingLogic);
      serviceWorkers.add(driveAndRestDriverInputServiceWorker);
      return driveAndRestDriverInputServiceWorker;
   }

   private void initDrivingIntervalGenerator() {
      DrivingIntervalMsgGeneratorFactory factory = new DrivingIntervalMsgGeneratorFactory();
      drivingIntervalMsgGenerator = factory.createGenerator(mainProcessingLogic, this);
      // The factory can return a generator that is not an alarm receiver, and then no alarm key 50
      // is registered.
      if (drivingIntervalMsgGenerator instanceof IAlarmReciever) {
         alarms.put(50, (IAlarmReciever) drivingIntervalMsgGenerator);
      }
   }

   private void initDtcoAnalysisService(DriveAndRestDriverInputService driveAndRestDriverInputService) {
      // Created only with a remote download manager or in demo mode; otherwise the field stays
      // null, DTCO requests get no reply and no text-to-speech warning service is built.
      if (dtcoRemoteDownloadManager != null || isDemoMode()) {
         dtcoAnalysisService = new DtcoDriveAndRestTimesAnalysisService(this, dtcoRemoteDownloadManager, fmsManager, mainProcessingLogic, driveAndRestDriverInputService);
         dtcoAnalysisService.register(new IDtcoAnalysisListener() {

            @Override
            public void onAnalysisFinished(IDtcoAnalysisResult aAnalysisResult) {
               // A null analysis result is not forwarded.
               if (aAnalysisResult != null) {
                  try {
                     DtcoAnalysisResultGetBundle dtcoAnalysisResultGetBundle = new DtcoAnalysisResultGetBundle();
                     dtcoAnalysisResultGetBundle.putResult(aAnalysisResult);

                     sendGetResponseToCallbacks(dtcoAnalysisResultGetBundle.buildBundle(), DataType.DTCO);
                  } catch (IOException e) {
                     LogEx.e(e);
                  }
               }
            }

            @Override
            public void onAnalysisReset(CardSlot aSlot) {
               try {
                  // The reset for the given card slot reaches clients as a process bundle, not a
                  // get reply.
                  LogEx.w("Download ohne Karte in Slot " + aSlot);

                  DtcoAnalysisResetForDriverProcessBundle dtcoAnalysisResetForDriverProcessBundle = new DtcoAnalysisResetForDriverProcessBundle();
                  dtcoAnalysisResetForDriverProcessBundle.putDriver(aSlot);
                  sendProcessToCallbacks(dtcoAnalysisResetForDriverProcessBundle.buildBundle(), DataType.DTCO);

               } catch (IOException e) {
                  LogEx.e(e);
               }

            }

            @Override
            public void onRemoteDownloadFinished() {
            }
         });
         serviceWorkers.add(dtcoAnalysisService);
      }
   }

   private void initDtcoTextToSpeachWarningService() {
      // Depends on the analysis service, so it exists only when that one does.
      if (dtcoAnalysisService != null) {
         serviceWorkers.add(new DtcoTextToSpechWarningService(this, dtcoAnalysisService));
      }
   }

   private void initEcoFmsManager() {
      // Sends a reply even for a null cluster, as an empty bundle on INFO.
      IAggregatedEcoFmsClusterListener listener = aggregatedCluster -> {
         EcoFmsGetBundle responseBundle = new EcoFmsGetBundle();
         if (aggregatedCluster != null) {
            try {
               responseBundle.putEcoFmsCluster(aggregatedCluster);
            } catch (IOException e) {
               LogEx.e(e);
            }
         }

         sendGetResponseToCallbacks(responseBundle.buildBundle(), DataType.INFO);
      };
      ecofmsManager = new EcoFmsManager(mainProcessingLogic, fmsManager, this, listener);
      serviceWorkers.add(ecofmsManager);
   }

   private void initEventGenerationServiceWorker() {
      // Built near the end of onCreate because it takes many other workers; those that were not
      // created, such as the remote download manager, analysis service, scanner or trailer box
      // worker, are passed as null. Its timer scheduler is then registered under the alarm key
      // from AbstractIntervalGenerator.
      eventGenerationServiceWorker = new EventEngineServiceWorker(getFmsManger(), mainProcessingLogic, this, GpsPositionCache.getInstance(), this, actionManager, dtcoRemoteDownloadManager, dtcoAnalysisService, bluetoothLowEnergyScanner, navigationStarterService, trailerBoxServiceWorker, tireServiceWorker, this, taskManager);
      serviceWorkers.add(eventGenerationServiceWorker);

      alarms.put(AbstractIntervalGenerator.EventEngineAlarmTimer, eventGenerationServiceWorker.getTimerBasedAlarmScheduler());
   }

   private void initFmsManager(IBluetoothLowEnergyScanner bluetoothLowEnergyScanner) {
      // Any earlier manager is stopped and dropped first. Whatever the factory returns is stored,
      // but only with FMS enabled is it added to serviceWorkers and given to the main processing
      // logic, so a disabled manager is never started. During onCreate actionManager is still null
      // here and the ActionManager gets the manager through its constructor.
      this.stopFmsManager();
      FmsManagerFactory fmsManagerFactory = new FmsManagerFactory(this);
      this.fmsManager = fmsManagerFactory.get(this, bluetoothLowEnergyScanner);

      if (fmsManagerFactory.isFmsEnabled()) {
         serviceWorkers.add(fmsManager);
         mainProcessingLogic.setFmsManager(fmsManager);
         if (actionManager != null) {
            actionManager.setFmsManager(fmsManager);
         }

         if (fmsManager != null) {
            // FMS error events reach FMSEVENT callbacks as process bundles.
            fmsManager.registerErrorEventListener(new IFmsEventListener() {

               @Override
               public void onFmsEvent(IFmsEvent fmsEvent) {
                  FmsEventProcessBundle processBundle = new FmsEventProcessBundle(fmsEvent);
                  sendProcessToCallbacks(processBundle.buildBundle(), DataType.FMSEVENT);
               }
            });
         }
      }
   }

   private void initForwarder() {
      try {
         // Only incoming and outgoing text messages, tours and commands forward their changes to
         // clients. initDataStorageManager has removed all listeners just before, so listeners
         // left on the singleton storage by an earlier service instance are gone.
         DataStorageManager.getInstance().getStorage(DataType.INCOMINGTEXTMSG).setOnAddListener(onAddForwarder);
         DataStorageManager.getInstance().getStorage(DataType.OUTGOINGTEXTMSG).setOnAddListener(onAddForwarder);
         DataStorageManager.getInstance().getStorage(DataType.TOUR).setOnAddListener(onAddForwarder);
         DataStorageManager.getInstance().getStorage(DataType.COMMAND).setOnAddListener(onAddForwarder);

         DataStorageManager.getInstance().getStorage(DataType.INCOMINGTEXTMSG).setOnDeleteListener(onDeleteForwarder);
         DataStorageManager.getInstance().getStorage(DataType.OUTGOINGTEXTMSG).setOnDeleteListener(onDeleteForwarder);
         DataStorageManager.getInstance().getStorage(DataType.TOUR).setOnDeleteListener(onDeleteForwarder);
         DataStorageManager.getInstance().getStorage(DataType.COMMAND).setOnDeleteListener(onDeleteForwarder);

         DataStorageManager.getInstance().getStorage(DataType.INCOMINGTEXTMSG).setOnUpdateListener(onUpdateForwarder);
         DataStorageManager.getInstance().getStorage(DataType.OUTGOINGTEXTMSG).setOnUpdateListener(onUpdateForwarder);
         DataStorageManager.getInstance().getStorage(DataType.TOUR).setOnUpdateListener(onUpdateForwarder);
         DataStorageManager.getInstance().getStorage(DataType.COMMAND).setOnUpdateListener(onUpdateForwarder);

         DataStorageManager.getInstance().getStorage(DataType.INCOMINGTEXTMSG).setOnDeleteAllListener(onDeleteAllForwarder);
         DataStorageManager.getInstance().getStorage(DataType.OUTGOINGTEXTMSG).setOnDeleteAllListener(onDeleteAllForwarder);
         DataStorageManager.getInstance().getStorage(DataType.TOUR).setOnDeleteAllListener(onDeleteAllForwarder);
         DataStorageManager.getInstance().getStorage(DataType.COMMAND).setOnDeleteAllListener(onDeleteAllForwarder);

      } catch (IOException e) {

         LogEx.e("Exception:", e);
      }
   }

   private void initKnoxServiceWorker() {
      knoxServiceWorker = new KnoxServiceWorker(this);
      // Its instant commands run at construction, before any worker is started; the accounting
      // interval generator is registered under alarm key 116.
      knoxServiceWorker.runInstantCommands(this);
      serviceWorkers.add(knoxServiceWorker);
      alarms.put(116, knoxServiceWorker.getKnoxAccountingIntervalGenerator());
   }

   private void initLanguageTranslator() {
       // Reloads the translations each time the service is created.
       LanguageTranslationLoader.getInstance(this).reload(this);
   }

   private void initMobileDataTrafficAnalysisServiceWorker() {
      mobileDataTrafficAnalysisServiceWorker = new MobileDataTrafficAnalysisServiceWorker(this, mainProcessingLogic);
      serviceWorkers.add(mobileDataTrafficAnalysisServiceWorker);
   }

   private void initNavigationStarterService() {
      navigationStarterService = new NavigationStarterService(this, dtcoAnalysisService, mainProcessingLogic);
      // Destination-not-found and error events go to INFO callbacks; stop and speed limit events
      // are ignored here.
      navigationStarterService.register(new INavigationListener() {

         @Override
         public void onNaviStopped() {
         }

         @Override
         public void onDestinationNotFound(INavigationDestinationWithNotFoundReason navExtras) {
            NavigateDestinationNotFoundProcessBundle bundle = new NavigateDestinationNotFoundProcessBundle();
            try {
               bundle.putDestination(navExtras);
               sendProcessToCallbacks(bundle.buildBundle(), DataType.INFO);
            } catch (IOException e) {
               LogEx.e(e);
            }
         }

         @Override
         public void onError(NavigationError navigationError) {
            NavigateErrorProcessBundle bundle = new NavigateErrorProcessBundle();
            try {
               bundle.putError(navigationError);
               sendProcessToCallbacks(bundle.buildBundle(), DataType.INFO);
            } catch (IOException e) {
               LogEx.e("Exception", e);
            }
         }

         @Override
         public void onSpeedLimitChange(SpeedLimit speedLimit) {
         }
      });
      serviceWorkers.add(navigationStarterService);
      // The ETA generator builds on the navigation service and is registered under alarm key 111.
      ETAIntervalMsgGenerator etaIntervalGenerator = new ETAIntervalMsgGenerator(mainProcessingLogic, navigationStarterService, this);
      alarms.put(111, etaIntervalGenerator);
      serviceWorkers.add(etaIntervalGenerator);
   }

   private void initNotificationServiceWorker() {
      // Takes the ActionManager, so this init must follow initActionProcessing.
      notificationServiceWorker = new NotificationServiceWorker(this, actionManager);
      serviceWorkers.add(notificationServiceWorker);
   }

   private void initPrefsChangeListeners() {
      // Registered only after all workers have started, so the listener can only restart a running
      // ActionManager.
      PrefsChangeManager.getInstance().registerListener("ACTION_PROCESSING_ENABLED", actionProcessingChangeListener);
   }

   private void initRawFmsValuesSender() {
      // Only managers that can send raw data get a raw sender.
      if (fmsManager instanceof IRawDataSendingFmsManager) {
         RawFmsDataMessageSender rawDataSender = new RawFmsDataMessageSender(mainProcessingLogic, this, (IRawDataSendingFmsManager) fmsManager);
         serviceWorkers.add(rawDataSender);
      }
   }

   private void initSTBoxRawValuesSender() {
      // Created even when no trailer box worker exists, in which case it receives null.
      RawTrailerBoxMessageSender rawDataSender = new RawTrailerBoxMessageSender(mainProcessingLogic, this, trailerBoxServiceWorker);
      serviceWorkers.add(rawDataSender);
   }

   private void initSTBoxServiceWorker() {
      // Without a BLE scanner there is no trailer box worker; the trailer temperature worker and
      // the event engine then receive null.
      if (bluetoothLowEnergyScanner != null) {
         trailerBoxServiceWorker = new TrailerBoxServiceWorker(bluetoothLowEnergyScanner, mainProcessingLogic, this);
         trailerBoxServiceWorker.registerListener(this.trailerBoxDataListener);
         trailerManagementChangeListeners.add(trailerBoxServiceWorker);
         serviceWorkers.add(trailerBoxServiceWorker);
         serviceWorkers.add(new TrailerEventSender(trailerBoxServiceWorker, getContext()));
      }
   }

   private void initSingleTourLogoffServiceWorker() {
      serviceWorkers.add(new SingleTourLogoutServiceWorker(this));
   }

   private void initSpeedLimitMonitoringService() {
      // Needs the navigation service, so it must follow initNavigationStarterService.
      if (fmsManager != null) {
         speedLimitMonitoringService = new SpeedLimitMonitoringService(mainProcessingLogic, navigationStarterService, fmsManager, this);
         serviceWorkers.add(speedLimitMonitoringService);
      } else {
         LogEx.e("No SpeedLimitMonitoringService: FMS Manager null");
      }
   }

   private void initTaskManager() {
      // Registered under alarm key 114; it takes the remote download manager, which may be null.
      taskManager = new TaskManager(this, this, dtcoRemoteDownloadManager, mainProcessingLogic);
      alarms.put(114, taskManager);
      serviceWorkers.add(taskManager);
   }

   private void initTimeCheckServiceWorker() {
      timeCheckServiceWorker = new TimeCheckServiceWorker(this, this);
      serviceWorkers.add(timeCheckServiceWorker);
   }

   private void initTireServiceWorker() {
      // Cache and worker are created for every service instance, but only an enabled worker is
      // added to serviceWorkers and to the trailer listeners. The Bluetooth tire worker exists
      // only then, which getTireInfoRetrievingState and the FMS change visit rely on.
      tireInfoCache = new TireInfoCache(isDemoMode());
      tireServiceWorker = new TireServiceWorker(fmsManager, tireInfoCache, mainProcessingLogic, this);
      if (tireServiceWorker.isEnabled()) {
         tireBluetoothServiceWorker = new TireBluetoothServiceWorker(this, tireServiceWorker);
         tireServiceWorker.setBluetoothServiceWorker(tireBluetoothServiceWorker);
         serviceWorkers.add(tireBluetoothServiceWorker);
         serviceWorkers.add(tireServiceWorker);
         trailerManagementChangeListeners.add(tireServiceWorker);
      }
   }

   private void initTrailerAttachViaBluetoothServiceWorker() {
      if (bluetoothLowEnergyScanner != null) {
         trailerAttachViaBluetoothServiceWorker = new TrailerAttachViaBluetoothLowEnergyServiceWorker(bluetoothLowEnergyScanner, fmsManager, mainProcessingLogic, this, this);
         serviceWorkers.add(trailerAttachViaBluetoothServiceWorker);
      }
   }

   private void initTrailerAttachViaFMSServiceWorker() {
      boolean simpleTrailerAttachViaFMSEnabled = PrefsHelper.loadBooleanPref(this, "TRAILER_MANAGEMENT_AUTOMATIC_FMS_TRAILER_DETECTION_SIMPLE_VERSION_ENABLED");
      boolean normalTrailerAttachViaFMSEnabled = PrefsHelper.loadBooleanPref(this, "TRAILER_MANAGEMENT_AUTOMATIC_FMS_TRAILER_DETECTION_NORMAL_VERSION_ENABLED");
      // When both preferences are on, the normal version wins. The legacy worker is not kept in a
      // field, so resetTrailerManagement cannot reload it.
      if (normalTrailerAttachViaFMSEnabled) {
         trailerAttachViaFMSWorker = new TrailerAttachViaFMSServiceWorker(this, fmsManager, mainProcessingLogic, this);
         serviceWorkers.add(trailerAttachViaFMSWorker);
      } else if (simpleTrailerAttachViaFMSEnabled){
         serviceWorkers.add(new LegacySimpleTrailerAttachViaFMSServiceWorker(this, fmsManager, mainProcessingLogic, this));
      }
   }

   private void initTrailerTemperatureServiceWorker(TrailerBoxServiceWorker trailerBoxServiceWorker) {
      // The worker is always added to serviceWorkers, while the listener and the trailer change
      // registration happen only when it is enabled; startServiceWorkers checks isEnabled again
      // before starting it.
      trailerTemperatureServiceWorker = new TrailerTemperatureServiceWorker(this, trailerBoxServiceWorker);
      if(trailerTemperatureServiceWorker.isEnabled()) {
         trailerTemperatureServiceWorker.registerListener(new TrailerTemperatureInfoListener() {
            @Override
            public void onTrailerTemperatureInfoUpdate(TrailerTemperatureInfoResponse info) {
               sendProcessToCallbacks(new TrailerTemperatureInfoProcessBundle(info).buildBundle(), DataType.TRAILER_TEMPERATURE);
            }
         });
         trailerManagementChangeListeners.add(trailerTemperatureServiceWorker);
      }

      serviceWorkers.add(trailerTemperatureServiceWorker);
   }

   private void initTruckboxWifiUsedEventGenerator() {
      serviceWorkers.add(new TruckBoxWifiUsedEventGenerator(this, mainProcessingLogic));
   }

   private void initUserAlarms() {
      serviceWorkers.add(new UserAlarmStarter(this));
   }

   private void initWifiConnectionServiceWorker() {
      wifiConnectionManager = new WifiConnectionManager(this);
      serviceWorkers.add(wifiConnectionManager);
   }

   private boolean isDemoMode() {
      // Defaults to false when the preference has never been set.
      return PrefsHelper.loadBooleanPref(getContext(), "DEMO_MODUS_ENABLED", false);
   }

   private void registerBroadcastReceivers() {
      WifiAPStateChangeBroadcastReceiver wifiAPStateChangeBroadcastReceiver = new WifiAPStateChangeBroadcastReceiver();
      // Registered at the very end of onCreate. A time or timezone change triggers the time check
      // at once; each receiver is recorded so onDestroy can unregister it.
      IntentFilter intentFilter = new IntentFilter("android.net.wifi.WIFI_AP_STATE_CHANGED");

      this.registerReceiver(wifiAPStateChangeBroadcastReceiver, intentFilter);
      this.broadcastReceivers.add(wifiAPStateChangeBroadcastReceiver);

      TimeChangeBroadcastReceiver timeChangeBroadcastReceiver = new TimeChangeBroadcastReceiver(this::triggerTimeCheckServiceManually);
      IntentFilter timeChangeFilter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
      timeChangeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
      this.registerReceiver(timeChangeBroadcastReceiver, timeChangeFilter);
      this.broadcastReceivers.add(timeChangeBroadcastReceiver);
   }

   private void resetPreferenceCaches() {
      // Clears preference caches held in static state so a new service instance reads the current
      // values.
      TrailerManagementDefinitionsPrefLoader.reset();
      BundleDataPrefLoader.reset();
   }


   private void sendDataProcessingServiceStartetMsg() {
      // Runs 15000 ms after onCreate posts it and sends the started message only when both a
      // driver and a vehicle are logged in and the static action definition exists.
      handler.postDelayed(new Runnable() {

         @Override
         public void run() {
            Driver currentDriver = Driver.loadFromPreference(DataProcessingService.this);
            Vehicle currentVehicle = Vehicle.loadFromPreference(DataProcessingService.this);
            if (currentDriver != null && currentVehicle != null) {
               ActionDefinition cmd = ActionDefinitionBuilder.getInstance(DataProcessingService.this).getStaticActionDefinition(StaticActionDefinitionTypes.DataProcessingServiceStarted);
               if (cmd != null) {
                  Action action = cmd.getAction(DataProcessingService.this);
                  mainProcessingLogic.send(action);
               }
            }
         }
      }, 15000);

   }

   /**
    * Called from checkSystemStart for intents with the autostart action; each such delivery
    * schedules one more check 15000 ms later.
    */
   private void sendDataProcessingServiceSystemStartedMsg() {
      // A vehicle and the static action definition are required here. Without a vehicle, the
      // start is still written to the maintenance log, but no message is sent.
      handler.postDelayed(new Runnable() {

         @Override
         public void run() {
            Vehicle currentVehicle = Vehicle.loadFromPreference(DataProcessingService.this);
            if (currentVehicle != null) {
               ActionDefinition cmd = ActionDefinitionBuilder.getInstance(DataProcessingService.this).getStaticActionDefinition(StaticActionDefinitionTypes.DataProcessingServiceSystemStarted);
               if (cmd != null) {
                  AbstractMessage abstractMessage = cmd.getAction(DataProcessingService.this);
                  mainProcessingLogic.send(abstractMessage);
                  try {
                     // The sent message is also written, serialized as XML, to the maintenance
                     // log.
                     LogFileWriter.write("SystemStarted - " + abstractMessage.serializeToXml(), "/Logs/", "MaintenanceMessageLog.txt");
                  } catch (Exception e) {
                     LogEx.e("Exception: ", e);
                  }
               }
            } else {
               try {
                  LogFileWriter.write("SystemStarted", "/Logs/", "MaintenanceMessageLog.txt");
               } catch (Exception e) {
                  LogEx.e("Exception: ", e);
               }
            }
         }
      }, 15000);

   }

   private void sendMessageSummaryBundle(MessageSummaryGetBundle messageSummaryGetBundle) {
      MessageSummaryGetBundle getBundle;
      // A null argument means a push after a storage change and gets a new bundle; a non-null one
      // is a client request that is answered in the same bundle. A failure while building the
      // summary still sends the bundle, without it.
      if (messageSummaryGetBundle == null) {
         getBundle = new MessageSummaryGetBundle();
      } else {
         getBundle = messageSummaryGetBundle;
      }

      try {
         LogEx.v("Get MessageSummary");
         getBundle.putSummary(getMessageSummary());
      } catch (Exception e1) {

         LogEx.e("Exception:", e1);
      }

      sendGetResponseToCallbacks(getBundle.buildBundle(), DataType.INFO);
   }

   private void startServiceWorkers() {
      // Workers start in insertion order and disabled ones are skipped. A worker whose start
      // throws is logged and reported to the crash handler, and the loop goes on with the next
      // one. Each start is timed under its class name.
      for (IServiceWorker serviceWorker : this.serviceWorkers) {
         try {
            if (serviceWorker.isEnabled()) {
               stopwatchBoard.start("StartUp=" + serviceWorker.getClass().getName());
               serviceWorker.start();
               stopwatchBoard.stop("StartUp=" + serviceWorker.getClass().getName());
            } else {
               LogEx.v("serviceworker not enabled: " + serviceWorker.getClass().getName());
            }
         } catch (Exception e) {
            // The failure goes both to the crash handler as a warning and to the log.
            String log = "ServiceWorker" + serviceWorker.getClass().getName() + " konnte nicht gestartet werden.";
            CrashHandler.getInstance().logWarning(log, e);
            LogEx.e(log, e);
         }
      }
   }

   private void stopFmsManager() {
      // Nulls the field after stopping, so a later factory call starts from a clean state.
      if (this.fmsManager != null) {
         this.fmsManager.stop();
         this.fmsManager = null;
      }
   }

   private void stopServiceWorkers() {
      // A copy is reversed so workers stop before the ones they were built from; each is stopped
      // and disposed, and a failure in one does not stop the rest. Disabled workers that were
      // never started are stopped and disposed too.
      LinkedList<IServiceWorker> tmpList = new LinkedList<IServiceWorker>(serviceWorkers);
      Collections.reverse(tmpList);
      for (IServiceWorker serviceWorker : tmpList) {
         try {
            serviceWorker.stop();
            serviceWorker.dispose();
         } catch (Exception e) {
            LogEx.e("ServiceWorker" + serviceWorker.getClass().getName() + "konnte nicht gestopped werden.", e);
         }
      }
   }

   private void triggerCommunicationServiceManually() {
      // Each trigger is fired only if it exists.
      if (msgRecieveTrigger != null) {
         msgRecieveTrigger.triggerManually();
      }
      if (msgSendTrigger != null) {
         msgSendTrigger.triggerManually();
      }
   }

   private void triggerDocumentServiceManually() {
      // Only when document management is enabled is a manual document download check run.
      if (documentManagementService != null && documentManagementService.isEnabled()) {
         documentManagementService.getDocumentDownloadController().checkDocumentDownloadManually();
      }
   }

   private void triggerTimeCheckServiceManually() {
      if (timeCheckServiceWorker != null && timeCheckServiceWorker.isEnabled()) {
         // The check is passed 30000; it runs only when the worker exists and is enabled.
         timeCheckServiceWorker.doTimeCheck(30000);
      }
   }

   private void unregisterBroadcastReceivers() {
      // Unregisters exactly the receivers recorded during registration.
      for (BroadcastReceiver br : this.broadcastReceivers) {
         this.unregisterReceiver(br);
      }
   }

   @Override
   public void addOnTrailerChangesListener(ITrailerManagementChangeListener listener) {
      // Listeners added here receive every later TrailerManagementProcessBundle before it is
      // forwarded to clients.
      trailerManagementChangeListeners.add(listener);
   }

   @Override
   public void addTrailerTemperatureListener(TrailerTemperatureInfoListener trailerTemperatureInfoListener) {
      // Without a temperature worker the listener is ignored.
      if(trailerTemperatureServiceWorker != null) {
         trailerTemperatureServiceWorker.registerListener(trailerTemperatureInfoListener);
      }
   }

   /**
    * Sets the <b>current</b> Action
    */
   @Override
   public void changeAction(Action aAction) {
      if (actionManager != null) {
         try {
            // Before the action is set, each SD card attachment is copied or moved to the outgoing
            // store and its URL on the action rewritten. Any exception along the way is logged and
            // the action is not set.
            if (aAction.getAttachments() != null && aAction.getAttachments().attachments != null) {
               for (IAttachment attach : aAction.getAttachments().attachments) {
                  if (attach instanceof SDCardBasedAttachment) {
                     ((SDCardBasedAttachment) attach).copyOrMoveToOutgoingAndChangeUrl(aAction);
                  }
               }
            }
            actionManager.setAction(aAction);
         } catch (Exception e) {

            LogEx.e("Exception:", e);
         }
      } else {
         LogEx.e("ActionManager is null!!");
      }
   }

   @Override
   public void clearAttachmentDB() {
      // The size before is kept only for the log line below, which reports it next to the size
      // after the wipe.
      long sizeBefore = attachmentFileStorage.getStorageSize();
      //Attachment DB loeschen
      attachmentDatabase.deleteAll();
      // The attachment database, the file storage and the serialized attachment data are all
      // cleared, and a line is written to the cleanup log.
      attachmentFileStorage.deleteAll();
      //serialisierte Daten der Attachments loeschen
      new MessageDataSerializer(null).clear(true);
      LogFileWriter.write("Cleared complete AttachmentDB from DataProcessingService (Tourviewer command)", "/Logs/", "AttachmentDBCleanupLog.txt");

      LogEx.v("isAttachmentDBUsed size before:" + sizeBefore + " ,after delete: " + attachmentFileStorage.getStorageSize());
   }

   public long countQueuedAttachments() {
      // The total adds the attachment file storage, the outgoing storage and the temp storage; the
      // latter two are created anew on each call.
      OutgoingAttachmentFileStorage outFileStorage = new OutgoingAttachmentFileStorage();
      TempAttachmentFileStorage tempFileStorage = new TempAttachmentFileStorage();
      return attachmentFileStorage.countAttachments() + outFileStorage.countAttachments() + tempFileStorage.countAttachments();
   }

   public long countQueuedAttachmentsSize() {
      // Same three storages as countQueuedAttachments, summing their sizes instead of their
      // counts.
      OutgoingAttachmentFileStorage outFileStorage = new OutgoingAttachmentFileStorage();
      TempAttachmentFileStorage tempFileStorage = new TempAttachmentFileStorage();
      return attachmentFileStorage.getStorageSize() + outFileStorage.getStorageSize() + tempFileStorage.getStorageSize();
   }

   public IAggregatedEcoFmsCluster getAggregatedEcoFmsCluster() {
      // Returns null when no cluster has been aggregated yet.
      return ecofmsManager.getAggregatedCluster();
   }

   public ConnectionInfos getConnectionInfos() {
      // Network fields are filled only when network info exists; push state, the FMS unlock state
      // and the last successful connect time are filled in any case.
      ConnectionInfos connectionInfos = new ConnectionInfos();
      NetworkInfo networkInfo = NetworkInfoHelper.getNetworkInfo(getDataprocessingContextWrapper());
      if (networkInfo != null) {
         connectionInfos.availableNetwork = networkInfo.getTypeName();
         // For WIFI the SSID is appended, for example WIFI - SSID: followed by the name in the
         // quotes Android adds.
         if (connectionInfos.availableNetwork != null && connectionInfos.availableNetwork.equals("WIFI")) {
            WifiInfo wifiInfo = WifiNetworkHelper.getWifiManager(getDataprocessingContextWrapper()).getConnectionInfo();
            if (wifiInfo != null) {
               connectionInfos.availableNetwork = connectionInfos.availableNetwork + " - SSID: " + wifiInfo.getSSID();
               try {
                  // Reading the MAC address is wrapped separately so a failure there does not lose
                  // the other fields.
                  connectionInfos.macAddress = wifiInfo.getMacAddress();
               } catch (Exception ex) {
                  LogEx.e(ex);
               }
            }
         }
         connectionInfos.networkState = networkInfo.getState().toString();
         // Boolean values are stored as strings such as "true".
         connectionInfos.connectedToInternet = "" + networkInfo.isConnected();
         connectionInfos.isRoaming = "" + networkInfo.isRoaming();
         connectionInfos.isRoamingEnabled = "" + DeviceInfoHelper.isRoamingEnabled(getDataprocessingContextWrapper());
         connectionInfos.apnSettings = DeviceInfoHelper.getCurrentApn(this);
         connectionInfos.networkOperatorName = DeviceInfoHelper.getNetworkOperatorName(this);
         connectionInfos.networkType = DeviceInfoHelper.getNetworkType(this);
         connectionInfos.simOperatorName = DeviceInfoHelper.getSimOperatorName(this);
         connectionInfos.ipAddress = DeviceInfoHelper.getIPAdress(this);
         connectionInfos.dnsServer = DeviceInfoHelper.getDNSServer(this);
         WifiApManager wifiApManager = new WifiApManager(this);
         connectionInfos.isAPActive = wifiApManager.isWifiApEnabled();
         connectionInfos.isSmartNetworkSwitchActive = SmartNetworkSwitchSettingsHelper.isPoorNetworkAvoidanceEnabled(this);
         connectionInfos.hasDeviceNFCSensor = DeviceEnvironmentHelper.hasNFCSensor(this);
         connectionInfos.isNFCSensorActive = DeviceEnvironmentHelper.isNFCSensorActive(this);
      }
      // Without a push-based receive trigger the state is reported as NotUsed.
      if (this.msgRecieveTrigger instanceof PushAlarmTrigger) {
         connectionInfos.MsgPushConnectionState = ((PushAlarmTrigger) msgRecieveTrigger).getState();
      } else {
         connectionInfos.MsgPushConnectionState = MqttConnectionState.NotUsed;
      }
      if (getFmsManger() != null && getFmsManger() instanceof ITruckBoxFmsManager) {
         connectionInfos.truckboxWifiUnlockState = ((ITruckBoxFmsManager) getFmsManger()).getTruckboxWifiUnlockState();
      }

      connectionInfos.lastConnectToObvitix = PrefsHelper.loadPref(this, "WEBSERVICE_LAST_SUCCESSFUL_CONNECT_TIMESTAMP");

      return connectionInfos;
   }

   public DtcoRemoteDownloadStateInfo getDTCORemoteDownloadStateInfo() {
      // A placeholder with isEnabled false is returned when there is no manager or it is disabled,
      // so callers never get null.
      if(dtcoRemoteDownloadManager != null && dtcoRemoteDownloadManager.isEnabled()) {
         return dtcoRemoteDownloadManager.getStateInfo();
      } else {
         DtcoRemoteDownloadStateInfo info = new DtcoRemoteDownloadStateInfo();
         info.isEnabled = false;
         return info;
      }
   }

   @Override
   public ETAInfo getETAInfo() {
      // Returns null when no navigation service exists.
      if (navigationStarterService != null) {
         return navigationStarterService.getCurrentETAInfo();
      } else {
         return null;
      }
   }

   @Override
   public FmsSummary getFmsSummary() {
      FmsSummary summary = new FmsSummary();
      // Without an FMS manager, the summary holds no data and a state marked disabled for both
      // Bluetooth and the internal state.
      if (fmsManager != null) {
         summary.fmsdata = fmsManager.getFmsData();
         summary.state = fmsManager.getStatus();
      } else {
         summary.state = new FmsManagerState(BluetoothState.DISABLED, FmsManagerInternalState.DISABLED);
      }
      return summary;
   }

   public GpsInfo getGpsInfo() {
      GpsInfo info = new GpsInfo();
      // Each field is read from the singleton cache by a separate call, so the values may come
      // from slightly different moments.
      info.location = GpsPositionCache.getInstance().getLastPosition();
      info.nrOfSatellites = GpsPositionCache.getInstance().getNrOfAvailableSatellites();
      info.enabled = GpsPositionCache.getInstance().isEnabledByUser();
      info.gpsHasFix = GpsPositionCache.getInstance().hasFix();
      info.updateIntervall = GpsPositionCache.getInstance().getPositionUpdateInterval();
      return info;
   }

   @Override
   public MessageList getIncomingMessages() throws IOException {
      return DataStorageManager.getInstance().getStorage(DataType.INCOMINGTEXTMSG).getAll();
   }

   @Override
   public MessageSummary getMessageSummary() throws IOException {
      // The storage summary is extended with the outgoing queue size, attachment database count
      // and size, attachment storage counts and sizes, and the last send exception. IOExceptions
      // from the storage reach the caller.
      MessageSummary summary = DataStorageManager.getInstance().calcMessageSummary();
      summary.outgoingQueueSize = mainProcessingLogic.getOutgoingQueueSize();
      summary.attachmentDBEntriesCount = attachmentDatabase.count();
      summary.attachmentDBSize = attachmentDatabase.getDbSize(this);
      summary.attachmentStorageCount = countQueuedAttachments();
      summary.attachmentStorageDirSize = countQueuedAttachmentsSize();
      summary.lastMessageSendException = mainProcessingLogic.getLastMessageSendException();
      return summary;
   }

   public NavigationInfos getNavigationInfo() {
      // Speed limit and current speed are added only when the monitoring service exists; without a
      // navigation service the result is null.
      if (navigationStarterService != null) {
         NavigationInfos infos = navigationStarterService.getNavigationInfos();
         if (speedLimitMonitoringService != null) {
            infos.currentSpeedLimit = speedLimitMonitoringService.getCurrentSpeedLimit();
            infos.currentSpeed = speedLimitMonitoringService.getCurrentSpeed();
         }
         return infos;
      } else {
         return null;
      }
   }

   @Override
   public MessageList getOutgoingMessages() throws IOException {
      return DataStorageManager.getInstance().getStorage(DataType.OUTGOINGTEXTMSG).getAll();
   }

   public TireInfoRetrievingState getTireInfoRetrievingState() {
      // Returns null unless both the tire worker and its Bluetooth worker exist.
      if (tireServiceWorker != null && tireBluetoothServiceWorker != null) {
         TireInfoRetrievingState state = new TireInfoRetrievingState(tireBluetoothServiceWorker.getBluetoothState(), tireServiceWorker.hasReceivedDirectlyConnectedTireDataSinceStart(), this.tireInfoCache.getLastRefreshTime());
         return state;
      } else {
         return null;
      }
   }

   public String getTrailerAttachViaBLEStatus() {
      // Without the BLE attach worker a fixed text is returned instead of null.
      if (this.trailerAttachViaBluetoothServiceWorker != null) {
         return trailerAttachViaBluetoothServiceWorker.buildInfoForAllMonitoredTags();
      } else {
         return "trailerAttachViaBluetoothServiceWorker is null";
      }
   }

   @Override
   public TrailerTemperatureInfoResponse getTrailerTemperatureInfo() {
      // Returns null without a temperature worker.
      if(trailerTemperatureServiceWorker != null) {
         return trailerTemperatureServiceWorker.getInfo();
      } else {
         return null;
      }
   }

   public void initAlarmTrigger() {
      // The receive trigger is push-based when the preference is on and a plain alarm trigger
      // otherwise, with the same request number in both cases. The four triggers get alarm keys
      // 20, 30, 40 and 70. This must run before initMainProcessingLogic, which hands the two
      // message triggers to the communication service.
      if (PrefsHelper.loadBooleanPref(dataprocessingContextWrapper, "OBVITIX_MESSAGE_PUSHSERVICE_ENABLED")) {
         msgRecieveTrigger = new PushAlarmTrigger(getDataprocessingContextWrapper(), new RecieveMsgsAlarmIntervalCalculator(), MsgRecieveAlarmRecieverService.class, 2255660);
      } else {
         msgRecieveTrigger = new AlarmTrigger(getDataprocessingContextWrapper(), new RecieveMsgsAlarmIntervalCalculator(), MsgRecieveAlarmRecieverService.class, 2255660);
      }
      msgSendTrigger = new AlarmTrigger(getDataprocessingContextWrapper(), new SendMsgsAlarmIntervalCalculator(), MsgSendAlarmRecieverService.class, 2255661);
      actionTimeoutTrigger = new AlarmTrigger(this, null, ActionTimeoutAlarmRecieverService.class, 2255662);
      dtcoRemoteDownloadTrigger = new RealTimeAlarmTrigger(this, null, DtcoRemoteDownloadAlarmRecieverService.class, 2255663);

      alarms.put(20, msgRecieveTrigger);
      alarms.put(30, msgSendTrigger);
      alarms.put(40, actionTimeoutTrigger);
      alarms.put(70, dtcoRemoteDownloadTrigger);
   }

   public void initAttachedObjectsGPSCache(IFmsManager fmsManager) {
      // Must follow initFmsManager, whose result it takes.
      attachedObjectsGpsPositionCache = new AttachedObjectsGpsPositionCache(fmsManager);
      serviceWorkers.add(attachedObjectsGpsPositionCache);
   }

   public void initBatteryWarningSender() {
      serviceWorkers.add(new BatteryWarningEventSender(this, mainProcessingLogic));
   }

   public void initDataStorageManager() {
      try {
         // Clears the listeners of the singleton storage manager so initForwarder can set them
         // afresh.
         DataStorageManager.getInstance().removeAllListeners();
      } catch (IOException e) {

         LogEx.e("Exception:", e);
      }
   }

   public void initDeviceInfoServiceWorker() {
      serviceWorkers.add(new DeviceResetServiceWorker(this));
   }

   public void initGPSCache() {
      // The singleton cache becomes a worker, forwards positions to the location listener and
      // keeps a reference back to this service.
      serviceWorkers.add(GpsPositionCache.getInstance());
      GpsPositionCache.getInstance().registerLocationListener(this.locationListener);
      GpsPositionCache.getInstance().setDataProcessingService(this);
   }

   public void initGpsCheckServiceWorker() {
      serviceWorkers.add(new GpsCheckServiceWorker(this));
   }

   public void initLocationUpdateMsgService() {
      // Registered under alarm key 115.
      this.locationUpdateMsgService = new LocationUpdateMsgService(mainProcessingLogic, this);
      this.alarms.put(115, this.locationUpdateMsgService);
      this.serviceWorkers.add(this.locationUpdateMsgService);
   }

   public void initMainProcessingLogic() {
      // The communication service takes the send and receive triggers, so initAlarmTrigger must
      // run first.
      mainProcessingLogic = new MainProcessingLogic(new RestfulSimpexCommunicationService(msgSendTrigger, msgRecieveTrigger, this), this);
      serviceWorkers.add(mainProcessingLogic);
   }

   public void initMockGpsSender() {
      serviceWorkers.add(new MockGpsSender(this));
   }

   public void initPositionIntervalGenerator() {
      // Registered under alarm key 10.
      positionIntervalMsgGenerator = new PositionIntervalMsgGenerator(mainProcessingLogic);
      alarms.put(10, positionIntervalMsgGenerator);
      serviceWorkers.add(positionIntervalMsgGenerator);
   }

   public void initScreenBrightnessChanger() {
      ScreenBrightnessChanger screenBrightnessChanger = new ScreenBrightnessChanger();
      // Registered under alarm key 60; its listener tells INFO clients about each brightness
      // change.
      alarms.put(60, screenBrightnessChanger);
      screenBrightnessChanger.registerScreenBrightnessChangeListener(this.screenBrightnessChangeListener);
      serviceWorkers.add(screenBrightnessChanger);
   }

   @Override
   public boolean isDriving() {
      // Driving is derived from the current action: true when there is no action or the user may
      // not change it, false otherwise. Without an ActionManager the result is false. For example
      // an action with canUserChangeAction false counts as driving.
      if (actionManager != null) {
         Action action = actionManager.getAction();
         if (action == null || !action.canUserChangeAction) {
            return true;
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   public File loadNaviWrapperLogFile(){
      // Needs the navigation service created in onCreate.
      return navigationStarterService.requestNaviLogFileFromWrapper();
   }

   @Override
   public void onCreate() {
      stopwatchBoard.start("OnCreateTotal");
      LogEx.v("Service wird gestartet");

      // A failure to apply the branding theme is logged and the start goes on with the default
      // theme.
      try {
         this.setTheme(CompanyBrandingHelper.getTheme(this));
      } catch (Exception ex) {
         LogEx.e(ex);
      }

      // Set first so helpers using the static handle already get a context during the inits below.
      dataprocessingContextWrapper = this;
      attachmentDatabase = new AttachmentDatabase(this);
      attachmentFileStorage = new AttachmentFileStorage(this);
      // Created here, so binder registrations before onCreate would find no map.
      callbacks = new ConcurrentHashMap<>();

      if(ExternalStorageFileMigrator.needsMigration()) {
         new ExternalStorageFileMigrator().migrateExternalFilesToInternal();
      }

      this.stopwatchBoard.start("initServiceWorkers");
      this.stopwatchBoard.start("init1");
      // Storage listeners and triggers come first, because the main processing logic needs the
      // triggers and nearly every later worker needs the main processing logic.
      this.resetPreferenceCaches();
      this.initDataStorageManager();
      this.initForwarder();
      this.initAlarmTrigger();
      this.initMainProcessingLogic();
      this.stopwatchBoard.stop("init1");
      this.stopwatchBoard.start("init2");

      this.initWifiConnectionServiceWorker();
      this.initGPSCache();
      this.initKnoxServiceWorker();
      // The scanner is created before the FMS manager, the attached objects cache and the trailer
      // position worker, which all receive it.
      this.initBluetoothLeScanner();

      this.initFmsManager(bluetoothLowEnergyScanner);
      this.initAttachedObjectsGPSCache(fmsManager);
      this.initAttachedTrailerPositionServiceWorker(attachedObjectsGpsPositionCache, bluetoothLowEnergyScanner);

      this.stopwatchBoard.stop("init2");
      this.stopwatchBoard.start("init3");

      // The generators and triggers the ActionManager takes exist before initActionProcessing.
      this.initPositionIntervalGenerator();
      this.initDrivingIntervalGenerator();
      this.initScreenBrightnessChanger();
      this.initBatteryWarningSender();

      this.initActionProcessing();
      this.initNotificationServiceWorker();
      this.initEcoFmsManager();
      // The remote download manager depends on the FMS manager type and on the Wi-Fi manager from
      // the second phase.
      this.initDTCORemoteDownlodManager();
      this.initRawFmsValuesSender();

      this.stopwatchBoard.stop("init3");
      this.stopwatchBoard.start("init4");

      // The analysis service needs the remote download manager and the driver input service;
      // navigation and speed limit monitoring come after it.
      DriveAndRestDriverInputService driveAndRestDriverInputService = this.initDriveAndRestDriverInputServiceWorker();
      this.initDtcoAnalysisService(driveAndRestDriverInputService);
      this.initDtcoTextToSpeachWarningService();
      this.initNavigationStarterService();
      this.initSpeedLimitMonitoringService();
      this.initConnectionMonitoringService();
      this.initDocumentManagementService();
      this.initConnectionNotifationService();

      this.stopwatchBoard.stop("init4");
      this.stopwatchBoard.start("init5");

      this.initUserAlarms();
      this.initAndoridLoggingServiceWorker();
      // Automatic login needs both the FMS manager and the ActionManager.
      this.initAutomaticLoginServiceWorker();

      this.initActionBasedRingtoneVolumeManager();

      // Trailer box, BLE battery collector and raw trailer box sender depend on the scanner; the
      // raw sender is built even when the box worker is null.
      this.initSTBoxServiceWorker();
      this.initBleBatteryLevelCollector();
      this.initSTBoxRawValuesSender();

      this.initTireServiceWorker();
      this.initTimeCheckServiceWorker();

      this.stopwatchBoard.stop("init5");
      this.stopwatchBoard.start("init6");

      this.initLanguageTranslator();
      this.initTaskManager();

      this.initLocationUpdateMsgService();

      this.initTrailerAttachViaBluetoothServiceWorker();
      this.initTrailerAttachViaFMSServiceWorker();
      this.initAttachmentDBCleanupWorker();
      this.initDeviceInfoUpdateTransmissionWorker();
      // The temperature worker receives the trailer box worker, null when no scanner exists.
      this.initTrailerTemperatureServiceWorker(trailerBoxServiceWorker);
      this.initMockGpsSender();

      this.initGpsCheckServiceWorker();
      this.initAttachmentDownloadServiceWorker();
      this.initBatteryInfoHelper();
      this.initDeviceInfoServiceWorker();
      this.initSingleTourLogoffServiceWorker();
      this.initMobileDataTrafficAnalysisServiceWorker();
      // The event engine comes last among the large workers because it takes many of them.
      this.initEventGenerationServiceWorker();
      this.initBundleDataCleanupService();
      this.initTruckboxWifiUsedEventGenerator();

      stopwatchBoard.stop("init6");
      this.stopwatchBoard.stop("initServiceWorkers");

      this.stopwatchBoard.start("startServiceWorkers");
      // Workers are started only after all of them are constructed, in the order of the init calls
      // above.
      this.startServiceWorkers();
      this.stopwatchBoard.stop("startServiceWorkers");
      this.stopwatchBoard.start("other");

      // Runs after the workers started, so the update message goes to a running main processing
      // logic.
      this.doAppVersionCheck();
      this.initPrefsChangeListeners();

      // Fires both message triggers once right after start instead of waiting for their first
      // alarm.
      this.triggerCommunicationServiceManually();

      // The first shutdown check runs 15000 ms after the start.
      this.handler.postDelayed(CheckShutdownRunnable, 15000);
      this.sendDataProcessingServiceStartetMsg();
      super.onCreate();
      // Set only now, so the binder reports false and the shutdown check would not reschedule
      // during onCreate.
      this.isStarted = true;
      LogEx.v("Service wird gestartet - Ende");
      this.stopwatchBoard.stop("other");
      this.stopwatchBoard.stop("OnCreateTotal");
      String onCreateLog = this.stopwatchBoard.getResults();
      LogEx.v(onCreateLog);
      DriverVehicleLoginActivity.writeServiceStartupLog(onCreateLog, null);
      // Receivers are registered last, after the startup log is written.
      this.registerBroadcastReceivers();
   }

   @Override
   public void onDestroy() {
      // Cleared before anything else so a shutdown check running in between does not post itself
      // again; the pending check is removed further down.
      this.isStarted = false;
      LogEx.v("Service wird gestoppt");
      // Workers stop in reverse start order before the receivers are unregistered.
      this.stopServiceWorkers();

      this.unregisterBroadcastReceivers();
      this.handler.removeCallbacks(CheckShutdownRunnable);
      super.onDestroy();
      LogEx.v("Service wird gestoppt - Ende");
   }

   @Override
   public void onStart(Intent intent, int startId) {
      // Both start callbacks check for an autostart intent.
      checkSystemStart(intent);
      super.onStart(intent, startId);
   }

   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
      LogEx.v("Service on Start Command");
      // A null intent, as after a sticky restart, is accepted by checkSystemStart.
      checkSystemStart(intent);

      // Notification channels exist only from Android O onward, so the channel is created only
      // there.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         NotificationCreator.createNotificationChannel(this, ObvitixNotificationChannel.SERVICE_CHANNEL);
      }

      // Ongoing, high-priority notification carrying the branding name, text, icon and color.
      Notification notification = new NotificationCompat.Builder(this, ObvitixNotificationChannel.SERVICE_CHANNEL.getChannelId())
              .setContentTitle(CompanyBrandingHelper.getBrandingThemeName(this))
              .setContentText(CompanyBrandingHelper.replaceAppName(this, R.string.foreground_service_running))
              .setSmallIcon(CompanyBrandingHelper.getBrandingIconWhite(this))
              .setColor(CompanyBrandingHelper.getColorPrimary(this))
              .setOngoing(true)
              .setWhen(new Date().getTime())
              .setPriority(NotificationCompat.PRIORITY_MAX)
              .build();

      // ONGOING_EVENT, ONLY_ALERT_ONCE and NO_CLEAR flags
      notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_NO_CLEAR;

      // Each start command uses the same id, so repeated starts update the one notification
      // instead of adding more. START_STICKY asks the system to recreate the service after it is
      // killed.
      startForeground(FOREGROUND_SERVICE_ID, notification);
      return START_STICKY;
   }

   @Override
   public IBinder onBind(Intent intent) {
      // Every client gets the same stub instance.
      return this.dataProcessingServiceBinder;
   }

   @Override
   public void processUpdate(UpdateProcessBundle updateBundles) {
      try {
         // Tagged as coming from this service rather than the UI. Every exception, including a
         // version downgrade, is only logged here, unlike in the process visitor.
         DataStorageManager.getInstance().getStorage(updateBundles.dataType).update(updateBundles.getMsg(), DataSource.DATAPROCESSINGSERVICE);
      } catch (Exception e) {
         LogEx.e(e);
      }
   }

   @Override
   public void removeOnTrailerChangesListener(ITrailerManagementChangeListener listener) {
      // Removing a listener that is not in the list has no effect.
      trailerManagementChangeListeners.remove(listener);
   }

   @Override
   public void removeTrailerTemperatureListener(TrailerTemperatureInfoListener trailerTemperatureInfoListener) {
      // Without a temperature worker the call is ignored.
      if(trailerTemperatureServiceWorker != null) {
         trailerTemperatureServiceWorker.unregisterListener(trailerTemperatureInfoListener);
      }
   }

   public void resetDtcoAndFms() {
      // Each part is reset only if its manager exists.
      if (dtcoAnalysisService != null) {
         dtcoAnalysisService.reset();
      }
      if (fmsManager != null) {
         ResetFmsManager();
      }
   }

   public void resetTrailerManagement(Integer newTruckcode) {
      // The FMS attach worker is reloaded whenever it exists; the BLE attach states are cleared
      // only when a new truck code is given.
      if(trailerAttachViaFMSWorker != null) {
         trailerAttachViaFMSWorker.reloadTrailers();
         TrailerLogHelper.writeLog("trailerAttachViaFMSWorker reloaded");
      }
      if(trailerAttachViaBluetoothServiceWorker != null && newTruckcode != null) {
         trailerAttachViaBluetoothServiceWorker.clearStates();
         TrailerLogHelper.writeLog("trailerAttachViaBluetoothServiceWorker cleared");
      }
   }

   public void restartServiceWorker(String className){
      try {
         IServiceWorker serviceWorker = null;
         // Matches by simple class name, for example "TaskManager", and uses the first match only.
         // The worker is stopped and started without checking isEnabled.
         for (IServiceWorker worker: serviceWorkers) {
            if(worker.getClass().getSimpleName().equals(className)){
               serviceWorker= worker;
               break;
            }
         }
         if(serviceWorker != null){
            LogEx.e("Restarting Service Worker " + serviceWorker);
            serviceWorker.stop();
            serviceWorker.start();
            LogEx.e("Finished Restart of Service Worker " + serviceWorker);
         } else{
            LogEx.e("Did not find Service Worker to restart. name: " + className );
         }
      } catch (Exception e) {
         LogEx.e(e);
      }
   }

   public void sendActionToCallbacks(Action aAction) {
      // Every action goes to INFO callbacks; a failure to put it is logged and nothing is sent.
      ActionGetBundle actionGetBundle = new ActionGetBundle();
      try {
         actionGetBundle.putAction(aAction);
         sendGetResponseToCallbacks(actionGetBundle.buildBundle(), DataType.INFO);
      } catch (IOException e) {

         LogEx.e("Exception:", e);
      }
   }

   @Override
   public void sendGetBundle(Bundle bundle) {
      try {
         // Calls the stub directly, so the get request is handled synchronously on the caller's
         // thread without IPC.
         dataProcessingServiceBinder.get(bundle);
      } catch (Exception e) {
         LogEx.e(e);
      }
   }

   public void sendGetResponseToCallbacks(Bundle bundle, DataType aType) {
      if (bundle != null) {
         // Returns without a log when no client ever registered for the type.
         if (!this.callbacks.containsKey(aType)) {
            return;
         }
         synchronized (BeginBroadCastLock) {
            int clientCount = this.callbacks.get(aType).beginBroadcast();
            // Sende Bundle an alle registrierten Callbacks
            while (clientCount > 0) {
               try {
                  // Clients are served from the last index down to 0, for example 2, 1 and 0 for
                  // three clients. A client that throws is logged and the others still receive the
                  // bundle.
                  clientCount--;
                  this.callbacks.get(aType).getBroadcastItem(clientCount).processGet(bundle);
                  LogEx.v("Send DatenTyp " + aType + " to Callback " + clientCount + "  vorhanden. ");
               } catch (RemoteException e) {
                  // An oversized bundle is also reported to the crash handler as a warning with
                  // its size.
                  if (e instanceof TransactionTooLargeException){
                     LogEx.v("TransactionTooLargeException detected");
                     CrashHandler.getInstance().logWarning("TransactionTooLargeException - Failed to send " + aType + " from Service to UI. Bundlesize: " + bundle.size(), e);
                  }
                  LogEx.e("RemoteException - Failed to send " + aType + " from Service to UI. Bundlesize: " + bundle.size(), e);
               }
            }
            // finishBroadcast is reached even when clients threw, because each failure is caught
            // inside the loop.
            this.callbacks.get(aType).finishBroadcast();
         }
      } else {
         LogEx.e("GetResponse wurde nicht uebermittelt. response == null");
      }
   }

   public void sendIsDrivingToCallbacks(IsModuleCurrentlyBlockedBundle bundle, Boolean isBlocked) {
      LogEx.v("isBlocked: " + isBlocked);
      // The result is written into the request bundle, which is sent back to INFO callbacks.
      bundle.setBlocked(isBlocked);
      sendGetResponseToCallbacks(bundle.buildBundle(), DataType.INFO);
   }

   public void sendMaxWorkTimeReachedBundle() {
      // The bundle carries no data; it only tells INFO clients that the maximum work time was
      // reached.
      MaxWorkTimeReachedProcessBundle bundle = new MaxWorkTimeReachedProcessBundle();
      sendProcessToCallbacks(bundle.buildBundle(), DataType.INFO);
   }

   @Override
   public void sendProcessBundle(Bundle bundle) {
      try {
         // Calls the stub directly, so the process request runs synchronously on the caller's
         // thread.
         dataProcessingServiceBinder.process(bundle);
      } catch (RemoteException e) {

         LogEx.e(e);
      }
   }

   @Override
   public void sendProcessToCallbacks(Bundle bundle, DataType dataType) {

      // Same broadcast pattern as sendGetResponseToCallbacks, but clients receive it through
      // processDataStorageChange instead of processGet, so they can tell pushed changes from
      // replies.
      if (bundle != null) {
         if (!this.callbacks.containsKey(dataType)) {
            return;
         }
         synchronized (BeginBroadCastLock) {
            int clientCount = this.callbacks.get(dataType).beginBroadcast();
            // Sende Bundle an alle registrierten Callbacks
            while (clientCount > 0) {
               try {
                  clientCount--;

                  this.callbacks.get(dataType).getBroadcastItem(clientCount).processDataStorageChange(bundle);
                  LogEx.v("Send DatenTyp " + dataType + " to Callback " + clientCount + "  vorhanden. ");
               } catch (RemoteException e) {
                  // An oversized bundle is reported to the crash handler as an exception rather
                  // than a warning.
                  if (e instanceof TransactionTooLargeException){
                     LogEx.v("TransactionTooLargeException detected");
                     CrashHandler.getInstance().logException(new Exception("TransactionTooLargeException - Failed to send " + dataType + " from Service to UI", e));
                  }
                  LogEx.e("RemoteException",e);
               }
            }
            this.callbacks.get(dataType).finishBroadcast();
         }
      } else {
         LogEx.e("GetResponse wurde nicht uebermittelt. response == null");
      }
   }

   private void checkSystemStart(Intent intent) {
      // Only an intent with the autostart action schedules the system started message; a null
      // intent or any other action is ignored.
      if (intent != null && "de.obvitix.mobile.android.spedionapp.service.dataprocessing.AUTOSTART_INTENT".equals(intent.getAction())) {
         LogEx.d("checkSystemStart -> intent.getAction() = " + intent.getAction());
         sendDataProcessingServiceSystemStartedMsg();
      }
   }

   public static ContextWrapper getDataprocessingContextWrapper() {
      // Null until the first onCreate.
      return dataprocessingContextWrapper;
   }

   public AndroidLoggingServiceWorker getAndroidLoggingServiceWorker() {
      return androidLoggingServiceWorker;
   }

   public AttachmentDownloadServiceWorker getAttachmentDownloader() {
      return this.attachmentDownloadServiceWorker;
   }

   @Override
   public ContextWrapper getContext() {
      // Returns this service; workers use it as their context.
      return this;
   }

   public DocumentManagementService getDocumentManagementService() {
      return this.documentManagementService;
   }

   public DtcoDriveAndRestTimesAnalysisService getDtcoDriveAndRestTimesAnalysisService() {
      return this.dtcoAnalysisService;
   }

   public IRemoteDownloadManager getDtcoRemoteDownloadManager() {
      return this.dtcoRemoteDownloadManager;
   }

   public IFmsManager getFmsManger() {
      return fmsManager;
   }

   @Override
   public IMainProcessingLogic getMainProcessingLogic() {
      return mainProcessingLogic;
   }

   public MobileDataTrafficAnalysisServiceWorker getMobileDataTrafficAnalysisServiceWorker() {
      return mobileDataTrafficAnalysisServiceWorker;
   }

   public NavigationStarterService getNavigationStarterService() {
      return navigationStarterService;
   }

   public NotificationServiceWorker getNotificationServiceWorker() {
      return notificationServiceWorker;
   }

   public TaskManager getTaskManager() {
      return taskManager;
   }

   @Override
   public WifiConnectionManager getWifiConnectionManager() {
      return wifiConnectionManager;
   }

   @Override
   public boolean hasMsgInQueue() {
      // Returns false whatever is queued; the queue size is read through getMessageSummary
      // instead.
      return false;
   }
}
