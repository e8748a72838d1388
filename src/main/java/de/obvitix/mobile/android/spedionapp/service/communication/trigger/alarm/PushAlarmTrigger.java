/*
 * Extends the alarm trigger with an MQTT subscription, so the server can fire the listeners at
 * once instead of waiting for the next alarm. start reads the stored customer and vehicle,
 * subscribes to a per-vehicle topic through an MqttServiceWorker, and then starts the periodic
 * alarm. stop tears the worker down before stopping the alarm. A trigger message and a restored
 * connection both call triggerManually, which notifies the same listeners as an alarm does. Broker
 * URLs and credentials come from preferences read once in the constructor.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.trigger.alarm;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.model.data.Customer;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.msg.mqtt.MessageDataTrigger;
import de.obvitix.mobile.android.spedionapp.service.communication.WebserviceUrlChooser;
import de.obvitix.mobile.android.spedionapp.service.communication.fallback.WebServiceUrlChooserWithOnlineFallbackLookUp;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.mqtt.IMqttConnectionListener;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.mqtt.InternetMqttNetworkConnectionTester;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.mqtt.MqttConnectionState;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.mqtt.MqttServiceWorker;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLStreamException;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.simpleframework.xml.convert.ConvertException;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.stream.NodeException;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

public class PushAlarmTrigger extends AlarmTrigger implements IMqttConnectionListener
{
    private ContextWrapper context = null;
    private MqttServiceWorker mqttServiceWorker = null;
    /**
     * These initial values are overwritten with preference values in the constructor.
     */
    private String pushserviceUsername = "android";
    private String pushservicePassword = "<PUSHSERVICE_PASSWORD>";
    private final WebserviceUrlChooser pushserviceUrlChooser;

    public static final String MSG_LOG_FILE_DIR = "/Logs/";
    public static final String MSG_LOG_FILE_NAME = "PushAlarmTriggerLog.txt";

    public PushAlarmTrigger(ContextWrapper context, IAlarmIntervallCalculatur intervallCalculator,
            Class<?> alarmRecieverService, int alarmID)
    {
        super(context, intervallCalculator, alarmRecieverService, alarmID);
        this.context = context;

        // Created once here; the same chooser instance is handed to every worker built in start.
        this.pushserviceUrlChooser = new WebServiceUrlChooserWithOnlineFallbackLookUp(PrefsHelper.loadPref(context,
                "OBVITIX_MESSAGE_PUSHSERVICE_URLS"), context);
        this.pushserviceUsername = PrefsHelper.loadPref(context, "OBVITIX_MESSAGE_PUSHSERVICE_USERNAME");
        this.pushservicePassword = PrefsHelper.loadPref(context, "OBVITIX_MESSAGE_PUSHSERVICE_PASSWORD");
    }

    /**
     * Creates the MqttServiceWorker an sets the topic-listeners
     */
    private void initMqttServiceWorker()
    {
        // Without both a stored customer and a stored vehicle no worker is built, and start
        // proceeds with alarms alone.
        Customer actCustomer = Customer.loadFromPreference(context);
        Vehicle actVehicle = Vehicle.loadFromPreference(context);

        if (actCustomer != null && actVehicle != null)
        {
            String topicToSubscribe = "SIMPEX_MESSAGE_TRIGGER_TO_VEHICLE";
            // Example: customer 12 and vehicle 34 give the fixed prefix followed by /12/34, and
            // the client id below becomes 12-34.
            topicToSubscribe += "/" + actCustomer.Id + "/" + actVehicle.Id;

            this.mqttServiceWorker = new MqttServiceWorker(context, pushserviceUrlChooser, this.pushserviceUsername,
                    this.pushservicePassword, actCustomer.Id + "-" + actVehicle.Id, this,
                    new InternetMqttNetworkConnectionTester());
            this.mqttServiceWorker.addTopicCallback(topicToSubscribe, mqttCallback);
        }
    }

    public MqttConnectionState getState()
    {
        // NotUsed is reported whenever no worker exists, for instance before start or after stop.
        MqttConnectionState ret = MqttConnectionState.NotUsed;
        if (this.mqttServiceWorker != null)
        {
            ret = this.mqttServiceWorker.getConnectionState();
        }
        return ret;
    }

    private final MqttCallback mqttCallback = new MqttCallback()
    {
        @Override
        public void connectionLost(Throwable cause)
        {
        }

        @Override
        public void messageArrived(String topic, MqttMessage message)
                throws IOException,
                ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
                InvocationTargetException, ParseException, ParserConfigurationException, XMLStreamException,
                ConvertException, PersistenceException, NodeException, SAXException, XmlPullParserException
        {
            // The payload bytes are decoded with the platform default charset and parsed as XML; a
            // parse or date failure throws before triggerManually, so a malformed message triggers
            // nothing.
            MessageDataTrigger msgData = (MessageDataTrigger) SimpleXMLSerializer.deserializeFromString(
                    MessageDataTrigger.class, new String(message.getPayload()));

            Date extendedTimestamp = DateUtilities.toGermanDate(msgData.timestamp);

            // The trigger fires before the log entry, which records the topic, the payload and the
            // age of the message timestamp divided by 1000.
            PushAlarmTrigger.this.triggerManually();
            LogFileWriter.write(
                    "PushAlarmTrigger - " + topic + " - " + new String(message.getPayload()) + " filteredDiff-> "
                    + DateUtilities.getDuration(extendedTimestamp, DateUtilities.getActDateTime()) / 1000f,
                    MSG_LOG_FILE_DIR, MSG_LOG_FILE_NAME);
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token)
        {

        }
    };

    @Override
    public void isConnected()
    {
        /* Verbindung ist wiederhergestellt, Trigger Daten abzurufen */
        triggerManually();
        LogFileWriter.write("PushAlarmTriggerConnected", MSG_LOG_FILE_DIR, MSG_LOG_FILE_NAME);
    }

    @Override
    public void isDisconnected()
    {
        LogFileWriter.write("PushAlarmTriggerDisconnected", MSG_LOG_FILE_DIR, MSG_LOG_FILE_NAME);

    }

    @Override
    public void reset()
    {
        // Same stop-then-start sequence as the parent, without its log line; both calls reach this
        // class's overrides, so the MQTT worker is rebuilt from the current preferences.
        stop();
        start();
    }

    @Override
    public void start()
    {
        // A new worker is built on every start, so changed customer or vehicle preferences take
        // effect after a reset.
        initMqttServiceWorker();

        if (this.mqttServiceWorker != null)
        {
            this.mqttServiceWorker.start();
        }
        // The periodic alarm is scheduled whether or not a worker was created.
        super.start();
    }

    @Override
    public void stop()
    {
        // The worker is stopped, disposed and set to null before the alarm is cancelled, so
        // getState reports NotUsed afterwards.
        if (this.mqttServiceWorker != null)
        {
            this.mqttServiceWorker.stop();
            this.mqttServiceWorker.dispose();
            this.mqttServiceWorker = null;
        }
        super.stop();
    }
}
