/*
 * Collects per-axle target pressures from tire configuration CAN frames, keyed by the axle that
 * getAxle derives from the location byte. Like the condition filter, it counts a finished cycle
 * whenever the location drops below the previous one. From the third finished cycle on, it marks
 * the pressures valid and notifies the state machine. TireConditionCanFilter reads the pressures
 * per axle and checks hasValidTargetPressuresStatus before flagging its own cycles done. reset()
 * returns everything to the initial state.
 */
package de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.conti.parser.filter;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.model.tire.TireInfoForProcessing;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.conti.parser.ContiTireCheckStateMachine;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.conti.parser.ICanFilter;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.decode.DecodeHelper;
import de.obvitix.mobile.android.spedionapp.util.encoding.ByteArrayConverter;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.Hashtable;

public class TireConfigStatusInfoCanFilter implements ICanFilter {
    private static byte[] CAN_ID = ByteArrayConverter.decodeHexString("0xFC43");
    public static String CAN_REQUEST = "T18EAFF77343FC00";
    private ContiTireCheckStateMachine stateMachine;
    private int lastLocation = -1;
    private int cycles = 0;
    private boolean areTargetPressuresValid = false;

    /**
     * Keyed by axle number. A later frame for the same axle overwrites the earlier value.
     */
    private Hashtable<Integer, Double> targetPressures = new Hashtable<>();

    public TireConfigStatusInfoCanFilter(ContiTireCheckStateMachine stateMachine) {
        this.stateMachine = stateMachine;
    }


    /**
     * Rounds the target pressure down to a multiple of 10.
     */
    public static double convertContiTargetPressure(double targetPressure) {
        // For example, 847 becomes floor(84.7) * 10 = 840.
        return Math.floor(targetPressure / 10) * 10;
    }

    @Override
    public void decode(byte data[], TireInfoForProcessing tireInfoForProcessing) {
        int location = DecodeHelper.unsigned(data[0]);
        int tpHigh = (data[2] & 0xFF);
        // Little-endian 16-bit raw value, used directly as the target pressure before rounding.
        int tpRaw = (data[1] & 0xFF) | tpHigh << 8;
        double targetPressure = (double) tpRaw;
        // The thresholds and the over-temperature value are only logged here and are not stored.
        double extremeUnderPressureThreshold = DecodeHelper.unsigned(data[4]) / 2.0;
        double underPressureThreshold = DecodeHelper.unsigned(data[3]) / 2.0;
        double overPressureThreshold = DecodeHelper.unsigned(data[5]) / 2.0;
        double overTemperatureCelcius = DecodeHelper.unsigned(data[6]) - 40;

        writeLog("Conti TCSI: " + location + "|TargetPressure:" + targetPressure + "|ExtremeUnderPressureThreshold:" + extremeUnderPressureThreshold
                + "|UnderPressureThreshold:" + underPressureThreshold
                + "|OverPressureThreshold:" + overPressureThreshold
                + "|OverTemp:" + overTemperatureCelcius
                + "|cycles:" + cycles);

        // Only the high byte is checked. A value of 251 or above leaves the axle's previous entry
        // untouched.
        if (tpHigh < 251) {
            int tagOnAxe = TireConditionCanFilter.getAxle(location);
            targetPressures.put(tagOnAxe, convertContiTargetPressure(targetPressure));
        }

        // cycles is never capped, so every wrap from the third one on calls
        // onTargetPressureAvailable again.
        if (location < lastLocation) { //Wheel config cycle done
            cycles++;
            if (cycles >= 3) {
                areTargetPressuresValid = true;
                stateMachine.onTargetPressureAvailable();
            }
        }
        lastLocation = location;
    }

    public Double getTargetPressureInKiloPascalForAxle( int axleNo ) {
        if (targetPressures.containsKey(axleNo)) {
            return targetPressures.get(axleNo);
        }
        return null;
    }

    public boolean hasValidTargetPressuresStatus(){
        // Also requires at least one stored axle, so three cycles with only unavailable pressures
        // still return false.
        return targetPressures.size() > 0 && areTargetPressuresValid;
    }

    @Override
    public void reset() {
        // Clears the cycle count and the stored pressures too, so validity has to be earned again
        // over three new cycles.
        lastLocation = -1;
        cycles = 0;
        areTargetPressuresValid = false;
        targetPressures.clear();
    }

    public void writeLog(String msg){
        LogEx.v(msg);
        // Each message goes both to the verbose log and to the tire Bluetooth log file.
        LogFileWriter.writeExtraLargeLog(msg, "/Logs/", "TireBluetoothLog.txt");
    }

    @Override
    public byte[] getCanID() {
        return CAN_ID;
    }


}
