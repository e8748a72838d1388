/*
 * Collects string identifiers of maintenance command types as public compile-time constants, with
 * no methods. Several values equal the @Root element names of command classes, e.g. LOGOUTUSER is
 * "LOG_OUT_USER", the root of LogOutUserMaintenanceCommand, so such a value and its class's root
 * name must change together. No two constants share a value. Because each is a static final String
 * initialised from a literal, javac inlines it into referencing classes and it can serve as a
 * switch case label; code compiled against an old value keeps that value until recompiled.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

public class MaintenanceCommandTypes {

    public static final String DELETE_ALL_FILES_IN_DIR = "DELETE_ALL_FILES_IN_DIR";
    public static final String GET_CURRENT_TIRE_INFO_COMMAND = "GET_CURRENT_TIRE_INFO_COMMAND";
    public static final String TRAILER_DETACH_COMMAND = "TRAILER_DETACH_COMMAND";
    public static final String FILE_SIZES_COMMAND = "FILE_SIZES_COMMAND";

    public static final String RESET_OBVITIX_APP = "RESET_OBVITIX_APP";
    public static final String RESET_WEBVIEW_CACHE = "RESET_WEBVIEW_CACHE";
    public static final String RESET_UPDATE_DOWNLOADER = "RESET_UPDATE_DOWNLOADER";
    public static final String RESTART_SERVICE_WORKER = "RESTART_SERVICE_WORKER";

    /**
     * Constant names and values differ here: SETPREFERENCE holds SET_PREFERENCES and
     * GETALLPERFERENCES holds GET_PREFERENCES, so match on the value, never on the constant's
     * name.
     */
    public static final String SETPREFERENCE = "SET_PREFERENCES";
    public static final String RESETPREFERENCES = "RESET_PREFERENCES";
    public static final String GETALLPERFERENCES = "GET_PREFERENCES";

    public static final String BLUETOOTHRESET = "BLUETOOTH_RESET";
    public static final String FILEREQUEST = "FILE_REQUEST";
    public static final String WIFI_DISABLE = "WIFI_DISABLE";

    public static final String DELETEFILEONSD = "DELETE_FILE_ON_SD";
    public static final String DOWNLOAD_APP_COMMAND = "DOWNLOAD_APP_COMMAND";
    public static final String WRITEFILEONSD = "WRITE_FILE_ON_SD";
    /**
     * The value GT is also the root element name of PositionPollMaintenanceCommand; constant name
     * and value share no spelling.
     */
    public static final String POSITIONPOLL = "GT";
    public static final String DEVICEINFO = "DEVICEINFO";
    public static final String GETECOCLUSTER = "GET_ECOCLUSTER";
    public static final String LOGOUTUSER = "LOG_OUT_USER";
    public static final String GETDEVICEINFOS = "GET_DEVICEINFOS";
    public static final String LOGOUTBYOTHERUSER = "LOG_OUT_BY_OTHER_USER";
    public static final String RESETGPSSERVICE = "RESET_GPS_SERVICE";
    public static final String DELETEALLTOURS = "DELETE_ALL_TOURS";
    public static final String RELOADALLINCOMINGMSGSANDTOURS = "RELOAD_ALL_INCOMING_MSGS_AND_TOURS";
    public static final String DELETEALLOUTGOINGMSGS = "DELETE_ALL_OUTGOING_MSGS";
    public static final String DELETEALLINCOMINGMSGS = "DELETE_ALL_INCOMING_MSGS";
    public static final String DELETETOURBYID = "DELETE_TOUR_BY_ID";
    public static final String DELETEFIRSTOUTGOINGMSG = "DELETE_FIRST_OUTGOING_MSG";
    public static final String GETANDORIDLOGREQUEST = "GET_ANDORID_LOG_REQUEST";
    public static final String GETAPPINFOSREQUEST = "GET_APP_INFOS_REQUEST";

    public static final String TIRE_ALARM_COMMAND = "TIRE_ALARM_COMMAND";
    public static final String TRAILER_ATTACH_BLE_STATUS_COMMAND = "TRAILER_ATTACH_BLE_STATUS_COMMAND";

    public static final String DOCUMENTDODOWNLOAD = "DOCUMENT_DO_DOWNLOAD";
    public static final String DOCUMENTDELETEALL = "DOCUMENT_DELETE_ALL";
    public static final String DOCUMENTRESET = "DOCUMENT_RESET";

    public static final String ATTACHMENT_DOWNLOAD_ALL = "ATTACHMENT_DOWNLOAD_ALL";
    public static final String ATTACHMENT_QUIT_ALL = "ATTACHMENT_QUIT_ALL";
    public static final String ATTACHMENT_DELETE_ALL = "ATTACHMENT_DELETE_ALL";
    public static final String CLEAR_ATTACHMENT_DB = "CLEAR_ATTACHMENT_DB";

    /**
     * Only the init value carries the DTCO_ prefix; the other three remote download values start
     * with REMOTE_DOWNLOAD_.
     */
    public static final String REMOTEDOWNLOADINIT = "DTCO_REMOTE_DOWNLOAD_INIT";
    public static final String REMOTEDOWNLOADGETTASKLIST = "REMOTE_DOWNLOAD_GET_TASK_LIST";
    public static final String REMOTEDOWNLOADCLEARTASKLIST = "REMOTE_DOWNLOAD_CLEAR_TASK_LIST";
    public static final String REMOTEDOWNLOADCLEARTASKLISTANDRELOADPERIODICTASKS = "REMOTE_DOWNLOAD_CLEAR_TASK_LIST_AND_RELOAD_PERIODIC_TASKS";

    public static final String KNOX_COMMAND = "KNOX_COMMAND";
    public static final String LIST_GALLERY_CONTENT = "LIST_GALLERY_CONTENT";
    public static final String GET_DIRECTORY_LIST = "GET_DIRECTORY_LIST";

    /**
     * Equals the root name of RemoteMaintenanceStartMaintenanceCommand, whose class name orders
     * the words differently.
     */
    public static final String START_REMOTE_MAINTENANCE_COMMAND = "START_REMOTE_MAINTENANCE_COMMAND";
    public static final String LIST_EXTERNAL_APPS_PACKAGE_NAMES = "LIST_EXTERNAL_APPS_PACKAGE_NAMES";
    public static final String GET_DIRECTORY_AS_ZIP = "GET_DIRECTORY_AS_ZIP";
    public static final String GET_DRIVE_AND_REST_TIMES_LOG = "GET_DRIVE_AND_REST_TIMES_LOG";
    /**
     * FILTERED_LOGCAT holds GET_FILTERED_LOGCAT, with a GET_ prefix the constant name lacks.
     */
    public static final String FILTERED_LOGCAT = "GET_FILTERED_LOGCAT";
    public static final String NAVIGATION_MAINTENANCE_COMMAND = "NAVIGATION_MAINTENANCE_COMMAND";

    public static final String START_APP_COMMAND = "START_APP_COMMAND";
    public static final String RESET_DRIVE_AND_REST_TIMES = "RESET_DRIVE_AND_REST_TIMES";
    public static final String CPU_USAGE = "CPU_USAGE";
    public static final String CANGINE_COMMAND_INIT = "CANGINE_COMMAND_INIT";
    public static final String TASK_LIST_STATUS_COMMAND = "TASK_LIST_STATUS_COMMAND";
    public static final String TRAILER_MANAGEMENT_RESET = "TRAILER_MANAGEMENT_RESET";
    public static final String TRUCKBOX_LOG_COMMAND = "TRUCKBOX_LOG_COMMAND";
    public static final String TRUCKBOX_READ_CONFIG_COMMAND = "TRUCKBOX_READ_CONFIG_COMMAND";
    public static final String TRUCKBOX_WRITE_CONFIG_COMMAND = "TRUCKBOX_WRITE_CONFIG_COMMAND";
    public static final String TRUCKBOX_REBOOT_COMMAND = "TRUCKBOX_REBOOT_COMMAND";

    /**
     * UPDATEAPP holds just UPDATE, shorter than its name.
     */
    public static final String UPDATEAPP = "UPDATE";
    public static final String KNOX_STATUS_LOG_COMMAND = "KNOX_STATUS_LOG_COMMAND";
    public static final String NAVI_WRAPPER_LOGFILE_REQUEST_MAINTENANCE_COMMAND = "NAVI_WRAPPER_LOGFILE_REQUEST_MAINTENANCE_COMMAND";
    public static final String MEASURE_INTERNET_SPEED_TEST_COMMAND = "MEASURE_INTERNET_SPEED_TEST_COMMAND";
}
