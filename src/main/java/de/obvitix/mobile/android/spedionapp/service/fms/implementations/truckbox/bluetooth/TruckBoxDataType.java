/*
 * String values of the JSON "datatype" field in messages exchanged with the truckbox. The data
 * router compares some of them directly with equals, and others reach handlers through those
 * handlers' tables with containsKey, so matching is case-sensitive.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth;

/**
 * Data types exchanged with the truckbox.
 */
public class TruckBoxDataType {

    /**
     * Routed to the real-time listeners, which also receive any message whose type the router does
     * not recognise.
     */
    public static String REAL_TIME_DATA = "rtd";
    /**
     * Both remote-download types go to the same RDL listeners, through onRDLData and
     * onRDLStatusData respectively.
     */
    public static String REMOTE_DOWNLOAD_DATA = "ddd";
    public static String REMOTE_DOWNLOAD_STATUS = "rdl-status";

    public static String LOGS = "logs";


    /**
     * The router forwards MQTT, file-download and auth messages by membership in those handlers'
     * tables, not by comparing them with these constants.
     */
    public static String MQTT_CONNECTION_OPEN = "mqtt-connection-open";
    public static String MQTT_CONNECTION_OPENED = "mqtt-connection-opened";

    public static String MQTT_CONNECTION_CLOSE = "mqtt-connection-close";
    public static String MQTT_CONNECTION_CLOSED = "mqtt-connection-closed";

    public static String MQTT_SEND_MESSAGE = "mqtt-message";
    public static String MQTT_SEND_MESSAGE_DELIVERED = "mqtt-message-delivered";
    public static String MQTT_SEND_SERVER_BUSY = "mqtt-busy";
    public static String MQTT_SEND_SERVER_NO_CONNECTION_OPEN = "mqtt-no-connection-open";

    public static String FILE_DOWNLOAD_REQUEST = "file-download-request";
    public static String FILE_DOWNLOAD_READY = "file-download-ready";
    public static String FILE_DOWNLOAD_BLOCK_REQUEST = "file-download-block-request";
    public static String FILE_DOWNLOAD_BLOCK_RESPONSE = "file-download-block-response";
    public static String FILE_DOWNLOAD_COMPLETED = "file-download-completed";
    public static String FILE_DOWNLOAD_ERROR = "file-download-error";

    public static String AUTH_CLIENT_FIRST_MSG = "auth-client-first-msg";
    public static String AUTH_SERVER_FIRST_MSG = "auth-server-first-msg";
    public static String AUTH_CLIENT_FINAL_MSG = "auth-client-final-msg";
    public static String AUTH_SERVER_FINAL_MSG = "auth-server-final-msg";
    public static String AUTH_ERROR = "auth-error";

    public static String CONFIG = "config";

    /**
     * None of these is compared in the router's analyse method, so an incoming message with one of
     * these types goes to the real-time listeners unless a handler table lists it.
     */
    public static String REMOTE_DOWNLOAD_START  = "rdl-start";
    public static String REMOTE_DOWNLOAD_RESET  = "rdl-reset";

    public static String REBOOT = "reboot";

    public static String CONFIG_GET = "config-get";
    public static String CONFIG_SET = "config-set";

    public static String START_HARDWARE_TEST = "hwtest-start";


    public static String TIME_UPDATE = "time-update";


    /**
     * All four are keys of the large-message aggregator's table. Upload requests and block
     * requests carry data blocks; acknowledgements and errors do not.
     */
    public static String MSG_UPLOAD_REQUEST = "msg-upload-request";
    public static String MSG_UPLOAD_BLOCK_REQUEST = "msg-upload-block-request";
    public static String MSG_UPLOAD_BLOCK_ACK = "msg-upload-block-acknowledge";
    public static String MSG_UPLOAD_ERROR = "msg-upload-error";

}
