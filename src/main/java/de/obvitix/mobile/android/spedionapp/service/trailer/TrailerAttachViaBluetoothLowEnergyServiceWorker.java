/*
 * Watches Bluetooth Low Energy scan results for trailer tags and turns tag connect and disconnect
 * callbacks into trailer attach and detach operations. It keeps one BluetoothTrailerTag per device
 * address in the shared monitoredTags map. The scanner calls onDeviceFound for iBeacon devices
 * and, when the settings cover other devices, for plain BLE devices; each call creates or updates
 * the tag for that address. Tags report back through onConnect and onDisConnect, which act only
 * while the SIGNEDIN preference is set. start must run before scan callbacks arrive, because it
 * creates the background handler that new tags, identification work and the periodic
 * driving-timestamp refresh all use.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer;

import android.bluetooth.BluetoothDevice;
import android.content.ContextWrapper;
import android.text.TextUtils;

import de.obvitix.mobile.android.spedionapp.model.data.Trailer;
import de.obvitix.mobile.android.spedionapp.model.data.TrailerAutomaticAttachInfo;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.AutomaticTrailerAttachmentSource;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.lowenergy.IBeaconBluetoothLeDeviceListener;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.lowenergy.IBluetoothLeDeviceListener;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.lowenergy.IBluetoothLowEnergyScanner;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsManager;
import de.obvitix.mobile.android.spedionapp.service.trailer.settings.TrailerAttachViaBluetoothLowEnergySettings;
import de.obvitix.mobile.android.spedionapp.service.trailer.settings.TrailerConnectionSetting;
import de.obvitix.mobile.android.spedionapp.service.trailer.tag.BluetoothTrailerTag;
import de.obvitix.mobile.android.spedionapp.service.trailer.tag.IBluetoothTrailerTagListener;
import de.obvitix.mobile.android.spedionapp.service.trailer.tag.ITrailerAttachServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.decode.TrailerBoxDecoder;
import de.obvitix.mobile.android.spedionapp.ui.trailer.TrailerLogHelper;
import de.obvitix.mobile.android.spedionapp.ui.trailer.TrailerManagementHelper;
import de.obvitix.mobile.android.spedionapp.util.handler.SeperateThreadHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.bluetoothlelib.device.beacon.ibeacon.IBeaconDevice;

/**
 * This class provides management of a Tag-Based Trailer-Attach mechanism via Bluetooth Low Energy.
 */
public class TrailerAttachViaBluetoothLowEnergyServiceWorker extends AbstractTrailerManagementTool implements
        IServiceWorker,
        IBeaconBluetoothLeDeviceListener,
        ITrailerAttachServiceWorker,
        IBluetoothTrailerTagListener,
        IBluetoothLeDeviceListener {
	
    /**
     * Created in start and destroyed in dispose, so it is null before start and after dispose;
     * onDeviceFound, onConnect and loadAlreadyAttachedTrailers use its handler directly, so they
     * rely on start having run.
     */
    private SeperateThreadHandler seperateThreadHandler;
    private TrailerAttachViaBluetoothLowEnergyLogManager logManager;
    /**
     * Never null after construction, because loadSettings falls back to default settings when the
     * stored preference is missing or cannot be parsed.
     */
    public TrailerAttachViaBluetoothLowEnergySettings settings;
    /**
     * Assigned only after a successful load in loadSettings and read only in start, so a changed
     * value takes effect at the next start.
     */
    private boolean allowNonIBeaconDevices = false;  //whether Bluetooth devices other than iBeacon Devices are monitored.
    /**
     * keeps track of all encountered devices and their state.
     */
    protected ConcurrentHashMap<String, BluetoothTrailerTag> monitoredTags = new ConcurrentHashMap<>();
    private final IBluetoothLowEnergyScanner bluetoothLeScanner;
    protected final ContextWrapper contextWrapper;
    private IFmsManager fmsManager;
    private final IMainProcessingLogic messageProcessingLogic;
    private final DataProcessingService dataProcessingService;
    private final DrivingAndStopClusterDetector drivingAndStopClusterDetector;
    private TrailerBoxDecoder trailerBoxDecoder = new TrailerBoxDecoder();

    //region Scheduled Runnables
    /**
     * The task that periodically updates the driving timestamp of all stored tags.
     */
    private Runnable updateOutdatedDevicesRunnable = new Runnable() {
        @Override
        public void run() {
            // A ConcurrentHashMap iterator is weakly consistent, so tags added or removed by scan
            // callbacks during this loop do not cause a ConcurrentModificationException.
            for (Map.Entry<String, BluetoothTrailerTag> entry : monitoredTags.entrySet()) {
                final BluetoothTrailerTag state = entry.getValue();
                if (state != null) {
                    state.updateDrivingTimestamp();
                }
            }

            // Reschedules itself every 5 seconds. The first run comes 30 seconds after start. stop
            // cancels the pending run, and once dispose has cleared the handler the null check
            // ends the loop.
            if (getSeperateThreadHandler() != null) {
                getSeperateThreadHandler().getHandler().postDelayed(updateOutdatedDevicesRunnable, 5*1000);
            }
        }
    };
    private SeperateThreadHandler getSeperateThreadHandler() {
        return seperateThreadHandler;
    }
    //endregion

    public TrailerAttachViaBluetoothLowEnergyServiceWorker(IBluetoothLowEnergyScanner bluetoothLowEnergyScanner, 
    		IFmsManager fmsManager, 
    		IMainProcessingLogic messageProcessingLogic, 
    		DataProcessingService dataProcessingService, 
    		ContextWrapper contextWrapper) {
        this.dataProcessingService = dataProcessingService;
        LogEx.v("started");
        this.bluetoothLeScanner = bluetoothLowEnergyScanner;
        this.fmsManager = fmsManager;
        this.contextWrapper = contextWrapper;
        // loadSettings must come first: settings is null until it runs, and the next line applies
        // those settings to the scanner.
        loadSettings();
        settings.applySettingsToBleScanner(bluetoothLowEnergyScanner);
        this.messageProcessingLogic = messageProcessingLogic;
        logManager = new TrailerAttachViaBluetoothLowEnergyLogManager(messageProcessingLogic);
        // Registered as an FMS data listener in start and queried by hadDrivingStopRecently; the
        // first argument is 30*60*1000 ms, which is thirty minutes.
        this.drivingAndStopClusterDetector = new DrivingAndStopClusterDetector(30*60*1000, 10);
    }

    /**
     * Iterates the attached trailers and loads all automatically logged in Trailers with BT MAC Addresses to {@link #monitoredTags}.
     * Trailers that are already monitored are skipped.
     * The Tags are initialized in the connected state.
     */
    private void loadAlreadyAttachedTrailers() {
        try {
            // Runs from start after the handler exists, because each restored tag is given that
            // handler.
            List<Trailer> loggedInTrailer = TrailerManagementHelper.getAttachedTrailer(contextWrapper);
            for (Trailer trailer : loggedInTrailer) {
                if (trailer.isLoggedInAutomaticly()) {
                    String btIDTag = trailer.getBluetoothMacAddressForIdentification();
                    // Trailers without a Bluetooth MAC are skipped, and so are addresses already
                    // in the map, so a tag that a scan has already created keeps its state.
                    if (btIDTag != null && !monitoredTags.containsKey(btIDTag)) {
                        TrailerConnectionSetting connectionSetting = null;
                        if (trailer.getAutomaticAttachInfo() != null) {
                            // The connection setting is looked up by the uuid stored with the
                            // trailer's automatic attach info; when there is no info or no match,
                            // the default setting is used.
                            connectionSetting = settings.getTrailerConnectionSettingForAnyUUID(trailer.getAutomaticAttachInfo().uuid);
                        }
                        if (connectionSetting == null) {
                            connectionSetting = settings.getDefaultConnectionSetting();
                        }
                        // There is no real scan result for a restored trailer, so the device is
                        // built from the MAC alone. It gets a zero signal value, an empty record,
                        // the current time and the scanner's device timeout.
                        BluetoothDevice device = BluetoothLeDevice.getRemoteDevice(btIDTag, getContext());
                        BluetoothTrailerTag newState = new BluetoothTrailerTag(new BluetoothLeDevice(device, 
                        		0, 
                        		new byte[0], 
                        		new Date().getTime(), 
                        		bluetoothLeScanner.getDeviceTimeout(), 
                        		null, 
                        		null), 
                        		this,
                                this,
                                getSeperateThreadHandler().getHandler(), 
                                connectionSetting,
                                true, null);
                        // The trailer is already attached, so the tag starts in the connected
                        // state.
                        newState.setToConnectedState();
                        // Keyed by device.getAddress(), the same key the scan callbacks use, so
                        // later scans of this tag update this entry instead of creating a second
                        // one.
                        monitoredTags.put(device.getAddress(), newState);
                        TrailerLogHelper.writeLog("Monitoring already attached trailer: " + btIDTag);
                    }
                }
            }
        } catch (Exception e) {
            LogEx.e(e);
            TrailerLogHelper.writeLog("Error loading already attached trailers: " + e.getMessage());
        }
    }

    /**
     * Builds an info String of all monitored tags for logging and diagnostics.  
     * Includes Address, State, LastUpdate, NrOfScans, Driving since       
     *
     * @return The Info of all monitored tags
     */
    public String buildInfoForAllMonitoredTags() {
        if (monitoredTags.size()==0) {
            return "Monitored Tags Size 0";
        } else {
            List<String> allTagInfos = new ArrayList<>(monitoredTags.size());
            for (BluetoothTrailerTag tag : monitoredTags.values()) {
                if (tag == null) {
                	continue;
                }
                // One line per tag, for example an address, then " State:" and the state-machine
                // state, then the last update time in German date format, scan count, driving flag
                // with its timestamp and whether connect requirements are met.
                String info = tag.getAddress() + " State:" + tag.getStateMachineState() + " lastUpdate:" + DateUtilities.toGermanString(new Date(tag.getLastUpdateTimestamp())) + " NrOfScans:" +  tag.getNrOfScans()                          
                		+ " Driving: " + tag.isDriving() + " since " + DateUtilities.toGermanString(tag.getDrivingTimestamp())
                		+ " fulfillsConnectRequirements: " + tag.fulfillsConnectRequirements();
                allTagInfos.add(info);
            }
            // Lines are joined with newlines; null entries were skipped above.
            return TextUtils.join("\n", allTagInfos);
        }
    }

    protected AutomaticTrailerAttachmentSource getAutomaticAttachmentSource() {
        return AutomaticTrailerAttachmentSource.BluetoothLowEnergy;
    }

    protected DataProcessingService getDataProcessingService() {
        return dataProcessingService;
    }

    /**
     * Drops every tag. The next scan of each device recreates its tag from scratch with the
     * current settings.
     */
    public void clearStates() {
        monitoredTags.clear();
    }


    @Override
    public void dispose() {
        if (seperateThreadHandler != null) {
            seperateThreadHandler.destroy();
            seperateThreadHandler = null;
        }
    }
    

    @Override
    public boolean hadDrivingStopRecently(long durationMs) {
        // Only meaningful after start, which subscribes the detector to FMS data.
        return this.drivingAndStopClusterDetector.hasStopPhaseOfMinDuration(durationMs);
    }

    /**
     * Indicates whether a tag other than the opposite tag has been scanned enough times and is not in the unknown identification state.
     * @param oppositeTrailerTag The trailer-tag whose appearance will not lead to <code>true</code> being returned.
     * @return Whether another tag has been found.
     */
    public boolean hasFoundOtherTagsThan(BluetoothTrailerTag oppositeTrailerTag) {
        // Each entry is checked inside its own try, so an exception on one tag is logged and the
        // loop moves on. If oppositeTrailerTag is null, every check throws, and the result is
        // false.
        for (Map.Entry<String, BluetoothTrailerTag> entry : monitoredTags.entrySet()) {
            try {
                // The state comparison is against this exact string, so a tag counts unless its
                // state-machine state equals it literally.
                if (!oppositeTrailerTag.equals(entry.getValue()) && entry.getValue().hasBeenScannedEnoughTimes() && !"BluetoothTrailerTagStateMachineMap.IdentificationTagIsUnkown".equals(entry.getValue().getStateMachineState())) {
                    return true;
                }
            } catch (Exception e) {
                LogEx.e(e);
            }
        }
        return false;
    }

    /**
     * Whether the vehicle speed reported by the FMS is at least the given limit.
     * @param vMin the limit above which the trailer is 'driving'.
     */
    public boolean isDriving(double vMin) {
        // Returns false when there is no FMS manager or no FMS data. A speed equal to vMin counts
        // as driving: with vMin 5.0 and a reported speed of 5.0, the result is true.
        if (fmsManager != null && fmsManager.getFmsData() != null && fmsManager.getFmsData().getVehicleSpeed() >= vMin) {
            return true;
        } else {
            return false;
        }
    }
    
    public boolean isEnabled() {
        // Both the stored settings and the scanner itself must be enabled.
        return settings != null 
        		&& settings.isEnabled() 
        		&& bluetoothLeScanner != null 
        		&& bluetoothLeScanner.isEnabled();
    }
    

    /**
     * Loads the settings from the preferences.
     */
    protected void loadSettings() {
        // A missing or empty preference, or XML that fails to deserialize, leads to default
        // settings. In those cases allowNonIBeaconDevices keeps its previous value.
        String configString = PrefsHelper.loadPref(contextWrapper, "TRAILER_ATTACH_VIA_BLUETOOTH_LOW_ENERTY_SETTINGS");
        if (configString != null && configString.length() > 0) {
            try {
                settings = (TrailerAttachViaBluetoothLowEnergySettings) SimpleXMLSerializer.deserializeFromString(TrailerAttachViaBluetoothLowEnergySettings.class, configString);
                allowNonIBeaconDevices = settings.hasSettingsForNonIBeaconDevices();
                return;
            } catch (Exception e) {
                LogEx.e(e);
            }
        }
        settings = new TrailerAttachViaBluetoothLowEnergySettings();
    }

    @Override
    public void onConnect(final BluetoothTrailerTag state) {
        // The signed-in flag is read at callback time; when it is not set, a connect is ignored
        // and the tag's identification callbacks are never invoked.
        if (PrefsHelper.loadBooleanPref(contextWrapper, "SIGNEDIN")) {

            // Identification is posted to the worker's handler thread rather than run on the
            // thread that delivered the connect.
            seperateThreadHandler.getHandler().post(new Runnable() {
                public void run() {
                LogEx.v("Run onConnect check");
                // Four callbacks are passed. The first two both mark the tag as identified and log
                // the attach; the third marks identification as failed and the fourth marks the
                // trailer as unknown. The tag's uuid is passed as automatic attach info.
                checkAndAddTrailerByIdentification(state.getAddress(), new Runnable() {
                    @Override
                    public void run() {
                        state.onSuccessfulTrailerIdentification();
                        logManager.onTrailerAttached(state);
                    }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            state.onSuccessfulTrailerIdentification();
                            logManager.onTrailerAttached(state);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            //Trailer identification failed: Mark as Failed.
                            state.onFailedTrailerIdentification();

                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            //Trailer is unknown: Mark as unknown.
                            state.onTrailerIdentificationUnkown();

                        }
                    }
                    , new TrailerAutomaticAttachInfo(state.getUuid()));
                }
            });
        }
    }

    @Override
    public void onDeviceFound(IBeaconDevice device) {
        // Devices whose iBeacon UUID is not allowed by the settings are ignored completely: no tag
        // is created and nothing is logged.
        if (settings.isIBeaconUUIDAllowed(device.getUUID())) {

            //Prepare monitoring for device-tag
            if (!monitoredTags.containsKey(device.getAddress())) {
                // A new tag starts with the connection setting for its UUID and keeps that UUID.
                monitoredTags.put(device.getAddress(),
                        new BluetoothTrailerTag(device,
                                this,
                                this,
                                seperateThreadHandler.getHandler(),
                                settings.getTrailerConnectionSettingForIBeaconUUID(device.getUUID()), false, device.getUUID()));
            }
            BluetoothTrailerTag tagState = monitoredTags.get(device.getAddress());

            // When the tag asks for it, the setting for this UUID replaces the one the tag was
            // built with. Restored tags were built with the setting for their stored uuid, or the
            // default setting.
            if (tagState.isShouldLoadSettingsOnFirstOccurrence()) {
                //load connection settings only on first occurrence of the tag
                tagState.setSettings(this.settings.getTrailerConnectionSettingForIBeaconUUID(device.getUUID()));
            }

            // Every accepted scan, including the first, is fed into the tag.
            tagState.onUpdate(device);  //update scan
            
            logManager.encounteredDevice(device);
        }
    }

    @Override
    public void onDisConnect(BluetoothTrailerTag state) {
        // Guarded by the same signed-in flag as onConnect. The tag is not removed from
        // monitoredTags, so a later scan of the same address reuses it.
        if (PrefsHelper.loadBooleanPref(contextWrapper, "SIGNEDIN")) {
            TrailerLogHelper.writeLog("TrailerTag disconnected " + state.getAddress() + " disconnectDuration:" + state.getDurationForDisconnect());
            removeTrailerByHardwareTag(state.getAddress());
            logManager.onTrailerDetached(state);
        }
    }

    
    
    @Override
    public void start() {
        // Each start begins with an empty map and a new handler thread, so tags from an earlier
        // run are not carried over.
        monitoredTags.clear();
        seperateThreadHandler = new SeperateThreadHandler("TrailerAttachViaBluetoothLowEnergyServiceWorker");
        this.bluetoothLeScanner.addIBeaconListener(this);
        // Plain BLE devices are delivered only when the loaded settings contain entries for
        // non-iBeacon devices.
        if (this.allowNonIBeaconDevices) {
            bluetoothLeScanner.addBluetoothLeDeviceListener(this);
        }
        seperateThreadHandler.init();
        LogEx.v("Bluetooth: start");
        // Existing attached trailers are restored after the handler is initialised, because their
        // tags need its handler.
        getSeperateThreadHandler().getHandler().postDelayed(updateOutdatedDevicesRunnable, 30000);
        // Load all already existing Trailers into the monitor.
        loadAlreadyAttachedTrailers();

        // Feeds FMS data to the stop detector used by hadDrivingStopRecently.
        if (this.fmsManager != null) {
            this.fmsManager.registerFmsDataListener(this.drivingAndStopClusterDetector);
        }
    }

    @Override
    public void stop() {
        LogEx.v("Bluetooth stop");
        // Both listeners are removed even if the plain BLE listener was never added. stop keeps
        // the tags and the handler thread; dispose destroys the handler.
        if (this.bluetoothLeScanner != null) {
            this.bluetoothLeScanner.removeIBeaconListener(this);
            this.bluetoothLeScanner.removeBluetoothLeDeviceListener(this);
        }
        if (getSeperateThreadHandler() != null && getSeperateThreadHandler().getHandler()!=null) {
        	getSeperateThreadHandler().getHandler().removeCallbacks(updateOutdatedDevicesRunnable);
        }
        if (this.fmsManager != null) {
            this.fmsManager.unregisterFmsDataListener(drivingAndStopClusterDetector);
        }
    }

    @Override
    protected ContextWrapper getContext() {
        return this.contextWrapper;
    }

    @Override
    protected IMainProcessingLogic getMainProcessingLogic() {
        return this.messageProcessingLogic;
    }

    @Override
    public void onDeviceFound(BluetoothLeDevice device) {
        // Non-iBeacon devices follow the same flow as iBeacons, but their tags carry no uuid.
        if (settings.isBluetoothLeDeviceAllowed(device)) {
            TrailerConnectionSetting setting = settings.getTrailerConnectionSettingForBluetoothLeDevice(device);
            if (setting != null) {
                //Prepare monitoring for device-tag
                if (!monitoredTags.containsKey(device.getAddress())) {
                    monitoredTags.put(device.getAddress(),
                            new BluetoothTrailerTag(device,
                                    this,
                                    this,
                                    seperateThreadHandler.getHandler(),
                                    setting, false, null));
                }
                BluetoothTrailerTag tagState = monitoredTags.get(device.getAddress());

                if (tagState.isShouldLoadSettingsOnFirstOccurrence()) {
                    //load connection settings only on first occurrence of the tag
                    tagState.setSettings(setting);
                }

                tagState.onUpdate(device);  //update scan

                logManager.encounteredDevice(device);
            }  else {
                // A device can pass the allow check and still have no connection setting; it is
                // then logged and not monitored.
                LogEx.e("TrailerBox detected but attach not enabled via Config");
            }
        }
    }
}
