/*
 * Declares the handler side of a double-dispatch scheme for maintenance commands: each command
 * class implements visit(IMaintenanceCommandVisitor) as visitor.visit(this), and an implementation
 * of this interface supplies one handler per command type. Java picks the overload at compile time
 * from the static type of this, so the call has to sit in each concrete class to reach the right
 * handler. No overload takes the base AbstractMaintenanceCommand, so a caller holding only a
 * base-typed reference cannot call a visitor method directly and must go through
 * command.visit(visitor). All overloads return void, so any result stays inside the visitor.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.attachment.AttachmentManagerDeleteAllDownloadsMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.attachment.AttachmentManagerDownloadAllMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.attachment.AttachmentManagerQuitAllDownloadsMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.deviceinfo.DeviceInfoMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.document.DocumentDeleteAllDownloadMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.document.DocumentDoDownloadMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.document.DocumentResetMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.preference.GetAllPreferencesMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.preference.ResetPreferenceMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.preference.SetPreferenceMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.remotedownload.DtcoRemoteDownloadClearTaskListAndReloadPeriodicTasksCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.remotedownload.DtcoRemoteDownloadClearTaskListCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.remotedownload.DtcoRemoteDownloadGetTaskListCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.remotedownload.DtcoRemoteDownloadInitCommand;

/**
 * None of the 68 methods has a default body, so every implementation must handle every command
 * type, and adding an overload here breaks compilation of each existing visitor until it adds its
 * own handler.
 */
public interface IMaintenanceCommandVisitor {
    /**
     * Overloads differ only by parameter class; a new command class that extends
     * AbstractMaintenanceCommand directly needs both an overload here and its own visit override,
     * otherwise its visitor.visit(this) call has no matching overload and does not compile.
     */
    void visit(BluetoothResetMaintenanceCommand bluetoothResetMaintenanceCommand);

    void visit(CPUUsageMaintenanceCommand cpuUsageMaintenanceCommand);

    void visit(CalculateFileSizesMaintenanceCommand calculateFileSizesMaintenanceCommand);

    void visit(CangineCommandInitCommand cangineCommandInitCommand);

    void visit(ClearAttachmentDBMaintenanceCommand clearAttachmentDBMaintenanceCommand);

    void visit(DeleteAllFilesInDirMaintenanceCommand deleteAllFilesInDirMaintenanceCommand);

    void visit(DeleteAllIncomingMessagesMaintenanceCommand deleteAllIncomingMessagesMaintenanceCommand);

    void visit(DeleteAllOutgoingMessagesMaintenanceCommand deleteAllOutgoingMessagesMaintenanceCommand);

    void visit(DeleteAllToursMaintenanceCommand deleteAllToursMaintenanceCommand);

    void visit(DeleteFileOnSDMaintenanceCommand deleteFileOnSDMaintenanceCommand);

    void visit(DeleteFirstOutgoingMessageMaintenanceCommand deleteFirstOutgoingMessageMaintenanceCommand);

    void visit(DeleteTourByIdMaintenanceCommand deleteTourByIdMaintenanceCommand);

    void visit(DisableWiFiMaintenanceCommand disableWiFiMaintenanceCommand);

    void visit(DownloadAndInstallAppMaintenanceCommand downloadAndInstallAppMaintenanceCommand);

    void visit(ExternalAppsPackageNamesContentMaintenanceCommand externalAppsPackageNamesContentMaintenanceCommand);

    void visit(FileRequestMaintenanceCommand fileRequestMaintenanceCommand);

    void visit(GetAndoridLogMaintenanceCommand getAndoridLogMaintenanceCommand);

    void visit(GetAppInfosMaintenanceCommand getAppInfosMaintenanceCommand);

    void visit(GetCurrentTireInfoMaintenanceCommand getCurrentTireInfoMaintenanceCommand);

    void visit(GetDeviceInfosMaintenanceCommand getDeviceInfosMaintenanceCommand);

    void visit(GetDirectoryAsZipMaintenanceCommand getDirectoryAsZipMaintenanceCommand);

    void visit(GetDirectoryListMaintenanceCommand getDirectoryListMaintenanceCommand);

    void visit(GetDriveAndResetTimesLogCommand getDriveAndResetTimesLogCommand);

    void visit(GetEcoClusterMaintenanceCommand getEcoClusterMaintenanceCommand);

    void visit(GetFilteredLogcatMaintenanceCommand getFilteredLogcatMaintenanceCommand);

    void visit(GetTaskListStatusMaintenanceCommand getTaskListStatusMaintenanceCommand);

    void visit(GetTrailerAttachViaBLEStatusMaintenanceCommand getTrailerAttachViaBLEStatusMaintenanceCommand);

    /**
     * The command passed here exposes buildKnoxCommand, which returns null when no registered
     * entry matches its name or when injecting values throws, so code reached through this
     * overload cannot assume a non-null result from it.
     */
    void visit(KnoxMaintenanceCommand knoxMaintenanceCommand);

    /**
     * KnoxStatusLog, ListGalleryContent, LogOutUser, MeasureInternetSpeed,
     * NaviWrapperLogfileRequest, PositionPoll, ReloadAllIncomingMessagesAndTours,
     * RemoteMaintenanceStart, ResetDriveAndResetTimes and ResetGpsService commands declare no
     * fields of their own, so their overloads receive nothing beyond what
     * AbstractMaintenanceCommand holds.
     */
    void visit(KnoxStatusLogMaintenanceCommand knoxStatusLogMaintenanceCommand);

    void visit(ListGalleryContentMaintenanceCommand listGalleryContentMaintenanceCommand);

    /**
     * Every element of this command is optional in its XML, so vehicle, newDriver and logOnTime
     * can each arrive here as null.
     */
    void visit(LogOutByOtherUserMaintenanceCommand logOutByOtherUserMaintenanceCommand);

    void visit(LogOutUserMaintenanceCommand logOutUserMaintenanceCommand);

    void visit(MeasureInternetSpeedMaintenanceCommand measureInternetSpeedMaintenanceCommand);

    void visit(NaviWrapperLogfileRequestMaintenanceCommand naviWrapperLogfileRequestMaintenanceCommand);

    /**
     * The command string is a required element, so an instance parsed from XML always has it set;
     * an instance built in code may not.
     */
    void visit(NavigationMaintenanceCommand navigationMaintenanceCommand);

    /**
     * PositionPollMaintenanceCommand is read from a root element named GT, the same value as
     * MaintenanceCommandTypes.POSITIONPOLL.
     */
    void visit(PositionPollMaintenanceCommand positionPollMaintenanceCommand);

    void visit(ReloadAllIncomingMessagesAndToursMaintenanceCommand reloadAllIncomingMessagesAndToursMaintenanceCommand);

    void visit(RemoteMaintenanceStartMaintenanceCommand remoteMaintenanceStartMaintenanceCommand);

    void visit(ResetDriveAndResetTimesMaintenanceCommand resetDriveAndResetTimesMaintenanceCommand);

    void visit(ResetGpsServiceMaintenanceCommand resetGpsServiceMaintenanceCommand);

    void visit(ResetObvitixAppMaintenanceCommand resetObvitixAppMaintenanceCommand);

    void visit(ResetUpdateDownloaderMaintenanceCommand resetUpdateDownloaderMaintenanceCommand);

    void visit(ResetWebViewCacheMaintenanceCommand resetWebViewCacheMaintenanceCommand);

    void visit(RestartServiceWorkerMaintenanceCommand restartServiceWorkerMaintenanceCommand);

    void visit(ShowTireAlarmMaintenanceCommand showTireAlarmMaintenanceCommand);

    void visit(StartAppMaintenanceCommand startAppMaintenanceCommand);

    void visit(TrailerDetachMaintenanceCommand trailerDetachMaintenanceCommand);

    void visit(TrailerManagementResetMaintenanceCommand trailerManagementResetMaintenanceCommand);

    void visit(TruckBoxConfigReadMaintenanceCommand truckBoxConfigReadMaintenanceCommand);

    void visit(TruckBoxConfigWriteMaintenanceCommand truckBoxConfigWriteMaintenanceCommand);

    void visit(TruckBoxLogMaintenanceCommand truckBoxLogMaintenanceCommand);

    void visit(TruckBoxRebootMaintenanceCommand truckBoxRebootMaintenanceCommand);

    void visit(UpdateAppMaintenanceCommand updateAppMaintenanceCommand);

    void visit(WriteFileOnSDMaintenanceCommand writeFileOnSDMaintenanceCommand);

    /**
     * The parameter types from here on come from the attachment, deviceinfo, document, preference
     * and remotedownload subpackages, which is why they alone are imported; the types above share
     * this interface's package.
     */
    void visit(AttachmentManagerDeleteAllDownloadsMaintenanceCommand attachmentManagerDeleteAllDownloadsMaintenanceCommand);

    void visit(AttachmentManagerDownloadAllMaintenanceCommand attachmentManagerDownloadAllMaintenanceCommand);

    void visit(AttachmentManagerQuitAllDownloadsMaintenanceCommand attachmentManagerQuitAllDownloadsMaintenanceCommand);

    void visit(DeviceInfoMaintenanceCommand deviceInfoMaintenanceCommand);

    void visit(DocumentDeleteAllDownloadMaintenanceCommand documentDeleteAllDownloadMaintenanceCommand);

    void visit(DocumentDoDownloadMaintenanceCommand documentDoDownloadMaintenanceCommand);

    void visit(DocumentResetMaintenanceCommand documentResetMaintenanceCommand);

    void visit(GetAllPreferencesMaintenanceCommand getAllPreferencesMaintenanceCommand);

    void visit(ResetPreferenceMaintenanceCommand resetPreferenceMaintenanceCommand);

    void visit(SetPreferenceMaintenanceCommand setPreferenceMaintenanceCommand);

    void visit(DtcoRemoteDownloadClearTaskListAndReloadPeriodicTasksCommand dtcoRemoteDownloadClearTaskListAndReloadPeriodicTasksCommand);

    void visit(DtcoRemoteDownloadClearTaskListCommand dtcoRemoteDownloadClearTaskListCommand);

    void visit(DtcoRemoteDownloadGetTaskListCommand dtcoRemoteDownloadGetTaskListCommand);

    void visit(DtcoRemoteDownloadInitCommand dtcoRemoteDownloadInitCommand);
}
