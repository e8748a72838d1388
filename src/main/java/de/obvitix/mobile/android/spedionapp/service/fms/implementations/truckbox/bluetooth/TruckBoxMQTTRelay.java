/*
 * Relays MQTT traffic between a truck box reached over Bluetooth and an MQTT broker. JSON from the
 * box enters through onMqttRelayData, is parsed into a message class chosen by its type and
 * dispatched by a visitor to connect, publish or disconnect. Broker events (connection complete,
 * lost, delivered, message arrived) come back through the Paho callbacks and are turned into
 * response messages for the box via the data sender. After a lost connection, reconnects are
 * scheduled on an Android Handler with capped exponential backoff plus random jitter. The client,
 * last connection settings and retry counters are shared by all these paths.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth;

import android.content.ContextWrapper;
import android.os.Handler;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.TruckBoxGsonBuilder;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.mqtt.AbstractTruckBoxMQTTMessage;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.mqtt.ITruckBoxMqttMessageVisitor;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.mqtt.TruckBoxMQTTConnectMessage;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.mqtt.TruckBoxMQTTDeliveredMessage;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.mqtt.TruckBoxMQTTDisconnectMessage;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.mqtt.TruckBoxMQTTPayloadMessage;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.mqtt.TruckBoxMQTTResponseMsg;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.mqtt.TruckBoxMQTTTopic;
import de.obvitix.mobile.android.spedionapp.util.log.CrashHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.log.SensitiveDataScrubber;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import com.google.gson.Gson;

import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.logging.LoggerFactory;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class TruckBoxMQTTRelay implements MqttCallbackExtended, TruckBoxBluetoothDataRouter.ITruckBoxBluetoothMqttDataRouterListener {
    /**
     * Base of the reconnect backoff and the upper bound of the random jitter added to it; 10 s.
     */
    public static final int MIN_RECONNNECT_DELAY = 10 * 1000;
    /**
     * Cap applied to the backoff before jitter is added; 10 minutes.
     */
    public static final int MAX_RECONNECT_DELAY = 10 * 60 * 1000;
    /**
     * How long MQTT connects must keep failing before a warning is reported; one hour.
     */
    public static final int TRUCK_CONNECT_ERROR_LOG_SEND_MIN_DURATION = 60 * 60 * 1000;
    public static final String TRUCK_BOX_MQTTRELAY_LOG_TXT = "TruckBoxMQTTRelayLog.txt";

    /**
     * Null while no connection is open; replaced on every accepted connect request and set to null
     * by disconnect.
     */
    private MqttAsyncClient mqttClient;
    private final ITruckboxDataSender truckboxDataSender;
    private final Handler handler;
    private final Gson gson = TruckBoxGsonBuilder.create();
    private final ContextWrapper contextWrapper;
    /**
     * Settings of the last accepted connect request. The reconnect runnable reuses them,
     * connectComplete reads their topics to subscribe, and connect compares them with equals to
     * spot a repeated request.
     */
    private TruckBoxMQTTConnectMessage lastConnectionSettings;
    /**
     * Time of the last connect attempt that was not refused; any new request within 30 s of it is
     * answered with MQTT_SEND_SERVER_BUSY.
     */
    private Date lastConnectionTry;
    /**
     * Makes the box receive MQTT_CONNECTION_OPENED once per connection: cleared when a new client
     * is created, set when the message is sent.
     */
    private boolean mqttConnectionOpenMsgSent = false;
    private int connectCounterSinceStart = 0;
    /**
     * Exponent input for calcReconnectDelay; raised by scheduleReconnect and reset to 0 only after
     * a successful connect and subscribe.
     */
    private int reconnectCounterSinceLastConnect = 0;
    /**
     * Start of the current run of connect failures; cleared when connectComplete succeeds.
     */
    private Date timeOfFirstMQTTConnectError;
    /**
     * Time of the last warning report, used to space reports at least 10 minutes apart.
     */
    private Date lastTimeErrorLogToSentrySend;
    private Random random = new Random();

    /**
     * Selects the class Gson parses incoming box JSON into; types without an entry are logged and
     * dropped by onMqttRelayData.
     */
    public static HashMap<String, Class<? extends AbstractTruckBoxMQTTMessage>> truckBoxDataTypeToClassMapping = new HashMap<>();

    static {
        truckBoxDataTypeToClassMapping.put(TruckBoxDataType.MQTT_SEND_MESSAGE, TruckBoxMQTTPayloadMessage.class);
        truckBoxDataTypeToClassMapping.put(TruckBoxDataType.MQTT_CONNECTION_OPEN, TruckBoxMQTTConnectMessage.class);
        truckBoxDataTypeToClassMapping.put(TruckBoxDataType.MQTT_CONNECTION_CLOSE, TruckBoxMQTTDisconnectMessage.class);
    }

    /**
     * Payload messages are published, connect messages open or reuse a connection, and disconnect
     * messages close it and notify the box; delivered and response messages are only ever sent to
     * the box, so they are ignored here.
     */
    ITruckBoxMqttMessageVisitor truckBoxMqttMessageVisitor = new ITruckBoxMqttMessageVisitor() {
        @Override
        public void visit(TruckBoxMQTTDeliveredMessage truckBoxMQTTDeliveredMessage) {
            //Do nothing
        }

        @Override
        public void visit(TruckBoxMQTTResponseMsg truckBoxMQTTResponseMsg) {
            //Do nothing
        }

        @Override
        public void visit(TruckBoxMQTTPayloadMessage truckBoxMQTTPayloadMessage) {
            sendToServer(truckBoxMQTTPayloadMessage);
        }

        @Override
        public void visit(TruckBoxMQTTConnectMessage truckBoxMQTTConnectMessage) {
            connect(truckBoxMQTTConnectMessage);
        }

        @Override
        public void visit(TruckBoxMQTTDisconnectMessage message) {
            disconnect(true);
        }
    };
    /**
     * Reuses the existing client and lastConnectionSettings. Each failure schedules the next
     * attempt with a longer delay, so the chain continues until a connect succeeds or the callback
     * is removed by connect or stop; after a disconnect the null client makes it a no-op.
     */
    private final Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (mqttClient != null) {
                try {
                    writeLog("Start reconnect " + reconnectCounterSinceLastConnect);
                    mqttClient.connect(getConnectionOptions(lastConnectionSettings), null, new IMqttActionListener() {
                        @Override
                        public void onSuccess(IMqttToken iMqttToken) {
                            writeLog("Reconnect " + reconnectCounterSinceLastConnect + " was successful.");
                        }

                        @Override
                        public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                            writeLog("Reconnect " + reconnectCounterSinceLastConnect + " was failed. -> Try again later. Err: " + throwable.getMessage());
                            logMQTTConnectErrors();
                            scheduleReconnect();
                        }
                    });
                } catch (MqttException e) {
                    writeLog("Failed to reconnect", e);
                }
            }
        }
    };

    public TruckBoxMQTTRelay(ContextWrapper context, ITruckboxDataSender truckboxDataSender) {
        this.contextWrapper = context;
        // Paho's LoggerFactory instantiates the named class for its internal logging.
        LoggerFactory.setLogger(MqttLogger.class.getName());
        writeLog("init");
        this.truckboxDataSender = truckboxDataSender;
        // A Handler built without a Looper binds to the calling thread's Looper, so the
        // constructor must run on a thread that has one, and all posted runnables run on that
        // thread.
        this.handler = new Handler();
    }

    /**
     * Example: counter 1 gives 10000 * 2^0 = 10 s, 2 gives 20 s, 3 gives 40 s, 7 gives 640 s
     * capped to 600 s; each then gets 0 to 9999 ms of jitter. A huge counter makes the double cast
     * saturate at Integer.MAX_VALUE, which the cap still reduces to 600 s.
     */
    private int calcReconnectDelay() {
        int delay = (int) (MIN_RECONNNECT_DELAY * Math.pow(2, reconnectCounterSinceLastConnect - 1));
        int extraRandomDelay = random.nextInt(MIN_RECONNNECT_DELAY);

        return Math.min(delay, MAX_RECONNECT_DELAY) + extraRandomDelay;
    }

    /**
     * Has three outcomes: same settings while connected replies OPENED at once; a request within
     * 30 s of the last attempt replies SERVER_BUSY; otherwise the old client is torn down and a
     * new one opened.
     */
    private synchronized void connect(final TruckBoxMQTTConnectMessage truckBoxMQTTConnectMessage) {
        connectCounterSinceStart++;
        writeLog("connect: " + connectCounterSinceStart + " - " + SensitiveDataScrubber.scrubJson(gson.toJson(truckBoxMQTTConnectMessage)));
        if (lastConnectionSettings != null && lastConnectionSettings.equals(truckBoxMQTTConnectMessage) && mqttClient != null && mqttClient.isConnected()) {
            writeLog("connect: " + connectCounterSinceStart + " - already connected - reuse connection");
            sendToTruckbox(new TruckBoxMQTTResponseMsg(TruckBoxDataType.MQTT_CONNECTION_OPENED));
            this.mqttConnectionOpenMsgSent = true;
        } else {
            // The 30 s window counts from the last attempt, not from a success, so a request
            // shortly after a failed attempt is refused as well.
            if (lastConnectionTry != null && DateUtilities.isNewerThan(lastConnectionTry, 30000)) {
                writeLog("connect: " + connectCounterSinceStart + " - connection opened recently - block this connection try !!!");
                sendToTruckbox(new TruckBoxMQTTResponseMsg(TruckBoxDataType.MQTT_SEND_SERVER_BUSY));
            } else {
                lastConnectionTry = DateUtilities.getActDateTime();
                // Cancels a pending reconnect so it cannot fire a second connect on the client
                // created below.
                handler.removeCallbacks(reconnectRunnable);
                // The box is not told CLOSED here, because it asked for a new connection.
                disconnect(false);
                try {
                    // Stored before the client is built so connectComplete and reconnects use the
                    // new settings.
                    lastConnectionSettings = truckBoxMQTTConnectMessage;
                    this.mqttConnectionOpenMsgSent = false;
                    // With MemoryPersistence, in-flight message state lives only in memory and is
                    // lost when the client is closed.
                    mqttClient = new MqttAsyncClient(
                            truckBoxMQTTConnectMessage.getMqttServerUrl(),
                            truckBoxMQTTConnectMessage.clientId,
                            new MemoryPersistence());
                    // The callback is set before connect so connectComplete and the other
                    // callbacks reach this object.
                    mqttClient.setCallback(this);

                    writeLog("connect: " + connectCounterSinceStart + " - open new connection");

                    mqttClient.connect(getConnectionOptions(truckBoxMQTTConnectMessage), null, new IMqttActionListener() {
                        @Override
                        public void onSuccess(IMqttToken iMqttToken) {
                            writeLog("connect: " + connectCounterSinceStart + " - " + truckBoxMQTTConnectMessage.getMqttServerUrl() + " done");
                        }

                        @Override
                        public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                            writeLog("connect: " + connectCounterSinceStart + " - Failure: " + truckBoxMQTTConnectMessage.getMqttServerUrl() + ": " + throwable);
                            // Unlike a failed reconnect, a failed initial connect only logs and
                            // reports; no retry is scheduled from here.
                            logMQTTConnectErrors();
                        }
                    });
                } catch (MqttException e) {
                    writeLog("Connect error", e);
                }
            }
        }
    }

    /**
     * Does nothing, including no CLOSED message, when no client exists. Close is attempted even if
     * the forced disconnect throws, and the finally block clears the client and notifies the box
     * even if close fails.
     */
    private void disconnect(boolean sendDisconnectToTruckBox) {
        if (mqttClient != null) {
            try {
                writeLog("Disconnect - sendDisconnectToTruckBox=" + sendDisconnectToTruckBox);
                mqttClient.disconnectForcibly(5000, 5000);
            } catch (MqttException e) {
                writeLog("Failed to disconnect from mqtt", e);
            }

            try {
                writeLog("Close MQTT Client");
                mqttClient.close();
            } catch (MqttException e) {
                writeLog("Failed to close from mqtt", e);
            } finally {
                mqttClient = null;

                if (sendDisconnectToTruckBox) {
                    sendToTruckbox(new TruckBoxMQTTResponseMsg(TruckBoxDataType.MQTT_CONNECTION_CLOSED));
                }
            }
        }
    }

    private MqttConnectOptions getConnectionOptions(final TruckBoxMQTTConnectMessage truckBoxMQTTConnectMessage) {
        MqttConnectOptions connOpts = new MqttConnectOptions();
        connOpts.setCleanSession(truckBoxMQTTConnectMessage.cleanSession);
        // reconnects are handled by scheduleReconnect
        connOpts.setAutomaticReconnect(false);
        // Only one unacknowledged publish may be in flight; Paho can refuse a further publish with
        // an MqttException, which sendToServer answers with SERVER_BUSY.
        connOpts.setMaxInflight(1);

        // A null username or password is left unset, so the connect carries no credentials.
        if (truckBoxMQTTConnectMessage.username != null) {
            connOpts.setUserName(truckBoxMQTTConnectMessage.username);
        }
        if (truckBoxMQTTConnectMessage.password != null) {
            connOpts.setPassword(truckBoxMQTTConnectMessage.password.toCharArray());
        }
        return connOpts;
    }

    private void logMQTTConnectErrors() {
        if (timeOfFirstMQTTConnectError == null) {
            timeOfFirstMQTTConnectError = DateUtilities.getActDateTime();
        }

        // Example: MQTT failing for 70 minutes, webservice reached 30 s ago, no earlier report
        // gives a warning; a failure 5 minutes later is suppressed by the 10-minute spacing.
        long durationSinceLastConnectToRestfulSimpex = DateUtilities.getDurationFromNowAsLong(DateUtilities.toDate(PrefsHelper.loadPref(contextWrapper, "WEBSERVICE_LAST_SUCCESSFUL_CONNECT_TIMESTAMP")));
        long durationSinceFirstMQTTConnectError = DateUtilities.getDurationFromNowAsLong(timeOfFirstMQTTConnectError);

        LogEx.v("durationSinceLastConnectToRestfulSimpex:" + durationSinceLastConnectToRestfulSimpex + " - durationSinceFirstMQTTConnectError:" + durationSinceFirstMQTTConnectError);

        // Report when the webservice was reached recently but MQTT has kept failing for a long time,
        // at most once every 10 minutes
        if (durationSinceLastConnectToRestfulSimpex < 2 * 60 * 1000
                && durationSinceFirstMQTTConnectError > TRUCK_CONNECT_ERROR_LOG_SEND_MIN_DURATION
                && (lastTimeErrorLogToSentrySend == null || DateUtilities.isOlderThan(lastTimeErrorLogToSentrySend, 10 * 60 * 1000))) {
            writeLog("Truckbox MQTT Connection is not working as expected. Can't connect to mqtt server.");
            CrashHandler.getInstance().addBreadcrumb("Duration since first mqtt connect error: " + durationSinceFirstMQTTConnectError + " ms");
            CrashHandler.getInstance().logWarning("Truckbox MQTT Connection is not working as expected. Can't connect to mqtt server.");
            lastTimeErrorLogToSentrySend = DateUtilities.getActDateTime();
        }
    }

    /**
     * Incrementing before computing the delay makes the first retry use exponent 0. Removing
     * before posting leaves at most one pending reconnect when a lost connection and a failed
     * reconnect overlap.
     */
    private void scheduleReconnect() {
        reconnectCounterSinceLastConnect++;
        int delay = calcReconnectDelay();
        writeLog("Try reconnect " + reconnectCounterSinceLastConnect + " in " + delay + " ms.");
        handler.removeCallbacks(reconnectRunnable);
        handler.postDelayed(reconnectRunnable, delay);
    }

    /**
     * No client replies NO_CONNECTION_OPEN; a client that is not connected or a publish that
     * throws replies SERVER_BUSY. The message is passed as user context so deliveryComplete can
     * read its hash.
     */
    private void sendToServer(final TruckBoxMQTTPayloadMessage truckBoxMQTTPayloadMessage) {
        if (mqttClient != null) {
            if (mqttClient.isConnected()) {
                try {
                    MqttMessage msg = new MqttMessage();
                    msg.setPayload(truckBoxMQTTPayloadMessage.payload);
                    msg.setQos(truckBoxMQTTPayloadMessage.qos);
                    mqttClient.publish(truckBoxMQTTPayloadMessage.topic,
                            msg,
                            truckBoxMQTTPayloadMessage,
                            null);
                    // Keeps the payload out of the JSON logged next; the MqttMessage still
                    // references the bytes.
                    truckBoxMQTTPayloadMessage.payload = null;
                    writeLog("sendToServer: done for " + gson.toJson(truckBoxMQTTPayloadMessage));
                } catch (MqttException ex) {
                    writeLog("Failed to send to server", ex);
                    LogEx.e(ex);
                    sendToTruckbox(new TruckBoxMQTTResponseMsg(TruckBoxDataType.MQTT_SEND_SERVER_BUSY));
                }
            } else {
                sendToTruckbox(new TruckBoxMQTTResponseMsg(TruckBoxDataType.MQTT_SEND_SERVER_BUSY));
            }
        } else {
            sendToTruckbox(new TruckBoxMQTTResponseMsg(TruckBoxDataType.MQTT_SEND_SERVER_NO_CONNECTION_OPEN));
        }
    }

    private void sendToTruckbox(AbstractTruckBoxMQTTMessage message) {
        // The box receives the message's own toJson output; the log uses the plain Gson form.
        truckboxDataSender.sendDataToBox(message.toJson(gson));
        writeLog("sendToTruckbox - " + gson.toJson(message));
    }

    //--------------------------
    //callbacks for mqtt-listener
    //--------------------------

    @Override
    public void connectComplete(final boolean reconnect, final String serverUri) {
        writeLog("connectComplete Reconnect=" + reconnect + " - " + serverUri);

        // Subscribing runs 250 ms later on the handler thread rather than on the Paho callback
        // thread; waitForCompletion below blocks that thread up to 2 s per topic.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // With no stored settings the completion is ignored.
                    if (lastConnectionSettings != null) {
                        if (mqttClient != null && mqttClient.isConnected()) {
                            if (lastConnectionSettings.subscribeTopics != null) {
                                for (TruckBoxMQTTTopic topic : lastConnectionSettings.subscribeTopics) {
                                    IMqttToken token = mqttClient.subscribe(topic.name, topic.qos);
                                    // A timeout or failed subscription throws, which the catch
                                    // below logs, skipping the remaining topics and the counter
                                    // resets.
                                    token.waitForCompletion(2000);
                                    writeLog("connect:  subscripte to " + topic.name + " done" +
                                            " - Complete: " + token.isComplete() +
                                            " - Ex: " + token.getException());
                                }
                            }

                            // Backoff and the failure run are reset only once subscribing has
                            // finished, so a connect that fails here still counts as failing.
                            reconnectCounterSinceLastConnect = 0;
                            timeOfFirstMQTTConnectError = null;

                            // Later reconnects on the same connection do not resend OPENED.
                            if (!mqttConnectionOpenMsgSent) {
                                sendToTruckbox(new TruckBoxMQTTResponseMsg(TruckBoxDataType.MQTT_CONNECTION_OPENED));
                                mqttConnectionOpenMsgSent = true;
                            }
                        } else {
                            writeLog("connect:  cannot subscribe, mqttClient is not connected");
                            // The client dropped in the 250 ms gap, so it is torn down and the box
                            // is told CLOSED.
                            disconnect(true);
                        }
                    }
                } catch (Exception e) {
                    LogEx.e(e);
                }
            }
        }, 250);
    }

    @Override
    public void connectionLost(Throwable throwable) {
        // Automatic reconnect is disabled in the options, so the backoff chain is started here.
        writeLog("Connection lost: ", throwable);

        scheduleReconnect();
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
        // Only publishes from sendToServer carry a payload message as context; the box gets a
        // delivered message with the same hash to match what it sent.
        if (iMqttDeliveryToken.getUserContext() != null && iMqttDeliveryToken.getUserContext() instanceof TruckBoxMQTTPayloadMessage) {
            TruckBoxMQTTPayloadMessage truckBoxMQTTPayloadMessage = (TruckBoxMQTTPayloadMessage) iMqttDeliveryToken.getUserContext();
            writeLog("deliveryComplete - TruckBoxMQTTPayloadMessage Hash = " + truckBoxMQTTPayloadMessage.hash);

            TruckBoxMQTTDeliveredMessage msg = new TruckBoxMQTTDeliveredMessage();
            msg.hash = truckBoxMQTTPayloadMessage.hash;
            sendToTruckbox(msg);
        } else {
            writeLog("deliveryComplete - but no TruckBoxMQTTPayloadMessage found!");
        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage mqttMessage) {
        writeLog("Message arrived in topic " + topic);

        // Incoming broker messages are forwarded with topic, QoS and payload but no hash.
        TruckBoxMQTTPayloadMessage msg = new TruckBoxMQTTPayloadMessage();
        msg.payload = mqttMessage.getPayload();
        msg.qos = mqttMessage.getQos();
        msg.topic = topic;
        sendToTruckbox(msg);
    }

    @Override
    public void onMqttRelayData(String messageType, String jsonData) {
        if (jsonData != null) {
            try {
                if (truckBoxDataTypeToClassMapping.containsKey(messageType)) {
                    AbstractTruckBoxMQTTMessage msg = gson.fromJson(jsonData, truckBoxDataTypeToClassMapping.get(messageType));

                    if (msg != null) {
                        msg.visit(truckBoxMqttMessageVisitor);
                    } else {
                        writeLog("Failed to parse mqtt relay data" + SensitiveDataScrubber.scrubJson(jsonData));
                    }
                } else {
                    writeLog("onMqttRelayData - received unknown message type : " + SensitiveDataScrubber.scrubJson(jsonData));
                }
            } catch (Exception e) {
                writeLog("Failed to parse mqtt relay data" + SensitiveDataScrubber.scrubJson(jsonData), e);
            }
        }
    }

    /**
     * Only logs; a connection is opened when the box sends a connect message.
     */
    public void start() {
        writeLog("start");
    }

    public void stop() {
        writeLog("stop");

        // Cancelling first stops a queued reconnect; disconnect then tells the box CLOSED only if
        // a client existed.
        handler.removeCallbacks(reconnectRunnable);

        disconnect(true);
    }

    /**
     * Every line goes both to the log and to the relay's own log file.
     */
    public void writeLog(String str) {
        LogEx.v(str);
        LogFileWriter.writeLargeLog(str, TRUCK_BOX_MQTTRELAY_LOG_TXT, LogFileWriter.TimeWithMillisFormatter);
    }

    public void writeLog(String str, Throwable throwable) {
        LogEx.e(str, throwable);
        // The file entry holds only the throwable's message, not its stack trace.
        LogFileWriter.writeLargeLog(str + ":" + throwable.getMessage(), TRUCK_BOX_MQTTRELAY_LOG_TXT, LogFileWriter.TimeWithMillisFormatter);
    }
}
