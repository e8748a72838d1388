/*
 * Models a control message whose XML root element is ctrl and whose child elements are maintenance
 * commands. The union on the command list ties each child element name to one command class. That
 * mapping is used when reading incoming XML, and the command's class picks the element name back
 * when writing. Commands arrive by parsing or by addCommand. They are read back in order with
 * getAllCommands, or taken as the one expected command with getSingleCommand. The list is created
 * lazily, so it stays null until a command is parsed or added, and every reader must allow for
 * that.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance;

import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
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
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.preference.ResetPreferenceMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.preference.SetPreferenceMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.remotedownload.DtcoRemoteDownloadClearTaskListAndReloadPeriodicTasksCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.remotedownload.DtcoRemoteDownloadClearTaskListCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.remotedownload.DtcoRemoteDownloadGetTaskListCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.remotedownload.DtcoRemoteDownloadInitCommand;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.ConvertException;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.stream.NodeException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * With strict = false, Simple XML skips child elements and attributes it has no mapping for. An
 * incoming ctrl carrying an element name missing from the union below is therefore read without
 * error, and that command is simply dropped instead of failing the whole message.
 */
@Root(name = "ctrl", strict = false)
public class MaintenanceMessage extends AbstractMessage {

	/**
	 * Fixed stream version for Java serialization of this message type; changing it makes
	 * instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1197846471503802551L;

	/**
	 * Each entry maps one XML element name to one command class. inline = true puts the command
	 * elements directly under ctrl with no wrapping list element. For example, a ctrl holding a GT
	 * element followed by a CPU_USAGE element parses into a two-item list: a
	 * PositionPollMaintenanceCommand, then a CPUUsageMaintenanceCommand, in that order. Every
	 * entry is required = false, so a ctrl with none of these children is still valid and leaves
	 * the field null. A new command class needs its own entry here before it can be read from or
	 * written as XML.
	 */
	@ElementListUnion({
		// Entry names are matched exactly, case included, against the element names in incoming
		// XML, so each must stay as written for existing messages to keep being understood.
		@ElementList(entry = "GT", inline = true, required = false, type = PositionPollMaintenanceCommand.class),
		@ElementList(entry = "SET_PREFERENCES", inline = true, required = false, type = SetPreferenceMaintenanceCommand.class),
		@ElementList(entry = "GET_PREFERENCES", inline = true, required = false, type = GetAllPreferencesMaintenanceCommand.class),
		@ElementList(entry = "RESET_PREFERENCES", inline = true, required = false, type = ResetPreferenceMaintenanceCommand.class),
		@ElementList(entry = "UPDATE", inline = true, required = false, type = UpdateAppMaintenanceCommand.class),
		@ElementList(entry = "GET_DEVICEINFOS", inline = true, required = false, type = GetDeviceInfosMaintenanceCommand.class),
		
		@ElementList(entry = "DEVICEINFO", inline = true, required = false, type = DeviceInfoMaintenanceCommand.class),
		
		@ElementList(entry = "DELETE_ALL_INCOMING_MSGS", inline = true, required = false, type = DeleteAllIncomingMessagesMaintenanceCommand.class),
		@ElementList(entry = "DELETE_ALL_OUTGOING_MSGS", inline = true, required = false, type = DeleteAllOutgoingMessagesMaintenanceCommand.class),
		@ElementList(entry = "DELETE_ALL_TOURS", inline = true, required = false, type = DeleteAllToursMaintenanceCommand.class),
		@ElementList(entry = "DELETE_TOUR_BY_ID", inline = true, required = false, type = DeleteTourByIdMaintenanceCommand.class),
		@ElementList(entry = "DELETE_FIRST_OUTGOING_MSG", inline = true, required = false, type = DeleteFirstOutgoingMessageMaintenanceCommand.class),
		
		@ElementList(entry = "LOG_OUT_BY_OTHER_USER", inline = true, required = false, type = LogOutByOtherUserMaintenanceCommand.class),
		@ElementList(entry = "LOG_OUT_USER", inline = true, required = false, type = LogOutUserMaintenanceCommand.class),
		
		@ElementList(entry = "RELOAD_ALL_INCOMING_MSGS_AND_TOURS", inline = true, required = false, type = ReloadAllIncomingMessagesAndToursMaintenanceCommand.class),
		
		@ElementList(entry = "DTCO_REMOTE_DOWNLOAD_INIT", inline = true, required = false, type = DtcoRemoteDownloadInitCommand.class),
		@ElementList(entry = "REMOTE_DOWNLOAD_CLEAR_TASK_LIST", inline = true, required = false, type = DtcoRemoteDownloadClearTaskListCommand.class),
		
		@ElementList(entry = "GET_APP_INFOS_REQUEST", inline = true, required = false, type = GetAppInfosMaintenanceCommand.class),
		
		@ElementList(entry = "DOCUMENT_DELETE_ALL", inline = true, required = false, type = DocumentDeleteAllDownloadMaintenanceCommand.class),
		@ElementList(entry = "DOCUMENT_DO_DOWNLOAD", inline = true, required = false, type = DocumentDoDownloadMaintenanceCommand.class),
		@ElementList(entry = "DOCUMENT_RESET", inline = true, required = false, type = DocumentResetMaintenanceCommand.class),
		
		@ElementList(entry = "FILE_REQUEST", inline = true, required = false, type = FileRequestMaintenanceCommand.class),
		
		@ElementList(entry = "GET_DIRECTORY_AS_ZIP", inline = true, required = false, type = GetDirectoryAsZipMaintenanceCommand.class),
		@ElementList(entry = "GET_DIRECTORY_LIST", inline = true, required = false, type = GetDirectoryListMaintenanceCommand.class),
		
		@ElementList(entry = "BLUETOOTH_RESET", inline = true, required = false, type = BluetoothResetMaintenanceCommand.class),
		
		@ElementList(entry = "DELETE_FILE_ON_SD", inline = true, required = false, type = DeleteFileOnSDMaintenanceCommand.class),
		@ElementList(entry = "WRITE_FILE_ON_SD", inline = true, required = false, type = WriteFileOnSDMaintenanceCommand.class),
		
		@ElementList(entry = "GET_ANDORID_LOG_REQUEST", inline = true, required = false, type = GetAndoridLogMaintenanceCommand.class),
		
		@ElementList(entry = "LIST_GALLERY_CONTENT", inline = true, required = false, type = ListGalleryContentMaintenanceCommand.class),
		
		@ElementList(entry = "CPU_USAGE", inline = true, required = false, type = CPUUsageMaintenanceCommand.class),
		
		@ElementList(entry = "LIST_EXTERNAL_APPS_PACKAGE_NAMES", inline = true, required = false, type = ExternalAppsPackageNamesContentMaintenanceCommand.class),
		
		@ElementList(entry = "CLEAR_ATTACHMENT_DB", inline = true, required = false, type = ClearAttachmentDBMaintenanceCommand.class),
		
		@ElementList(entry = "CANGINE_COMMAND_INIT", inline = true, required = false, type = CangineCommandInitCommand.class),
		
		@ElementList(entry = "RESET_DRIVE_AND_REST_TIMES", inline = true, required = false, type = ResetDriveAndResetTimesMaintenanceCommand.class),
		
		@ElementList(entry = "RESET_UPDATE_DOWNLOADER", inline = true, required = false, type = ResetUpdateDownloaderMaintenanceCommand.class),
		
		@ElementList(entry = "GET_ECOCLUSTER", inline = true, required = false, type = GetEcoClusterMaintenanceCommand.class),
		
		@ElementList(entry = "RESET_GPS_SERVICE", inline = true, required = false, type = ResetGpsServiceMaintenanceCommand.class),		
		
		@ElementList(entry = "GET_DRIVE_AND_REST_TIMES_LOG", inline = true, required = false, type = GetDriveAndResetTimesLogCommand.class),
		
		@ElementList(entry = "REMOTE_DOWNLOAD_GET_TASK_LIST", inline = true, required = false, type = DtcoRemoteDownloadGetTaskListCommand.class),
		@ElementList(entry = "REMOTE_DOWNLOAD_CLEAR_TASK_LIST_AND_RELOAD_PERIODIC_TASKS", inline = true, required = false, type = DtcoRemoteDownloadClearTaskListAndReloadPeriodicTasksCommand.class),
		
		@ElementList(entry = "ATTACHMENT_DELETE_ALL", inline = true, required = false, type = AttachmentManagerDeleteAllDownloadsMaintenanceCommand.class),
		@ElementList(entry = "ATTACHMENT_QUIT_ALL", inline = true, required = false, type = AttachmentManagerQuitAllDownloadsMaintenanceCommand.class),
		@ElementList(entry = "ATTACHMENT_DOWNLOAD_ALL", inline = true, required = false, type = AttachmentManagerDownloadAllMaintenanceCommand.class),
		
		@ElementList(entry = "DELETE_ALL_FILES_IN_DIR", inline = true, required = false, type = DeleteAllFilesInDirMaintenanceCommand.class),
		
		@ElementList(entry = "RESET_OBVITIX_APP", inline = true, required = false, type = ResetObvitixAppMaintenanceCommand.class),
		
		@ElementList(entry = "TRAILER_MANAGEMENT_RESET", inline = true, required = false, type = TrailerManagementResetMaintenanceCommand.class),
		
		@ElementList(entry = "WIFI_DISABLE", inline = true, required = false, type = DisableWiFiMaintenanceCommand.class),
		
		@ElementList(entry = "GET_FILTERED_LOGCAT", inline = true, required = false, type = GetFilteredLogcatMaintenanceCommand.class),

		@ElementList(entry = "KNOX_COMMAND", inline = true, required = false, type = KnoxMaintenanceCommand.class),
		@ElementList(entry = "TRUCKBOX_LOG_COMMAND", inline = true, required = false, type = TruckBoxLogMaintenanceCommand.class),
		@ElementList(entry = "TRUCKBOX_REBOOT_COMMAND", inline = true, required = false, type = TruckBoxRebootMaintenanceCommand.class),
		@ElementList(entry = "TRUCKBOX_READ_CONFIG_COMMAND", inline = true, required = false, type = TruckBoxConfigReadMaintenanceCommand.class),
		@ElementList(entry = "TRUCKBOX_WRITE_CONFIG_COMMAND", inline = true, required = false, type = TruckBoxConfigWriteMaintenanceCommand.class),
		@ElementList(entry = "KNOX_STATUS_LOG_COMMAND", inline = true, required = false, type = KnoxStatusLogMaintenanceCommand.class),

		@ElementList(entry = "TRAILER_ATTACH_BLE_STATUS_COMMAND", inline = true, required = false, type = GetTrailerAttachViaBLEStatusMaintenanceCommand.class),
		
		@ElementList(entry = "TASK_LIST_STATUS_COMMAND", inline = true, required = false, type = GetTaskListStatusMaintenanceCommand.class),
		
		@ElementList(entry = "TIRE_ALARM_COMMAND", inline = true, required = false, type = ShowTireAlarmMaintenanceCommand.class),
		
		@ElementList(entry = "TRAILER_DETACH_COMMAND", inline = true, required = false, type = TrailerDetachMaintenanceCommand.class),
		
		@ElementList(entry = "GET_CURRENT_TIRE_INFO_COMMAND", inline = true, required = false, type = GetCurrentTireInfoMaintenanceCommand.class),
		
		@ElementList(entry = "NAVIGATION_MAINTENANCE_COMMAND", inline = true, required = false, type = NavigationMaintenanceCommand.class),

		@ElementList(entry = "FILE_SIZES_COMMAND", inline = true, required = false, type = CalculateFileSizesMaintenanceCommand.class),

		@ElementList(entry = "RESET_WEBVIEW_CACHE", inline = true, required = false, type = ResetWebViewCacheMaintenanceCommand.class),

		@ElementList(entry = "RESTART_SERVICE_WORKER", inline = true, required = false, type = RestartServiceWorkerMaintenanceCommand.class),
		
		@ElementList(entry = "NAVI_WRAPPER_LOGFILE_REQUEST_MAINTENANCE_COMMAND", inline = true, required = false, type = NaviWrapperLogfileRequestMaintenanceCommand.class),
		
		@ElementList(entry = "DOWNLOAD_APP_COMMAND", inline = true, required = false, type = DownloadAndInstallAppMaintenanceCommand.class),
		
		@ElementList(entry = "START_APP_COMMAND", inline = true, required = false, type = StartAppMaintenanceCommand.class),
		
		@ElementList(entry = "START_REMOTE_MAINTENANCE_COMMAND", inline = true, required = false, type = RemoteMaintenanceStartMaintenanceCommand.class),
		
		@ElementList(entry = "MEASURE_INTERNET_SPEED_TEST_COMMAND", inline = true, required = false, type = MeasureInternetSpeedMaintenanceCommand.class), })
	private List<AbstractMaintenanceCommand> commands;

	
	/**
	 * Appends a command after any already present, keeping insertion order, which is also the
	 * order the commands appear under ctrl when the message is written out. A null argument or the
	 * same command added twice is stored as given, because ArrayList accepts both.
	 */
	public void addCommand(AbstractMaintenanceCommand command) {
		
		// The field is null on a freshly constructed instance and after parsing a ctrl with no
		// command children. The list is therefore created on first use here rather than in a
		// constructor, and subclasses that call addCommand from their constructor rely on this.
		if (commands == null) {
			commands = new ArrayList<AbstractMaintenanceCommand>();
		}
		
		// Each call grows the list by one, so two addCommand calls make getSingleCommand reject
		// the message afterwards.
		commands.add(command);
	}
	
	/**
	 * Returns the message's one command, cast to whatever command type the caller assigns it to;
	 * meant for messages expected to carry exactly one. The cast is unchecked and erased, so a
	 * wrong target type does not fail inside this method. It fails as a ClassCastException at the
	 * caller's assignment instead, for example when a message holding an UPDATE command is
	 * assigned to a SetPreferenceMaintenanceCommand variable.
	 */
	@SuppressWarnings("unchecked")
	public <T extends AbstractMaintenanceCommand> T getSingleCommand() {
		
		// A null list and an empty list are treated alike, so a message that was never given a
		// command fails here with the explicit message No command defined.
		// VehicleAndDriverLogoutMaintenanceMessage is one example.
		if (commands == null || commands.size() == 0) {
			throw new NullPointerException("No command defined");
		} else if (commands.size() != 1) {
			// Two or more commands, such as a GT together with a CPU_USAGE, are rejected rather
			// than silently returning the first one.
			throw new IllegalArgumentException("Multiple commands defined");
		}
		
		// Only reached when the size is exactly 1, so index 0 is the sole command.
		return (T) commands.get(0);
	}
	
	/**
	 * Produces the XML text for this message by handing the whole instance to SimpleXMLSerializer.
	 * The long throws clause lets every checked exception of that call propagate unchanged, so
	 * callers must catch or declare the reflection, stream and Simple XML failures listed.
	 */
	@Override
	public String serializeToXml() throws IOException,
			IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException,
			XMLStreamException, ConvertException, PersistenceException,
			NodeException, XmlPullParserException {
		
		// Because the class carries Simple XML annotations, the written root is ctrl and each
		// command is emitted under the union entry name belonging to its class. An
		// UpdateAppMaintenanceCommand, for example, comes out as an UPDATE element.
		return SimpleXMLSerializer.serializeToString(this);
	}

	/**
	 * Returns the backing list itself, not a copy, so anything a caller adds or removes through it
	 * changes this message. The result is null when no command has been parsed or added, so
	 * callers must check it before iterating.
	 */
	public List<AbstractMaintenanceCommand> getAllCommands() {
		return commands;
	}
	
	

}
