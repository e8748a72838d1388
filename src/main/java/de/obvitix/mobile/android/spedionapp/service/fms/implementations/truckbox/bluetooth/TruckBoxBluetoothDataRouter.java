/*
 * Dispatches each JSON text message from the truckbox to a listener group chosen by the value of
 * its "datatype" field. analyse extracts that value with parseTruckBoxDataType. It compares the
 * value first against fixed types, then against the datatype tables of the MQTT relay, file
 * downloader, auth and large-message handlers. The whole message goes to every listener of the
 * first group that matches. A null message, or one with no type or an unrecognised type, goes to
 * the real-time listeners. The large-message aggregator built in the constructor holds this router
 * and feeds reassembled messages back into analyse, so routing can nest.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.regex.RegExHelper;
import de.obvitix.mobile.base.utils.datetime.Stopwatch;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.MatchResult;

public class TruckBoxBluetoothDataRouter {
    /**
     * Each group is a LinkedHashSet, so listeners are notified in registration order and
     * registering the same instance twice leaves a single entry.
     */
    private Set<ITruckBoxBluetoothRDLDataRouterListener> rdlListeners = new LinkedHashSet<ITruckBoxBluetoothRDLDataRouterListener>();
    private Set<ITruckBoxBluetoothConfigDataRouterListener> configDataListeners = new LinkedHashSet<ITruckBoxBluetoothConfigDataRouterListener>();
    private Set<ITruckBoxBluetoothMqttDataRouterListener> mqttDataListeners = new LinkedHashSet<ITruckBoxBluetoothMqttDataRouterListener>();
    private Set<ITruckBoxBluetoothRealtimeDataRouterListener> realTimeDataListeners = new LinkedHashSet<ITruckBoxBluetoothRealtimeDataRouterListener>();
    private Set<ITruckBoxBluetoothAuthDataRouterListener> authDataListeners = new LinkedHashSet<ITruckBoxBluetoothAuthDataRouterListener>();
    private Set<ITruckBoxBluetoothLogDataRouterListener> logDataListeners = new LinkedHashSet<ITruckBoxBluetoothLogDataRouterListener>();
    private Set<ITruckBoxBluetoothFileDownloadDataRouterListener> fileDataListeners = new LinkedHashSet<ITruckBoxBluetoothFileDownloadDataRouterListener>();
    private Set<ITruckBoxBluetoothLargeMessageDataRouterListener> largeMessageListeners = new LinkedHashSet<ITruckBoxBluetoothLargeMessageDataRouterListener>();

    /**
     * The aggregator gets the sender for its replies to the box and this router, so a message it
     * rebuilds from blocks is routed again through analyse.
     */
    public TruckBoxBluetoothDataRouter(ITruckboxDataSender truckboxDataSender) {
        largeMessageListeners.add(new TruckBoxBluetoothLargeMessageAggregator(truckboxDataSender, this));
    }

    /**
     * The try encloses the whole loop. An exception from one listener is logged, and the remaining
     * listeners of that group are not called for this message.
     */
    private static <T> void notifyListeners(ListenerAction<T> notifyAction, Set<T> listeners) {
        try {
            for (T listener : listeners) {
                notifyAction.execute(listener);
            }
        } catch (Exception e) {
            LogEx.e(e);
        }
    }

    /**
     * Returns the first "datatype":"…" value found anywhere in the text, or null if there is none.
     * The pattern allows no whitespace around the colon and stops at the next quote. For example,
     * {"datatype":"rtd","x":1} gives rtd, while "datatype": "rtd" gives null. The first occurrence
     * wins even if it sits in a nested object.
     */
    public static String parseTruckBoxDataType(String message) {
        String dataType = null;
        MatchResult result = RegExHelper.findPatternInTextWithGroups("\"datatype\":\"(.+?)\"", message);
        if (result != null && result.groupCount() >= 1) {
            dataType = result.group(1);
        }
        return dataType;
    }

    /**
     * Routing is synchronous: every listener callback runs on the caller's thread before this
     * returns. Because the checks run in a fixed order, a type listed in more than one table goes
     * to the group tested first.
     */
    public void analyse(final String message) {
        if (message != null) {
            final Stopwatch watch = new Stopwatch();
            watch.Start();
            // Declared outside the try so the finally block can still log the type if parsing
            // throws.
            String dataTypeForLog = null;
            try {
                final String dataType = dataTypeForLog = parseTruckBoxDataType(message);
                LogEx.v("DataRouter received: " + dataType + " - Size: " + message.length());
                if (dataType != null) {
                    if (dataType.equals(TruckBoxDataType.REAL_TIME_DATA)) {
                        notifyListeners(listener -> listener.onFmsData(message), realTimeDataListeners);
                        // Returning skips the fallback at the end, but the finally block still
                        // runs first.
                        return;
                    } else if (dataType.equals(TruckBoxDataType.REMOTE_DOWNLOAD_STATUS)) {
                        notifyListeners(listener -> listener.onRDLStatusData(message), rdlListeners);
                        return;
                    } else if (dataType.equals(TruckBoxDataType.REMOTE_DOWNLOAD_DATA)) {
                        notifyListeners(listener -> listener.onRDLData(message), rdlListeners);
                        return;
                    } else if (dataType.equals(TruckBoxDataType.LOGS)) {
                        notifyListeners(listener -> listener.onLogData(message), logDataListeners);
                        return;
                    } else if (dataType.equals(TruckBoxDataType.CONFIG)) {
                        notifyListeners(listener -> listener.onConfigData(message), configDataListeners);
                        return;
                    } else if (TruckBoxMQTTRelay.truckBoxDataTypeToClassMapping.containsKey(dataType)) {
                        notifyListeners(listener -> listener.onMqttRelayData(dataType, message), mqttDataListeners);
                        return;
                    } else if (TruckBoxFileDownloader.truckBoxDataTypeToClassMapping.containsKey(dataType)) {
                        notifyListeners(listener -> listener.onFileDownloadData(dataType, message), fileDataListeners);
                        return;
                    } else if (TruckBoxBluetoothAuth.truckBoxDataTypeToClassMapping.containsKey(dataType)) {
                        notifyListeners(listener -> listener.onAuthData(dataType, message), authDataListeners);
                        return;
                    } else if (TruckBoxBluetoothLargeMessageAggregator.truckBoxDataTypeToClassMapping.containsKey(dataType)) {
                        // Reaches the aggregator created in the constructor, which calls analyse
                        // again once all blocks of an upload have arrived and the hash matches.
                        notifyListeners(listener -> listener.onLargeMessageData(dataType, message), largeMessageListeners);
                        return;
                    }
                }
            } finally {
                // The measured time includes the listeners' own work. When a block completes an
                // upload, it also includes the nested analyse of the reassembled message.
                watch.Stop();
                // Calls over 100 ms are logged as warnings, faster ones only at verbose level.
                if (watch.getElapsedMilliseconds() > 100d) {
                    LogEx.w("DataRouter received: " + dataTypeForLog + " - Size: " + message.length() + " Elapsed: " + watch.getElapsedMilliseconds() + " ms");
                } else {
                    LogEx.v("DataRouter received: " + dataTypeForLog + " - Size: " + message.length() + " Elapsed: " + watch.getElapsedMilliseconds() + " ms");
                }
            }
        }
        // Reached for a null message, a message without a datatype, or one whose type matched no
        // branch. For a null message, the real-time listeners receive null.
        LogEx.w("DataRouter received undefined content: " + message);
        // Missing or unknown data type: hand the content on as FMS data
        notifyListeners(listener -> listener.onFmsData(message), realTimeDataListeners);
    }

    /**
     * Each register or unregister method only changes its own set. Adding a listener that is
     * already present, or removing one that is absent, has no effect.
     */
    public void registerAuthData(ITruckBoxBluetoothAuthDataRouterListener listener) {
        authDataListeners.add(listener);
    }

    public void registerConfigData(ITruckBoxBluetoothConfigDataRouterListener listener) {
        configDataListeners.add(listener);
    }

    public void registerFileData(ITruckBoxBluetoothFileDownloadDataRouterListener listener) {
        fileDataListeners.add(listener);
    }

    public void registerLogData(ITruckBoxBluetoothLogDataRouterListener listener) {
        logDataListeners.add(listener);
    }

    public void registerMqttData(ITruckBoxBluetoothMqttDataRouterListener listener) {
        mqttDataListeners.add(listener);
    }

    public void registerRDL(ITruckBoxBluetoothRDLDataRouterListener listener) {
        rdlListeners.add(listener);
    }

    public void registerRealTimeData(ITruckBoxBluetoothRealtimeDataRouterListener listener) {
        realTimeDataListeners.add(listener);
    }

    public void unregisterAuthData(ITruckBoxBluetoothAuthDataRouterListener listener) {
        authDataListeners.remove(listener);
    }

    public void unregisterConfigData(ITruckBoxBluetoothConfigDataRouterListener listener) {
        configDataListeners.remove(listener);
    }

    public void unregisterFileData(ITruckBoxBluetoothFileDownloadDataRouterListener listener) {
        fileDataListeners.remove(listener);
    }

    public void unregisterLogData(ITruckBoxBluetoothLogDataRouterListener listener) {
        logDataListeners.remove(listener);
    }

    public void unregisterMqttData(ITruckBoxBluetoothMqttDataRouterListener listener) {
        mqttDataListeners.remove(listener);
    }

    public void unregisterRDL(ITruckBoxBluetoothRDLDataRouterListener listener) {
        rdlListeners.remove(listener);
    }

    public void unregisterRealTimeData(ITruckBoxBluetoothRealtimeDataRouterListener listener) {
        realTimeDataListeners.remove(listener);
    }

    /**
     * Listeners whose callback takes dataType receive the matched type along with the full,
     * unparsed message. The others receive only the message.
     */
    public interface ITruckBoxBluetoothAuthDataRouterListener {
        void onAuthData(String dataType, String dataContent);
    }

    public interface ITruckBoxBluetoothConfigDataRouterListener {
        void onConfigData(String configcontent);
    }

    public interface ITruckBoxBluetoothFileDownloadDataRouterListener {
        void onFileDownloadData(String dataType, String dataContent);
    }

    public interface ITruckBoxBluetoothLargeMessageDataRouterListener {
        void onLargeMessageData(String dataType, String dataContent);
    }

    public interface ITruckBoxBluetoothLogDataRouterListener {
        void onLogData(String logcontent);
    }

    public interface ITruckBoxBluetoothMqttDataRouterListener {
        void onMqttRelayData(String data_type, String dataContent);
    }

    public interface ITruckBoxBluetoothRDLDataRouterListener {
        void onRDLData(String rdlcontent);

        void onRDLStatusData(String rdlstatuscontent);
    }

    public interface ITruckBoxBluetoothRealtimeDataRouterListener {
        void onFmsData(String fmsdatacontent);
    }

    /**
     * Lets analyse pass each group's callback to the generic notifyListeners as a lambda.
     */
    public interface ListenerAction<T> {
        void execute(T listener);
    }
}
