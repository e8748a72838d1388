/*
 * Connects the app's data processing to its communication service in both directions. Outgoing
 * messages passed to send() are queued as handler messages on a dedicated looper thread. That
 * thread fills in the timestamp, ETA, attached objects, trailer and bodies, driver and vehicle,
 * GPS, FMS data and ID, hands the message to the communication service, runs any post-send
 * handling and then notifies listeners. Incoming messages arrive through msgReciever and go to the
 * processor whose key class the message is an instance of. Connection health is judged by
 * comparing the outgoing queue size and the time since the last successful connect against
 * thresholds read lazily from preferences. start() must run before send() can post anything.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic;

import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import de.obvitix.mobile.android.spedionapp.model.data.CoDrivers;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleManagementData;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessageTransmissionFailedListener;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessageTransmittedListener;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.DriverLogoutMaintenanceMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.MaintenanceMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.text.AbstractTextMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.text.ExtendedTextMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourModifyMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourStornoMessage;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.AttachedObjectInfo;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.AttachedObjectPosition;
import de.obvitix.mobile.android.spedionapp.service.communication.CommunicationServiceException;
import de.obvitix.mobile.android.spedionapp.service.communication.ICommunicationService;
import de.obvitix.mobile.android.spedionapp.service.communication.IMessageReciever;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataStorageManager;
import de.obvitix.mobile.android.spedionapp.service.device.gps.GpsPositionCache;
import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.ui.textmessage.MessageWriteActivity;
import de.obvitix.mobile.android.spedionapp.ui.util.LogOutHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.log.LogHelper;
import de.obvitix.mobile.navigation.base.destination.ETAInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainProcessingLogic implements IMainProcessingLogic, IServiceWorker, IMessageTransmissionFailedListener
{
    /**
     * The 'what' code for queued send requests; areAllMsgAddedToPersistentQueue checks for pending
     * messages with this code to tell whether any send is still waiting on the send thread.
     */
    private static final int MSG_TO_PERSITENT_OUTGOING_QUEUE= 123465;
    private final DataProcessingService dataProcessingService;
    private final ICommunicationService communicationSerice;
    private HashMap<Class<?>, IMessageProcessingLogic> messageProcessors;
    private IFmsManager fmsManager;
    /**
     * Holds the exception from the most recent onTransmissionFailed callback; nothing in this
     * class resets it when a later send succeeds.
     */
    private CommunicationServiceException lastMessageSendException = null;
    /**
     * Stays null until sendMessageThread has prepared its looper and created the handler; send()
     * polls this field until it is set.
     */
    private Handler sendMessageHandler = null;
    // Outgoing messages are enriched and handed to the communication service on this looper thread
    private final Thread sendMessageThread = new Thread() {
        @Override
        public void run() {
            // Looper.prepare must come before the Handler is built, because the no-argument
            // Handler constructor binds to the current thread's looper and fails if there is none.
            Looper.prepare();
            sendMessageHandler = new Handler() {
                @Override
                public void handleMessage(Message msg)
                {
                    IMessage message = (IMessage) msg.obj;
                    try {
                        // Enrichment runs before send so the communication service only ever
                        // receives complete messages; any exception is logged here, the message is
                        // dropped, and the looper goes on with the next queued message.
                        message = addOutgoingInfos(message);
                        communicationSerice.send(message);
                        // Runs only if send returned without throwing, so, for example, the driver
                        // is deleted only after a logout message has been handed over.
                        processingAfterMsgInsertedToOutgoingQueue(message);
                        notifyOutgoingMsgSavedListeners();
                    } catch (Exception e) {
                        LogEx.e("Exception:", e);
                    }
                }
            };
            // Blocks for the life of the thread and handles queued messages one at a time in the
            // order they were posted.
            Looper.loop();
        }
    };

    private final IMessageReciever msgReciever = new IMessageReciever()
    {
        @Override
        public void process(IMessage message)
        {
            IMessageProcessingLogic processor;
            boolean processingLogicFound = false;
            try {
                // isInstance also matches subclasses of a key class; the loop stops at the first
                // match, so if a message is an instance of more than one key class, the processor
                // chosen depends on HashMap iteration order.
                for(Map.Entry<Class<?>, IMessageProcessingLogic> entry:messageProcessors.entrySet())
                {
                    if (entry.getKey().isInstance(message)) {

                        processor = entry.getValue();
                        processor.processRecievedMessage(message);
                        processingLogicFound = true;
                        break;
                    }
                }
            } catch (Exception e) {
                LogEx.e("Exception:", e);
                e.printStackTrace();
            }
            if(!processingLogicFound)
                LogEx.e("No Message Processor found!");
        }
    };
    private ArrayList<IMainProcessingLogicListener> listeners;
    /**
     * The three thresholds use -1 to mean "not loaded yet"; each is parsed from preferences on
     * first use and cached, so later preference changes are not picked up.
     */
    private int durationSinceLastConnectToObvitixConnectinDownThresholdForMobileConnectionRestart = -1;
    private int durationSinceLastConnectToObvitixConnectionDownThresholdForUserNotification= -1;
    private int outgoingQueueSizeConnectionDownThreshold = -1;


    public MainProcessingLogic(ICommunicationService communicationSerice, final DataProcessingService dataProcessingService)
    {
        this.communicationSerice = communicationSerice;

        this.communicationSerice.register(this);
        this.dataProcessingService=dataProcessingService;
        this.listeners = new ArrayList<IMainProcessingLogicListener>();

        try {
            // If getStorage throws an IOException, the exception is printed and messageProcessors
            // stays null, so the receiver's loop throws and every incoming message is only logged.
            messageProcessors = new HashMap<Class<?>, IMessageProcessingLogic>()
            {
                {
                    put(AbstractTextMessage.class, new TextMessageProcessingLogic(MainProcessingLogic.this));
                    put(TourMessage.class, new TourProcessingLogic(MainProcessingLogic.this));
                    put(TourStornoMessage.class, new TourStornoProcessingLogic(MainProcessingLogic.this, DataStorageManager.getInstance().getStorage(DataType.TOUR)));
                    put(TourModifyMessage.class, new TourModifyProcessingLogic(MainProcessingLogic.this, DataStorageManager.getInstance().getStorage(DataType.TOUR)));
                    // getMaintenanceMessageProcessingLogic retrieves this entry by its key and
                    // casts it back.
                    put(MaintenanceMessage.class, new MaintenanceMessageProcessingLogic(MainProcessingLogic.this, dataProcessingService));
                }
            };
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.communicationSerice.registerMsgReciever(msgReciever);
        this.communicationSerice.register(new LogOffProcessingLogic(DataProcessingService.getDataprocessingContextWrapper()));
        // Once a message is transmitted, its attachments are deleted, except for text messages,
        // which keep theirs.
        this.communicationSerice.register(new IMessageTransmittedListener() {
            @Override
            public void onMessageTransmitted(IMessage message)
            {
                LogEx.v("delete Attachments: id: " + message.getID());
                if (!(message instanceof AbstractTextMessage))
                    message.deleteAttachments(dataProcessingService);
            }
        });
    }

    /**
     * Reads only indices 0 to 4 and copies just the positive weights at the same index; for
     * example, {0, 7.5, 8.2, 0, 0} sets axle weights 1 and 2 and leaves 0, 3 and 4 untouched.
     */
    private void addAxleWeights(AbstractMessage message, FmsData fmsData) {
        double weights[] = fmsData.getAxleWeights();
        if (weights != null) {
            for (int i = 0; i < 5; i++) {
                if (weights[i] > 0) {
                    message.setAxleWeight(weights[i], i);
                }
            }
        }
    }

    /**
     * Fields are overwritten only when the matching preference object exists, so missing driver,
     * co-driver or vehicle data leaves the message's existing values in place; the driver Pin goes
     * to driver and the driver Id goes to fromID.
     */
    private IMessage addDriverVehicleInfos(IMessage message) {
        AbstractMessage abstractMessage = (AbstractMessage) message;

        Driver driver = Driver.loadFromPreference(DataProcessingService.getDataprocessingContextWrapper());
        if (driver != null) {
            abstractMessage.driver = driver.Pin;
            abstractMessage.fromID = driver.Id;
        }

        CoDrivers coDrivers = CoDrivers.loadFromPreference(DataProcessingService.getDataprocessingContextWrapper());
        if (coDrivers != null)
            abstractMessage.coDriverIds = coDrivers.getCodriverIdsString();

        Vehicle vehicle = Vehicle.loadFromPreference(DataProcessingService.getDataprocessingContextWrapper());
        if (vehicle != null) {
            abstractMessage.vehicleID = vehicle.Id;
        }
        return abstractMessage;
    }

    /**
     * ETA fields are filled only when the service exists and its ETA info is present and valid;
     * the destination is sent as its MD5 hash rather than in full.
     */
    private IMessage addETAInfos(IMessage message) {
        AbstractMessage newMessage = (AbstractMessage) message;

        if (getDataProcessingService() != null) {
            if (getDataProcessingService().getETAInfo() != null) {
                if (getDataProcessingService().getETAInfo().isValid()) {
                    ETAInfo etaInformation = getDataProcessingService().getETAInfo();
                    newMessage.ETATime = etaInformation.getArrivalTime();
                    newMessage.ETADistance = etaInformation.getDistance();
                    newMessage.ETATrafficDelayInMs = etaInformation.getTrafficDelayInMs();
                    newMessage.ETADestinationHash = etaInformation.getDestination().getMD5();
                }
            }
        }

        return newMessage;
    }

    /**
     * Without an FMS manager or FMS data, the message keeps its defaults and only a verbose log
     * line is written.
     */
    private IMessage addFmsInfos(IMessage message) {
        AbstractMessage abstractMessage = (AbstractMessage) message;

        if (fmsManager != null && fmsManager.getFmsData() != null) {
            FmsData fmsData = fmsManager.getFmsData();
            // The speed is narrowed to int with a cast, so any fractional part is dropped.
            abstractMessage.speed = (int)fmsData.getVehicleSpeed();
            abstractMessage.odometer = fmsData.getTotalDistance();
            // Fuel level, AdBlue level and gross weight are copied only when positive, so a zero
            // reading leaves the message's default; consumption and odometer are copied
            // unconditionally.
            if (fmsData.Fuel_Level > 0)
                abstractMessage.fuelLevel = fmsData.Fuel_Level;
            addAxleWeights(abstractMessage, fmsData);

            if (fmsData.AftertreatmentDieselExhaustFluidTankLevel > 0)
                abstractMessage.fuel_level_adblue = (int) fmsData.AftertreatmentDieselExhaustFluidTankLevel;
            if (fmsData.GrossCombinationVehicleWeight > 0)
                abstractMessage.vehicle_gross_weight = fmsData.GrossCombinationVehicleWeight;
            abstractMessage.fuel_consumption = fmsData.Total_Fuel_Consumption;
            abstractMessage.fms_timestamp = DateUtilities.toGermanString(fmsData.Time_Parsing_Real_Fms_From_Adapter);

            if (fmsData.Service_Distance_Int != null) {
                abstractMessage.service_distance = fmsData.Service_Distance_Int;
            }
        } else {
            LogEx.v("Keine Fms Werte vorhanden.");
        }
        return abstractMessage;
    }

    /**
     * Copies the last cached position, if any, and sets gpsfix to "A" with a fix or "V" without
     * one; gpsfix is set even when no position is cached.
     */
    private IMessage addGpsValues(IMessage message) {
        AbstractMessage abstractMessage = (AbstractMessage) message;

        SerializableLocation lastGPSPosition = GpsPositionCache.getInstance().getLastPosition();
        if (lastGPSPosition != null) {
            abstractMessage.latitude = lastGPSPosition.latitude;
            abstractMessage.longitude = lastGPSPosition.longitude;
            abstractMessage.direction = (int)lastGPSPosition.bearing;
            abstractMessage.gps_timestamp = DateUtilities.toGermanString(lastGPSPosition.timeStamp);
            abstractMessage.gps_accurency_in_meter = lastGPSPosition.accuracy;
            abstractMessage.altitude = lastGPSPosition.altitude;
        }
        if (GpsPositionCache.getInstance().hasFix()) {
            abstractMessage.gpsfix = "A";
        } else {
            abstractMessage.gpsfix = "V";
        }

        if (abstractMessage.getAttachedObjects() != null) {
            for (AttachedObjectInfo ao : abstractMessage.getAttachedObjects().attachedObjects) {
                if (ao.getId() != null) {
                    // Looks up each trailer's position for the message's own time, which is why
                    // addOutgoingInfos sets the timestamp and attaches objects before this step
                    // runs.
                    AttachedObjectPosition positionForTrailer = dataProcessingService.attachedObjectsGpsPositionCache.getCurrentLocationForTrailer(ao.getId(), abstractMessage.getTime());
                    if (positionForTrailer != null)
                        ao.setAttachedObjectPosition(positionForTrailer);
                }
            }
        }

        return abstractMessage;
    }

    private IMessage addId(IMessage message) {
        AbstractMessage abstractMessage = (AbstractMessage) message;
        // An ID that is already set is kept, so a message that is re-sent keeps its identity.
        if (abstractMessage.getID() == null) {
            abstractMessage.generateUIDForMessage();
        }
        return abstractMessage;
    }

    /**
     * Order matters: the timestamp comes first and the attached objects come before the GPS step
     * because addGpsValues needs both, and the ID comes last. Every step casts to AbstractMessage,
     * so any other IMessage throws ClassCastException, which the send handler logs before dropping
     * the message.
     */
    private IMessage addOutgoingInfos(IMessage message) {

        message = addTimestamp(message);
        message = addETAInfos(message);

        message = addTrailerAndBodies(message);
        message = addDriverVehicleInfos(message);
        message = addGpsValues(message);
        message = addFmsInfos(message);
        message = addId(message);
        return message;
    }

    private IMessage addTimestamp(IMessage message) {
        AbstractMessage abstractMessage = (AbstractMessage) message;
        // A time the caller has already set is kept; only a null or empty time string is replaced
        // with the current date and time.
        if (abstractMessage.getTimeString() == null || abstractMessage.getTimeString().equals("")) {
            abstractMessage.setTime(DateUtilities.getActDateTime());
        }

        return abstractMessage;
    }

    private IMessage addTrailerAndBodies(IMessage message) {
        message = addTrailerInNewFormat(message);
        return message;
    }

    private IMessage addTrailerInNewFormat(IMessage message) {
        AbstractMessage abstractMessage = (AbstractMessage) message;
        Vehicle vehicle = Vehicle.loadFromPreference(DataProcessingService.getDataprocessingContextWrapper());

        // Attached-object info is added only when the message has none; a failure while loading or
        // adding it is logged so that the trailer and body names below are still set.
        if(abstractMessage.getAttachedObjects() == null) {
            try {
                VehicleManagementData vehicleManagementData = VehicleManagementData.loadFromPreference(DataProcessingService.getDataprocessingContextWrapper());
                if (vehicleManagementData != null) {
                    vehicleManagementData.addAttachedObjectsInfoToMsg(abstractMessage);
                }
            } catch (Exception e) {
              LogEx.e(e);
            }
        }

        if (vehicle != null && vehicle.hasTrailer()) {
            abstractMessage.trailer = vehicle.getTrailer().getName();
        }
        if (vehicle != null && vehicle.hasBody1()) {
            abstractMessage.body1 = vehicle.getBody1().getName();
        }
        if (vehicle != null && vehicle.hasBody2()) {
            abstractMessage.body2 = vehicle.getBody2().getName();
        }
        return abstractMessage;
    }

    /**
     * Measures from the WEBSERVICE_LAST_SUCCESSFUL_CONNECT_TIMESTAMP preference up to now; both
     * connection checks compare this value with their thresholds.
     */
    private long getDurationSinceLastConnectToObvitix() {
        return DateUtilities.getDurationFromNowAsLong(DateUtilities.toDate(PrefsHelper.loadPref(this.dataProcessingService.getContext(), "WEBSERVICE_LAST_SUCCESSFUL_CONNECT_TIMESTAMP")));
    }

    private int getDurationSinceLastConnectToObvitixConnectinDownThresholdForMobileConnectionRestart(ContextWrapper contextWrapper) {
        if (durationSinceLastConnectToObvitixConnectinDownThresholdForMobileConnectionRestart == -1) {
            // Integer.parseInt throws if the preference is missing or not numeric, and the
            // exception passes up to the caller of isConnectionDownThatRestartIsRequired.
            durationSinceLastConnectToObvitixConnectinDownThresholdForMobileConnectionRestart = Integer.parseInt(PrefsHelper.loadPref(contextWrapper, "WEBSERVICE_CONNECTION_MONITORING_TIMEOUT_TO_OBVITIX"));
        }
        return durationSinceLastConnectToObvitixConnectinDownThresholdForMobileConnectionRestart;
    }

    private int getDurationSinceLastConnectToObvitixConnectionDownThresholdForUserNotificataion() {
        if (durationSinceLastConnectToObvitixConnectionDownThresholdForUserNotification == -1) {
            durationSinceLastConnectToObvitixConnectionDownThresholdForUserNotification = Integer.parseInt(PrefsHelper.loadPref(this.dataProcessingService.getContext(), "WEBSERVICE_CONNECTION_MONITORING_DISPLAY_TIMEOUT_TO_OBVITIX"));
        }
        return durationSinceLastConnectToObvitixConnectionDownThresholdForUserNotification;
    }

    private int getOutgoingQueueSizeConnectionDownThreshold(ContextWrapper contextWrapper) {
        if (outgoingQueueSizeConnectionDownThreshold == -1) {
            outgoingQueueSizeConnectionDownThreshold = Integer.parseInt(PrefsHelper.loadPref(contextWrapper, "WEBSERVICE_CONNECTION_MONITORING_TIMEOUT_TO_OBVITIX_MESSAGES"));
        }
        return outgoingQueueSizeConnectionDownThreshold;
    }

    /**
     * Driver logout is the only message type that triggers follow-up work here: the stored driver
     * is removed once the logout message has gone to the communication service.
     */
    private void processingAfterMsgInsertedToOutgoingQueue(IMessage message)
    {
        if (message instanceof DriverLogoutMaintenanceMessage) {
            LogEx.i("Driver wurde entfernt.");
            LogOutHelper.deleteDriver(getDataProcessingService());
        }
    }

    public void addListener(IMainProcessingLogicListener listener)
    {
        // Duplicates are rejected by equals, so the same listener is notified at most once per
        // save.
        if(!this.listeners.contains(listener))
            this.listeners.add(listener);
    }

    /**
     * Returns false until the send thread has created its handler; after that it is true only when
     * no send request is waiting, and a message that is already being handled does not count as
     * waiting.
     */
    public boolean areAllMsgAddedToPersistentQueue() {
        boolean allMsgAdded = false;
        if (sendMessageHandler != null) {
            allMsgAdded = !sendMessageHandler.hasMessages(MSG_TO_PERSITENT_OUTGOING_QUEUE);
        }
        return allMsgAdded;
    }

    public IMessage deleteFirstMsgFromOutgoingQueue()
    {
        return communicationSerice.deleteFirstMsgFromQueue();
    }

    public MaintenanceMessageProcessingLogic getMaintenanceMessageProcessingLogic()
    {
        return (MaintenanceMessageProcessingLogic) this.messageProcessors.get(MaintenanceMessage.class);
    }

    public int getOutgoingQueueSize() {
        int size = communicationSerice.getOutgoingQueueSize();

        // Any number of waiting send requests adds just one; for example, 3 queued in the
        // communication service plus 5 still waiting on the handler gives 4.
        if (!areAllMsgAddedToPersistentQueue()) {
            size++;
        }
        return size;
    }

    public boolean isConnectionDown() {
        // An empty queue never counts as a connection failure, however long ago the last
        // successful connect was.
        if (getOutgoingQueueSize() < 1) {
            return false;
        }

        long durationSinceLastConnectToObvitix = getDurationSinceLastConnectToObvitix();
        int duration = getDurationSinceLastConnectToObvitixConnectionDownThresholdForUserNotificataion();
        return durationSinceLastConnectToObvitix > duration;
    }

    public boolean isConnectionDownThatRestartIsRequired(ContextWrapper contextWrapper) {
        // A restart is needed only when both limits are exceeded; for example, with a queue
        // threshold of 10, a queue size of 9 returns false regardless of the elapsed time.
        if (getOutgoingQueueSize() < getOutgoingQueueSizeConnectionDownThreshold(contextWrapper)) {
            return false;
        }

        long durationSinceLastConnectToObvitix = getDurationSinceLastConnectToObvitix();
        int duration = getDurationSinceLastConnectToObvitixConnectinDownThresholdForMobileConnectionRestart(contextWrapper);
        return durationSinceLastConnectToObvitix > duration;
    }

    public void notifyOutgoingMsgSavedListeners()
    {
        // Called on the send thread after each successful hand-over, so listeners are notified on
        // that thread.
        for(IMainProcessingLogicListener listener:listeners)
            listener.onMessageSavedInOutgoingQueue();
    }

    public void onLoginFailed()
    {
        this.communicationSerice.onLoginFailed();
    }

    public void onLoginFinished()
    {
        this.communicationSerice.onLoginFinished();
    }

    public void removeListener(IMainProcessingLogicListener listener)
    {
        if(this.listeners.contains(listener))
            this.listeners.remove(listener);
    }

    /**
     * Asynchronous: this only posts the message to the send thread and returns, and any enrichment
     * or send failure is logged there rather than reported to the caller.
     */
    public void send(IMessage message)
    {
       try {

            Message msg = Message.obtain();
            msg.what = MSG_TO_PERSITENT_OUTGOING_QUEUE;
            msg.obj = message;

           // Keeps sleeping in 50 ms steps until start() has launched the send thread and its
           // handler exists; without start() the caller stays in this loop.
           while (sendMessageHandler == null) {
               LogEx.e("sendMessageHandler steht noch nicht zur Verfuegung.");
               Thread.sleep(50);
           }
           // For extended text messages, writes the ID, text, type and caller stack trace to the
           // text message log before queuing.
           if (message instanceof ExtendedTextMessage)
               MessageWriteActivity.writeTextMessageLog("add to queue. id:"+message.getID()+" text:"+((ExtendedTextMessage)message).getMessageText()+" type: "+((ExtendedTextMessage)message).type + "\n" + LogHelper.getStackTrace(new Throwable()));
           sendMessageHandler.sendMessage(msg);
        } catch (Exception e) {
            LogEx.e("Exception:", e);
        }
    }

    public void start()
    {
        // Starts the communication service before the send thread, so the first enriched message
        // already has a running service to go to.
        this.communicationSerice.start();
        sendMessageThread.start();
    }

    public void stop()
    {
        // Stops only the communication service; the send thread's looper keeps running.
        this.communicationSerice.stop();
    }

    public void dispose() {

    }

    public DataProcessingService getDataProcessingService()
    {
        return this.dataProcessingService;
    }

    public CommunicationServiceException getLastMessageSendException() {
        return lastMessageSendException;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public void reset() {

    }

    /**
     * May be left null; addFmsInfos then skips all FMS fields.
     */
    public void setFmsManager(IFmsManager fmsManager)
    {
        this.fmsManager = fmsManager;
    }

    @Override
    public void onTransmissionFailed(IMessage message, CommunicationServiceException e) {
        lastMessageSendException = e;
    }
}
