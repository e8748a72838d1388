/*
 * Decodes tire condition CAN frames into per-tire states of a shared TireInfoForProcessing, one
 * frame per tire location. Byte 0 is the location, and the other bytes give pressure, temperature,
 * leak rate and a list of flag values. Each state is keyed by the location as a decimal string and
 * gets its axle's target pressure from the TireConfigStatusInfoCanFilter passed in. A location
 * lower than the previous one ends a cycle: tire positions are recomputed and stale states are
 * cleared. The cycle is flagged done only once the config filter reports valid target pressures.
 */
package de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.conti.parser.filter;

import de.obvitix.mobile.android.spedionapp.model.tire.TireInfoForProcessing;
import de.obvitix.mobile.android.spedionapp.model.tire.TireStateForProcessing;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.TruckBoxFmsParser;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.TireBluetoothServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.conti.parser.ContiTireCheckStateMachine;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.conti.parser.ICanFilter;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.decode.DecodeHelper;
import de.obvitix.mobile.android.spedionapp.util.encoding.ByteArrayConverter;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import io.sentry.Sentry;
import io.sentry.SentryLevel;

import java.util.ArrayList;

public class TireConditionCanFilter implements ICanFilter {
    private static byte[] CAN_ID = ByteArrayConverter.decodeHexString("0xFEF4");
    /**
     * Starts at -1 so the first frame can never end a cycle, because an unsigned location is at
     * least 0.
     */
    private int lastLocation = -1;
    private ContiTireCheckStateMachine stateMachine;
    /**
     * Counts finished cycles. It is used in the verbose log and to limit the
     * missing-target-pressure message to every 30th cycle.
     */
    private int cnt = 0;

    private TireConfigStatusInfoCanFilter tireConfigStatusInfoCanFilter;

    public TireConditionCanFilter(ContiTireCheckStateMachine stateMachine, TireConfigStatusInfoCanFilter tireConfigStatusInfoCanFilter) {
        this.tireConfigStatusInfoCanFilter = tireConfigStatusInfoCanFilter;
        this.stateMachine = stateMachine;
    }

    private static void removeOldOrInvalidValues(TireInfoForProcessing tireInfoForProcessing) {
        for (TireStateForProcessing tireState : tireInfoForProcessing.tireStates) {
            // Because && binds tighter than ||, a state is reset when its timestamp is older than
            // 30 seconds, or whenever its tire position is null, even without a timestamp.
            if (tireState.timestamp != null && DateUtilities.isOlderThan(tireState.timestamp, 30 * 1000) || tireState.tire == null) {

                tireState.resetNonPersistentInformation();
            }
        }
    }

    private void reportInvalidTireValues(TireInfoForProcessing tireInfoForProcessing) {
        for (TireStateForProcessing tireState : tireInfoForProcessing.tireStates) {
            // A position of magnitude 3 or more is reported once per call, because the loop breaks
            // after the first hit.
            if (tireState.tire != null && Math.abs(tireState.tire) >= 3) {
                Sentry.addBreadcrumb(tireInfoForProcessing.toStringRepresentation(), "TireInfo");
                Sentry.captureMessage("Invalid Conti TireInfos found", SentryLevel.WARNING);
                break;
            }
        }
    }

    private void updateTireLocations(TireInfoForProcessing tireInfoForProcessing) {
        for (TireStateForProcessing tireState : tireInfoForProcessing.tireStates) {
            // The tag holds the location as a decimal string, so parseInt gives the location back.
            // The mask keeps its low nibble, the index on the axle.
            int tag = Integer.parseInt(tireState.tag) & 0x0F; //Last 4Bits = tag, first 4 Bits: axle
            int axleTireCount = tireInfoForProcessing.getTireCountOnAxle(tireState.axle);
            // An index above the tire count has no position. Index 5 on a 4-tire axle gives null.
            if (tag > axleTireCount) {
                tireState.tire = null;
            } else {
                // Positions count outward from the middle and skip zero. With 4 tires the middle
                // is 2, so indices 0, 1, 2, 3 give -2, -1, 1, 2. With 3 tires the middle is 1, so
                // indices 0, 1, 2 give -1, 1, 2.
                int middleTagValue = axleTireCount / 2;
                if (tag < middleTagValue) {
                    tireState.tire = (tag - middleTagValue);
                } else {
                    tireState.tire = (tag - middleTagValue + 1);
                }
            }
        }
        // Runs after every position is recomputed, so the report shows the whole cycle.
        reportInvalidTireValues(tireInfoForProcessing);
    }

    @Override
    public void decode(byte data[], TireInfoForProcessing tireInfoForProcessing) {
        // Reads bytes 0 to 7, so data needs at least 8 bytes.
        int location = DecodeHelper.unsigned(data[0]);
        int pressureRawValue = data[1] & 0xFF;
        double pressure = pressureRawValue * 4.0;
        int tempRaw = data[3] & 0xFF;
        // Temperature is a 16-bit little-endian value in 1/32 steps, offset by 273. Bytes 2 and 3
        // equal to 0x40 and 0x25 give 9536 / 32 - 273 = 25.
        double temperature = ((tempRaw << 8 | data[2] & 0xFF) / 32.0) - 273;
        byte rawFlags = data[4];
        int leakRateRawValue = data[6] & 0xFF;
        int leakRaw = leakRateRawValue << 8 | data[5] & 0xFF;
        // The byte is signed and >> sign-extends, so the mask is what limits the result to the top
        // 3 bits (0 to 7).
        int tagOnTrailer = data[7] >> 5 & 0b00000111;

        double leakRate = leakRaw / 10.0;

        LogEx.v(cnt + " - Location:" + location + " Pressure=" + pressure + " Temp=" + temperature);

        ArrayList<Integer> flags = new ArrayList<>();
        // Four 2-bit fields of byte 4, from lowest to highest, followed by the trailer tag as a
        // fifth entry. The list is handed to SetTireState in this order.
        flags.add(rawFlags & 0b00000011);
        flags.add(rawFlags >>> 2 & 0b00000011);
        flags.add(rawFlags >>> 4 & 0b00000011);
        flags.add(rawFlags >>> 6 & 0b00000011);
        flags.add(tagOnTrailer);

        TireStateForProcessing tireState = tireInfoForProcessing.getOrAddTireStateByTag(location + "");

        tireState.tag = location + "";
        tireState.axle = getAxle(location);

        // Yields null while the config filter has not yet seen this axle.
        tireState.setTargetPressureInKiloPascal(tireConfigStatusInfoCanFilter.getTargetPressureInKiloPascalForAxle(tireState.axle));
        tireState.rawData = ByteArrayConverter.toHexString(data);


        boolean isValid = true;

        // Raw values of 251 and above are treated as not available. Pressure is then null and the
        // frame counts as invalid.
        if (pressureRawValue < 251) {
            tireState.pressureInKiloPascal = pressure;
        } else {
            LogEx.v("Invalid pressure value " + ByteArrayConverter.toHexString((byte) pressureRawValue));
            tireState.pressureInKiloPascal = null;
            isValid = false;
        }

        // Only the high temperature byte is checked. The low byte does not affect validity.
        if (tempRaw < 251) {
            tireState.temperatureInCelsius = temperature;
        } else {
            LogEx.v("Invalid temp value " + ByteArrayConverter.toHexString((byte) tempRaw));
            tireState.temperatureInCelsius = null;
            isValid = false;
        }

        // This matches only when byte 1 is 0 and the 16-bit temperature value is 223 * 32 = 7136.
        if (pressure == 0 && temperature == -50) { //Warum das auch Invalid?
            LogEx.v("Invalid pressure + temp combination -50°C and 0 bar");
            tireState.temperatureInCelsius = null;
            tireState.pressureInKiloPascal = null;
            isValid = false;
        }

        // An unavailable leak rate only nulls that field and does not mark the frame invalid.
        if (leakRateRawValue < 251) {
            tireState.leakRateInPascalPerSecond = leakRate;
        } else {
            tireState.leakRateInPascalPerSecond = null;
        }

        // Set for invalid frames as well. This is the timestamp that removeOldOrInvalidValues
        // compares against 30 seconds.
        tireState.timestamp = DateUtilities.getActDateTime();

        if (isValid) {
            stateMachine.onTireConditionDataAvailable();
            TruckBoxFmsParser.SetTireState(tireState, flags);
        } else {
            tireState.resetState();
        }


        tireState.appendStringRepresentation(new StringBuilder());

        // Locations rise within one pass. For example, after 0x00, 0x01, 0x10, 0x11, a new 0x00 is
        // below 0x11 and ends the cycle. This frame has already been stored before the cycle is
        // processed.
        if (location < lastLocation) {
            //Cycle done
            updateTireLocations(tireInfoForProcessing);
            removeOldOrInvalidValues(tireInfoForProcessing);

            // Without valid target pressures the flag stays unset. The log line then appears for
            // cnt 0, 30, 60 and so on.
            if (tireConfigStatusInfoCanFilter.hasValidTargetPressuresStatus()) {
                tireInfoForProcessing.isParsingCycleDone = true;
            } else {
                if (cnt % 30 == 0) {
                    TireBluetoothServiceWorker.writeLog("TireConditionCanFilter - Cycle " + cnt + " done, but no valid target pressures are available.");
                }
            }
            cnt++;
        }

        // Updated after the comparison, so the next frame is compared against this one.
        lastLocation = location;
    }


    /**
     * 0xFF is passed through unchanged. Any other location maps its high nibble to an axle number
     * starting at 1, so 0x12 gives 2. The config filter uses the same mapping as its key.
     */
    public static int getAxle(int location) {
        if (location == 0xFF) {
            return 0xFF;
        } else {
            return ((location & 0xF0) >> 4) + 1;
        }
    }


    @Override
    public byte[] getCanID() {
        return CAN_ID;
    }

    @Override
    public void reset() {
        // Only the cycle detection restarts. cnt and the stored tire states are kept.
        lastLocation = -1;
    }
}
