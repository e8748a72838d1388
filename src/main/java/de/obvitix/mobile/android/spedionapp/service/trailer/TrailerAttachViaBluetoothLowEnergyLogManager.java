/*
 * Keeps a log of Bluetooth LE attach, detach and encounter events for each trailer tag MAC
 * address, and sends the whole log as a support message when a trailer attaches. Attach and detach
 * create a device's log the first time they see its address. Encounters are only recorded for
 * devices that already have a log, and only while that device is not attached. On attach, the logs
 * for all devices are formatted and sent through the processing logic, then the map is cleared.
 * Each message therefore covers only the events since the previous attach.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer;

import de.obvitix.mobile.android.spedionapp.model.msg.support.TrailerBLEAttachLogSupportMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.trailer.tag.BluetoothTrailerTag;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;

public class TrailerAttachViaBluetoothLowEnergyLogManager {

    private enum LogEntryType {
        Attach,
        Detach,
        Encounter
    }

    private class LogEntry {

        public String toPrettyString() {
            // Each entry prints as its creation time formatted by DateUtilities.toGermanString,
            // followed by the enum constant name, for example Attach.
            return DateUtilities.toGermanString(timestamp) + " " + type;
        }

        /* Member Variables */
        private final Date timestamp = new Date();
        private final LogEntryType type;
        private LogEntry(LogEntryType type) {
            this.type = type;
        }
    }

    /* Dependencies */
    private final IMainProcessingLogic messageProcessingLogic;

    /**
     * The cap is checked only when an encounter is added, so attach and detach entries can push a
     * log past it.
     */
    private static final int MAX_ENTRIES_PER_DEVICE = 300;

    /*
     * <address, LogCollection>
     */
    private HashMap<String, LogCollection> devices = new HashMap<>();

    /* Constructors */
    public TrailerAttachViaBluetoothLowEnergyLogManager(IMainProcessingLogic messageProcessingLogic) {
        this.messageProcessingLogic = messageProcessingLogic;
    }

    private LogCollection createEntry() { return new LogCollection(); }
    private LogCollection getOrCreateDevice(String deviceMac) {
        // The log is created on first use, so attach and detach always have a log to write to,
        // even for an address never encountered before.
        if(!devices.containsKey(deviceMac)) {
            this.devices.put(deviceMac, this.createEntry());
        }

        return this.devices.get(deviceMac);
    }

    public void encounteredDevice(BluetoothLeDevice device) {

        try {
            // Devices without a log are skipped here, so encounters start being logged only after
            // an attach or detach has created the log. Any exception is swallowed silently.
            if (this.devices.containsKey(device.getAddress()))
                LogCollection.recordEncounter(this.devices.get(device.getAddress()));

        } catch (Exception e) {
        }
    }

    public void onTrailerAttached(BluetoothTrailerTag trailerTag) {

        try {
            this.getOrCreateDevice(trailerTag.getAddress()).onAttach();
            // The text is built before the clear below, so it includes the attach entry that was
            // just recorded.
            messageProcessingLogic.send(new TrailerBLEAttachLogSupportMessage(this.toPrettyString()));

            /* Reset */
            this.devices.clear();
        } catch (Exception e) {
            LogEx.e(e);
        }
    }

    public void onTrailerDetached(BluetoothTrailerTag trailerTag) {

        try {
            this.getOrCreateDevice(trailerTag.getAddress()).onDetach();
        } catch (Exception e) { }
    }

    public String toPrettyString() {

        StringBuilder sb = new StringBuilder();
        for(Map.Entry<String, LogCollection> entryDevice : this.devices.entrySet()) {
            // Each device becomes one line: its MAC address, a space, then its entries, each of
            // which already ends in a newline.
            sb.append(entryDevice.getKey())
              .append(" ")
              .append(entryDevice.getValue().toPrettyString())
            .append("\n");
        }

        return sb.toString();
    }

    private class LogCollection {

        /* Data Members */
        boolean isAttached = false;
        LinkedList<LogEntry> entries = new LinkedList<>();

        static void recordEncounter(LogCollection logCollection) {
            logCollection.onEncounter();
        }

        private void onEncounter() {
            // Encounters are not logged while the device is attached.
            if(!isAttached) {

                entries.add(new LogEntry(LogEntryType.Encounter));

                // The first entry is kept and the second-oldest is dropped instead: at 301
                // entries, index 1 is removed, leaving 300.
                if (entries.size() > MAX_ENTRIES_PER_DEVICE)
                    entries.remove(1);
            }
        }
        void onAttach() {
            isAttached = true;
            entries.add(new LogEntry(LogEntryType.Attach));
        }
        void onDetach() {
            isAttached = false;
            entries.add(new LogEntry(LogEntryType.Detach));
        }

        String toPrettyString() {
            StringBuilder sb = new StringBuilder();

            for(LogEntry entry : entries)
                sb.append(entry.toPrettyString()).append("\n");

            return sb.toString();
        }
    }
}
