/*
 * Decodes a second-generation events-and-faults block as seven record arrays: faults, events,
 * overspeeding control data, overspeeding events, time adjustments, GNSS time adjustments and
 * signatures. decode first calls init, which creates each RecordArray with its element class and
 * appends it to allRecords. It then decodes the arrays in list order from one DecodeData. The
 * typed fields and allRecords refer to the same array objects, so results can be read through
 * either.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.eventsAndFaults;

import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.RecordArray;
import de.obvitix.mobile.dtco.file.parts.Signature;
import de.obvitix.mobile.dtco.file.vehicle.VehiclePartIdentifier;
import de.obvitix.mobile.dtco.file.vehicle.parts.eventsAndFaults.parts.VuEventRecordGen2;
import de.obvitix.mobile.dtco.file.vehicle.parts.eventsAndFaults.parts.VuFaultRecordGen2;
import de.obvitix.mobile.dtco.file.vehicle.parts.eventsAndFaults.parts.VuOverSpeedingEventRecordGen2;
import de.obvitix.mobile.dtco.file.vehicle.parts.eventsAndFaults.parts.VuOverspeedingControlData;
import de.obvitix.mobile.dtco.file.vehicle.parts.eventsAndFaults.parts.VuTimeAdjustmentGNSSRecord;
import de.obvitix.mobile.dtco.file.vehicle.parts.eventsAndFaults.parts.VuTimeAdjustmentRecordGen2;

import java.util.ArrayList;

public class EventsAndFaultsDataGen2 extends AbstractEventsAndFaultsData {

    /**
     * Second-generation tag, with the same first byte as the other variants and a different second
     * byte.
     */
    public static VehiclePartIdentifier EventsAndFaultsData_IDENTIFICATION = new VehiclePartIdentifier(
            new byte[]{ 0x76, 0x23 });

    public RecordArray<VuFaultRecordGen2> VuFaultRecordArray;
    public RecordArray<VuEventRecordGen2> VuEventRecordArray;
    public RecordArray<VuOverspeedingControlData> VuOverspeedingControlDataRecordArray;
    public RecordArray<VuOverSpeedingEventRecordGen2> VuOverSpeedingEventRecordArray;
    public RecordArray<VuTimeAdjustmentRecordGen2> VuTimeAdjustmentRecordArray;
    public RecordArray<VuTimeAdjustmentGNSSRecord> VuTimeAdjustmentGNSSRecordArray;
    public RecordArray<Signature> SignatureRecordArray;
    /**
     * Holds the arrays in the order they are read; because the elements are raw RecordArray
     * values, one loop can decode arrays of different record types.
     */
    public ArrayList<RecordArray> allRecords = new ArrayList<>();

    @Override
    public void decode(DecodeData dd) {
        // init must run before the loop, because the typed fields and allRecords are only filled
        // there.
        init();
        for (RecordArray ra : allRecords) {
            ra.decode(dd);
        }
    }

    /**
     * The order of the add calls sets the read order in decode, so moving one changes which bytes
     * each array parses.
     */
    public void init() {
        VuFaultRecordArray = new RecordArray(VuFaultRecordGen2.class);
        allRecords.add(VuFaultRecordArray);
        VuEventRecordArray = new RecordArray(VuEventRecordGen2.class);
        allRecords.add(VuEventRecordArray);
        // This is the same class that the first-generation block decodes as a single value; here
        // it is read as array elements.
        VuOverspeedingControlDataRecordArray = new RecordArray(VuOverspeedingControlData.class);
        allRecords.add(VuOverspeedingControlDataRecordArray);
        VuOverSpeedingEventRecordArray = new RecordArray(VuOverSpeedingEventRecordGen2.class);
        allRecords.add(VuOverSpeedingEventRecordArray);
        VuTimeAdjustmentRecordArray = new RecordArray(VuTimeAdjustmentRecordGen2.class);
        allRecords.add(VuTimeAdjustmentRecordArray);
        VuTimeAdjustmentGNSSRecordArray = new RecordArray(VuTimeAdjustmentGNSSRecord.class, true);
        allRecords.add(VuTimeAdjustmentGNSSRecordArray);
        SignatureRecordArray = new RecordArray(Signature.class);
        allRecords.add(SignatureRecordArray);
    }
}
