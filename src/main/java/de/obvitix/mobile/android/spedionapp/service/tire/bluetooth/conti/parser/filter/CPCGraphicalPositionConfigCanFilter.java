/*
 * Decodes CPC graphical position frames (CAN ID 0xFF04) and writes each tire's tag, sensor ID,
 * axle, location, vehicle category and target pressure into the shared TireInfoForProcessing,
 * keyed by tire ID. Trailer frames are dropped while the linked CPCSystemStatusCanFilter reports
 * active trailer learning as ongoing. Frames with location 255 only record their tire ID in
 * trailerTiresWithoutPosition, which CPCTTMDataCanFilter reads. Tire IDs arrive in rising order
 * per cycle, so a drop in the ID marks a wrap. From the fifth wrap on, every wrap tells the state
 * machine that tire positions are detected.
 */
package de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.conti.parser.filter;

import de.obvitix.mobile.android.spedionapp.model.tire.TireInfoForProcessing;
import de.obvitix.mobile.android.spedionapp.model.tire.TireStateForProcessing;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.conti.parser.ContiTireCheckStateMachine;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.conti.parser.ICanFilter;
import de.obvitix.mobile.android.spedionapp.util.encoding.ByteArrayConverter;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.Arrays;
import java.util.HashSet;

public class CPCGraphicalPositionConfigCanFilter implements ICanFilter {
    private static byte[] CAN_ID = ByteArrayConverter.decodeHexString("0xFF04");


    /**
     * Tire IDs reported with location 255. It is public so CPCTTMDataCanFilter can decide which
     * unknown tires to track, and only reset clears it.
     */
    public HashSet<Integer> trailerTiresWithoutPosition = new HashSet<>();
    /**
     * Tire ID of the previous frame; it is -1 after reset so the first frame never counts as a
     * wrap.
     */
    private int lastLocation = -1;
    /**
     * Number of tire ID wraps seen since reset.
     */
    private int cycles =0;

    private TireConfigStatusInfoCanFilter tireConfigStatusInfoCanFilter;
    private CPCSystemStatusCanFilter cpcSystemStatusCanFilter;
    private ContiTireCheckStateMachine stateMachine;

    public CPCGraphicalPositionConfigCanFilter(TireConfigStatusInfoCanFilter tireConfigStatusInfoCanFilter, ContiTireCheckStateMachine stateMachine, CPCSystemStatusCanFilter cpcSystemStatusCanFilter) {
        this.tireConfigStatusInfoCanFilter = tireConfigStatusInfoCanFilter;
        this.cpcSystemStatusCanFilter = cpcSystemStatusCanFilter;
        this.stateMachine = stateMachine;
    }

    /**
     * Reverses the array in place by swapping mirrored pairs; for odd lengths the middle byte
     * stays put.
     */
    private void invert(byte[] data) {
        for (int i = 0; i < data.length / 2; i++) {
            byte temp = data[i];
            data[i] = data[data.length - 1 - i];
            data[data.length - 1 - i] = temp;
        }
    }


    @Override
    public void decode(byte[] data, TireInfoForProcessing tireInfo) {
        // Byte 0 packs the system ID in bits 0-1 and the tire ID in bits 2-6; the masks also strip
        // the sign extension of the byte.
        int systemID = data[0] & 0b00000011;
        int tireID = (data[0] >>> 2) & 0b00011111;
        String graphPos = ByteArrayConverter.toHexString(data[1]);
        int location = data[2] & 0xFF;
        String hexLocation = ByteArrayConverter.toHexString(data[2]);

        // Bytes 4-7 hold the sensor ID lowest byte first, so they are reversed before hex
        // formatting.
        byte[] ttmIDData = Arrays.copyOfRange(data, 4, 8);
        invert(ttmIDData);
        String ttmID = ByteArrayConverter.toHexString(ttmIDData).replace("0x", "");
        // An unsigned byte 1 above 128 marks a trailer tire, e.g. 0x81 is a trailer and 0x80 is
        // not.
        boolean isTrailer = (data[1] & 0xFF) > 128;
        LogEx.v("Conti CPC Graph"
                + ": |systemID:" + systemID
                + "|Axle:" + TireConditionCanFilter.getAxle(location)
                + "|tireID:" + tireID
                + "|graphPos:" + graphPos
                + "|location:" + location + " -" + hexLocation

                + "|ttmID:" + ttmID
                + "|isTrailer:" + isTrailer
                + "|cycles:" + cycles
                + "| RawData:" + ByteArrayConverter.toHexString(data).replace("0x", " "));


        // The ongoing check also holds while no system status frame has been decoded yet, so
        // trailer frames are skipped until one arrives.
        if (isTrailer && cpcSystemStatusCanFilter.isActiveTrailerLearningOngoing()) {
            LogEx.v("Conti CPC Graph: isTrailer and ATL onGoing");
            return;
        } else if (location == 255) {
            //invalid
            trailerTiresWithoutPosition.add(tireID);
            LogEx.v("Conti CPC Graph: location 255 -> other trailer");
            return;//other trailer
        }

        // Tags are the decimal tire ID, the same key CPCTTMDataCanFilter uses to find the tire.
        TireStateForProcessing tireStateForProcessing = tireInfo.getOrAddTireStateByTag("" + tireID);
        tireStateForProcessing.tag = "" + tireID;
        tireStateForProcessing.sensorId = ttmID;
        tireStateForProcessing.axle = TireConditionCanFilter.getAxle(location);
        tireStateForProcessing.manufacturerLocation = "" + location;
        tireStateForProcessing.vehicleCategory = isTrailer ? 2 : 1;
        if (isTrailer) {
            // All trailer tires use the target pressure stored under axle 255 instead of their own
            // axle.
            tireStateForProcessing.setTargetPressureInKiloPascal(tireConfigStatusInfoCanFilter.getTargetPressureInKiloPascalForAxle(255));
        } else {
            tireStateForProcessing.setTargetPressureInKiloPascal(tireConfigStatusInfoCanFilter.getTargetPressureInKiloPascalForAxle(tireStateForProcessing.axle));
        }


        // A tire ID lower than the last one means the sequence restarted. The counter keeps rising
        // past 5, so onTirePositionsDetected fires on every later wrap too.
        if (tireID < lastLocation) {
            if (++cycles >= 5) {
                stateMachine.onTirePositionsDetected();
            }
        }
        lastLocation = tireID;
    }

    @Override
    public void reset() {
        trailerTiresWithoutPosition.clear();
        lastLocation = -1;
        cycles = 0;
    }

    @Override
    public byte[] getCanID() {
        return CAN_ID;
    }

}
