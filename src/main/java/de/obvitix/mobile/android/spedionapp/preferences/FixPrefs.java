/*
 * Declares the string keys of the app's stored preferences and, in defaults, the fallback text
 * value for most of them. Every value is a string, so flags are "true" or "false", versions and
 * counters are numeric text, and object or list entries mostly default to the empty string. The
 * map is filled once, when the class initializes, by an instance initializer of an anonymous
 * HashMap subclass. The four keys declared below the map can still be used inside it because
 * static final strings with literal values are compile-time constants and get inlined.
 */
package de.obvitix.mobile.android.spedionapp.preferences;

import de.obvitix.mobile.android.spedionapp.ui.util.DarkModePreference;

import java.util.HashMap;

/**
 * Many keys are looked up only through the defaults map or by their string value, so individual
 * constants may have no direct reference.
 */
@SuppressWarnings("unused")
public class FixPrefs {
    public static final String SIGNED_IN = "SIGNEDIN";
    public static final String LOGIN_POSSIBLE = "LOGIN_POSSIBLE";
    public static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    public static final String REFRESH_TOKEN = "REFRESH_TOKEN";
    public static final String ADMINISTRATOR_REGISTERED = "ADMINISTRATOR_REGISTERED";
    /**
     * The string value, not the constant name, is the key placed in defaults; here and in several
     * other keys the two differ, for example DRIVER_AS_OBJECT maps to "DRIVER".
     */
    public static final String DRIVER_AS_OBJECT = "DRIVER";
    public static final String CO_DRIVER_AS_OBJECT = "CODRIVER";
    public static final String VEHICLE_AS_OBJECT = "VEHICLE";
    public static final String LAST_VEHICLE_AS_OBJECT = "LAST_VEHICLE_AS_OBJECT";
    public static final String ADMINISTRATOR_AS_OBJECT = "ADMINISTRATOR";
    public static final String CUSTOMER_AS_OBJECT = "CUSTOMER";
    public static final String BARCODE_SCAN_ID = "BARCODE_SCAN_ID";
    public static final String WEBSERVICE_LAST_SUCCESSFUL_CONNECT_TIMESTAMP = "WEBSERVICE_LAST_SUCCESSFUL_CONNECT_TIMESTAMP";
    public static final String DARKMODE_PREFERENCE = "DARKMODE_PREFERENCE";
    public static final String APP_VERSION = "APP_VERSION";
    public static final String APP_LAUNCHER_VERSION = "APP_LAUNCHER_VERSION";
    public static final String DTCO_DOWNLOAD_TASK_LIST = "DTCO_DOWNLOAD_TASK_LIST";
    public static final String DTCO_LAST_DOWNLOADED_DRIVER_FILE = "DTCO_LAST_DOWNLOADED_DRIVER_FILE";
    public static final String DTCO_LAST_DOWNLOADED_CO_DRIVER_FILE = "DTCO_LAST_DOWNLOADED_CO_DRIVER_FILE";
    public static final String HAS_IMEI = "HAS_IMEI";
    public static final String UPDATE_VERSION_TAG = "UPDATE_VERSION_TAG";
    public static final String FAVORITE_TELEPHONE_LIST = "FAVORITE_TELEPHONE_LIST";
    public static final String SECUREMODE_UPDATECHECK_LAST_OK = "SECUREMODE_UPDATECHECK_LAST_OK";
    /**
     * The stored key carries an extra LAST that the constant name lacks, and the co-driver variant
     * follows the same pattern.
     */
    public static final String DTCO_ACTIVITY_LIST = "DTCO_LAST_ACTIVITY_LIST";
    public static final String CODRIVER_DTCO_ACTIVITY_LIST = "CODRIVER_DTCO_LAST_ACTIVITY_LIST";
    public static final String NAVI_VERSION_INFO = "NAVI_VERSION_INFO";
    /**
     * No default is put for this key, nor for CURRENT_RINGTONE, VEHICLE_MANAGEMENT_DATA,
     * SCANDIT_LICENSES_INFO or KNOX_KLM_ACTIVATED, so defaults.get returns null for these five.
     */
    public static final String NAVI_USAGE_LAST_UPDATE_TIMESTAMP = "NAVI_USAGE_LAST_UPDATE_TIMESTAMP";
    public static final String FAVORITE_WEBSITE_LIST = "FAVORITE_WEBSITE_LIST";
    public static final String FAVORITE_EXTERNAL_APPS_LIST = "FAVORITE_EXTERNAL_APPS_LIST";
    public static final String ADDRESS_SEARCH_HISTORY = "ADDRESS_SEARCH_HISTORY";
    public static final String DEVICE_IDENTIFICATION = "DEVICE_IDENTIFICATION";
    public static final String UPDATE_RUNNING_DOWNLOADS = "UPDATE_RUNNING_DOWNLOADS";
    public static final String ALARMLIST_DEFINITION = "ALARMLIST_DEFINITION";
    public static final String MULTI_USER_ALARMLIST_DEFINITION = "MULTI_USER_ALARMLIST_DEFINITION";
    public static final String NAVI_VERSION_INFO_PARSED = "NAVI_VERSION_INFO_PARSED";
    public static final String MESSAGE_DRAFT = "MESSAGE_DRAFT";
    public static final String LOCAL_TASK_STORAGE = "LOCAL_TASK_STORAGE";
    public static final String UNKOWN_PREFERENCES = "UNKOWN_PREFERENCES";
    public static final String CURRENT_RINGTONE = "CURRENT_RINGTONE";
    /**
     * Deprecated, but still given a default of "false" in the map below.
     */
    @Deprecated
    public static final String ATTACHMENT_CLEANUP_TEMPORARILY_DISABLED = "ATTACHMENT_CLEANUP_TEMPORARILY_DISABLED";
    public static final String CANGINE_COMMAND_QUEUE = "CANGINE_COMMAND_QUEUE";
    public static final String FMS_ADAPTER_VERSION_INFO = "FMS_ADAPTER_VERSION_INFO";
    public static final String ATTACHMENT_META_DATA_STORAGE = "ATTACHMENT_META_DATA_STORAGE";
    public static final String VEHICLE_MANAGEMENT_DATA = "VEHICLE_MANAGEMENT_DATA";
    public static final String VEHICLE_MANAGEMENT_TRAILERS_AND_LOADCARIERS = "VEHICLE_MANAGEMENT_TRAILERS_AND_LOADCARIERS";
    public static final String LATEST_TRANSMITTED_DEVICE_INFO = "LATEST_TRANSMITTED_DEVICE_INFO";
    public static final String DTCO_DEVICE_INFOS = "DTCO_DEVICE_INFOS";
    public static final String IS_LOADING_OF_OPEN_TEXT_AND_TOUR_MSG_AFTER_LOGIN_DONE = "IS_LOADING_OF_OPEN_TEXT_AND_TOUR_MSG_AFTER_LOGIN_DONE";
    public static final String ALL_VEHICLES_OF_CUSTOMER_LOADED_IF_REQUIRED = "ALL_VEHICLES_OF_CUSTOMER_LOADED_IF_REQUIRED";
    public static final String NAVI_LICENSES_INFO = "NAVI_LICENSES_INFO";
    public static final String SCANDIT_LICENSES_INFO = "SCANDIT_LICENSES_INFO";
    public static final String KNOX_ACTIVATED = "KNOX_ACTIVATED";
    /**
     * The constant name and the stored key text differ; code searching for the key string must use
     * KNOX_CUSTOMIZATION_ACTIVATED.
     */
    public static final String KNOX_KLM_ACTIVATED = "KNOX_CUSTOMIZATION_ACTIVATED";
    public static final String KNOX_USAGE_MESSAGE_LAST_TIMESTAMP = "KNOX_USAGE_MESSAGE_LAST_TIMESTAMP";
    public static final String ACTION_CHOOSER_CURRENTLY_IN_USE = "ACTION_CHOOSER_CURRENTLY_IN_USE";
    public static final String WAS_LAST_LOGIN_WITH_SINGLE_TOUR_LOGIN = "WAS_LAST_LOGIN_WITH_SINGLE_TOUR_LOGIN";
    /**
     * Both deprecated widget keys still receive empty defaults; FAV_WIDGET_LIST is the key that is
     * not deprecated.
     */
    @Deprecated
    public static final String FAV_WIDGET_DO_NOT_USE = "FAV_WIDGET";
    @Deprecated
    public static final String FAV_WIDGET_DO_NOT_USE2 = "FAV_WIDGET_V2";
    public static final String FAV_WIDGET_LIST = "FAV_WIDGET_LIST";
    public static final String STARTUP_ACTIONS_FINISHED = "STARTUP_ACTIONS_FINISHED";
    public static final String LOG_OFF_VIA_SUPPORT_COMMAND_PENDING = "LOG_OFF_VIA_SUPPORT_COMMAND_PENDING";
    public static final String ONLINE_TRANSLATION_SUPPORTED_LANGUAGES = "ONLINE_TRANSLATION_SUPPORTED_LANGUAGES";
    public static final String SCOPED_STORAGE_MIGRATION_FINISHED = "SCOPED_STORAGE_MIGRATION_FINISHED";
    public static final String WEBVIEW_CACHE_RESET_REQUIRED = "WEBVIEW_CACHE_RESET_REQUIRED";
    /**
     * Public, static and not final, so any caller can read and change the shared map; it is a
     * plain HashMap with no synchronization.
     */
    public static HashMap<String, String> defaults = new HashMap<String, String>() {
        // HashMap is Serializable, so the anonymous subclass declares its own serialVersionUID.
        private static final long serialVersionUID = 8105691586452881248L;

        {
            // Booleans are stored as the text "true" or "false", so readers must parse them rather
            // than compare to a boolean.
            put(SIGNED_IN, "false");
            put(LOGIN_POSSIBLE, "true");
            put(ADMINISTRATOR_REGISTERED, "false");
            // An empty string is the default for serialized objects such as driver, vehicle and
            // customer, meaning nothing is stored yet.
            put(DRIVER_AS_OBJECT, "");
            put(LAST_VEHICLE_AS_OBJECT, "");
            put(VEHICLE_AS_OBJECT, "");
            put(CO_DRIVER_AS_OBJECT, "");
            put(ADMINISTRATOR_AS_OBJECT, "");
            put(CUSTOMER_AS_OBJECT, "");
            // Kept as text so the leading zeros of the four-digit default survive.
            put(BARCODE_SCAN_ID, "0000");
            // A fixed timestamp string in the past, so the first comparison against the current
            // time always treats the last connect as long ago; SECUREMODE_UPDATECHECK_LAST_OK uses
            // the same value.
            put(WEBSERVICE_LAST_SUCCESSFUL_CONNECT_TIMESTAMP, "01.01.2000 00:00:00");
            // Stores the text form of the enum-like value, so reading it back must convert that
            // text to a DarkModePreference value again.
            put(DARKMODE_PREFERENCE, String.valueOf(DarkModePreference.FOLLOW_OS));
            // Both version defaults are "0.0", lower than any real dotted version number.
            put(APP_VERSION, "0.0");
            put(APP_LAUNCHER_VERSION, "0.0");
            put(DTCO_DOWNLOAD_TASK_LIST, "");
            put(DTCO_LAST_DOWNLOADED_DRIVER_FILE, "");
            put(DTCO_LAST_DOWNLOADED_CO_DRIVER_FILE, "");
            put(HAS_IMEI, "true");
            put(UPDATE_VERSION_TAG, "");
            put(FAVORITE_TELEPHONE_LIST, "");
            put(SECUREMODE_UPDATECHECK_LAST_OK, "01.01.2000 00:00:00");
            put(DTCO_ACTIVITY_LIST, "");
            put(CODRIVER_DTCO_ACTIVITY_LIST, "");
            put(NAVI_VERSION_INFO, "");
            put(FAVORITE_WEBSITE_LIST, "");
            put(FAVORITE_EXTERNAL_APPS_LIST, "");
            put(ADDRESS_SEARCH_HISTORY, "");
            put(DEVICE_IDENTIFICATION, "");
            put(UPDATE_RUNNING_DOWNLOADS, "");
            put(ALARMLIST_DEFINITION, "");
            put(MULTI_USER_ALARMLIST_DEFINITION, "");
            put(NAVI_VERSION_INFO_PARSED, "");
            put(MESSAGE_DRAFT, "");
            put(LOCAL_TASK_STORAGE, "");
            put(UNKOWN_PREFERENCES, "");
            put(ATTACHMENT_CLEANUP_TEMPORARILY_DISABLED, "false");
            put(CANGINE_COMMAND_QUEUE, "");
            put(FMS_ADAPTER_VERSION_INFO, "");
            put(ATTACHMENT_META_DATA_STORAGE, "");
            put(VEHICLE_MANAGEMENT_TRAILERS_AND_LOADCARIERS, "");
            put(LATEST_TRANSMITTED_DEVICE_INFO, "");
            put(DTCO_DEVICE_INFOS, "");
            // Unlike most flags this one defaults to "true", as do STARTUP_ACTIONS_FINISHED,
            // HAS_IMEI and LOGIN_POSSIBLE.
            put(IS_LOADING_OF_OPEN_TEXT_AND_TOUR_MSG_AFTER_LOGIN_DONE, "true");
            put(ALL_VEHICLES_OF_CUSTOMER_LOADED_IF_REQUIRED, "");
            put(NAVI_LICENSES_INFO, "");
            put(FAV_WIDGET_DO_NOT_USE, "");
            put(FAV_WIDGET_DO_NOT_USE2, "");
            put(KNOX_ACTIVATED, "false");
            put(KNOX_USAGE_MESSAGE_LAST_TIMESTAMP, "");
            put(ACTION_CHOOSER_CURRENTLY_IN_USE, "false");
            put(WAS_LAST_LOGIN_WITH_SINGLE_TOUR_LOGIN, "false");
            put(STARTUP_ACTIONS_FINISHED, "true");
            put(LOG_OFF_VIA_SUPPORT_COMMAND_PENDING, "false");
            put(ONLINE_TRANSLATION_SUPPORTED_LANGUAGES, "");
            put(SCOPED_STORAGE_MIGRATION_FINISHED, "false");
            put(WEBVIEW_CACHE_RESET_REQUIRED, "false");
            put(ACCESS_TOKEN, "");
            put(REFRESH_TOKEN, "");
            put(FAV_WIDGET_LIST, "");
            // These four keys are declared after the map; using them here compiles and yields
            // their real text because constant strings are inlined, not read from fields that are
            // still unset.
            put(TRUCKBOX_FILE_DOWNLOAD_CONTEXT, "");
            // A counter default stored as the text "0", ready for integer parsing.
            put(KEY_STORE_KEY_PAIR_GENERATION_COUNT, "0");
            put(LAST_MANUAL_LOGOFF_TIME,"");
            put(CLEAR_DOCUMENTS_LOGIN_TASK_LATEST_START_TIME, "");
        }
    };

    /**
     * Constant keys declared after the defaults map; each one is also given a default inside it.
     */
    public static final String TRUCKBOX_FILE_DOWNLOAD_CONTEXT = "TRUCKBOX_FILE_DOWNLOAD_CONTEXT";

    public static final String KEY_STORE_KEY_PAIR_GENERATION_COUNT = "KEY_STORE_KEY_PAIR_GENERATION_COUNT";
    public static final String LAST_MANUAL_LOGOFF_TIME = "LAST_MANUAL_LOGOFF_TIME";
    public static final String CLEAR_DOCUMENTS_LOGIN_TASK_LATEST_START_TIME = "CLEAR_DOCUMENTS_LOGIN_TASK_LATEST_START_TIME";
}
