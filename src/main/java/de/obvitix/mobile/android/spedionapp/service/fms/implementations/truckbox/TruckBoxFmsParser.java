/*
 * Turns JSON status messages from a vehicle adapter into FmsData records and publishes diagnostic
 * events while doing so. parseFmsData(String) fires a raw-data event, deserializes the text with
 * Gson into TruckBoxData, and judges freshness against the adapter's own clock in
 * stat.systemState.time rather than the phone's clock. Timed-out messages only drive diagnostic
 * events and yield null; fresh ones go through parse, which fills one FmsData from the status,
 * FMS, D8, tire, GNSS, hardware-test and trailer sections, each only when present. The useD8Values
 * flag decides whether the D8 or the FMS timestamp governs the overall timeout. Every event goes
 * to the optional publisher and is skipped when it is null.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox;

import de.obvitix.mobile.android.spedionapp.model.tire.TireInfoForProcessing;
import de.obvitix.mobile.android.spedionapp.model.tire.TireStateCode;
import de.obvitix.mobile.android.spedionapp.model.tire.TireStateForProcessing;
import de.obvitix.mobile.android.spedionapp.model.tire.TireStateLevel;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsParser;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEventPubisher;
import de.obvitix.mobile.android.spedionapp.service.fms.event.ParserOKFmsEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxCANFailureEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxCANOKEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxCANTestRunningEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxD8DataOKFmsEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxD8FailureEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxD8OKEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxD8TestRunningEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxDin3FailureEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxDin3OkEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxDin3RunningEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxGPSFailureEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxGPSOKEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxIgnitionEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxRawDataEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxRs232FailureEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxRs232OkEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxRs232RunningEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.parser.Cangine2TokenConverterDefintion;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.D8Data;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.DriverDtcoData;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.Fms;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.Gnss;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.HardwareTest;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.TruckBoxState;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.tire.ContiPressureCheckGraphicalPositionConfiguration;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.tire.ContiPressureCheckTireCondition;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.tire.ContiPressureCheckTireCondition2;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.tire.TireInfoTruckbox;
import de.obvitix.mobile.android.spedionapp.service.fms.util.DriverCardNumberFix;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.fms.ActivityType;
import de.obvitix.mobile.base.utils.round.RoundHelper;
import de.obvitix.mobile.fms.model.FMSVersion;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TruckBoxFmsParser implements IFmsParser {

    /**
     * Largest allowed lag of a section timestamp behind the adapter system time; a lag above this
     * marks the section as timed out in hasTimeout(TruckBoxData, Date).
     */
    private static final long TIMEOUT_MARK_TRUCKBOX_DATA_TIMEOUTED = 10 * 1000L; // milliseconds
    /**
     * Five minutes in milliseconds. D8 data counts as better than FMS data only while the FMS
     * timestamp is at most this far ahead of the D8 timestamp.
     */
    private static final long TIMEOUT_D8_DRIVER_DATA_USE_FMS_INSTEAD = 5 * 60 * 1000L;
    /**
     * One day in milliseconds. D8 data whose timestamp lags the adapter system time by more than
     * this is not parsed at all.
     */
    private static final long MAX_AGE_OF_D8_DATA_FOR_PARSING = 24 * 60 * 60 * 1000L;

    /**
     * Optional sink for diagnostic and status events; every call on it is guarded by a null check.
     */
    private final IFmsEventPubisher errorEventPubisher;

    /**
     * Created once in the constructor and reused for every message.
     */
    private final Gson gson;
    /**
     * When true, the D8 timestamp decides the overall message timeout and also replaces the FMS
     * external time.
     */
    private boolean useD8Values;
    /**
     * When true, a GNSS speed overwrites the vehicle speed taken from the FMS section.
     */
    private boolean useGpsSpeed;

    /**
     * Shared parser for timestamps without zone or fraction, used for the tire timestamp and the
     * D8 tachograph time.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
    {
        private static final long serialVersionUID = 5018132244957108492L;

        {
            // The instance initializer pins the zone to UTC, so parsed instants do not depend on
            // the device time zone.
            setTimeZone(TimeZone.getTimeZone("UTC"));
        }
    };

    /**
     * Per-tire state lists are read by position. In each group the unsuffixed constant is the list
     * index and the suffixed ones are the values expected there. Tire status sits at index 1,
     * where 1 means a leak and 2 a loose or turned sensor.
     */
    private static int CONTI_STATE_TIRE_STATUS_OK = 0;
    private static int CONTI_STATE_TIRE_STATUS = 1;
    private static int CONTI_STATE_TIRE_STATUS_TIRE_LEAK_DETECTED = 1;
    private static int CONTI_STATE_TIRE_STATUS_TTM_LOOSE_OR_TURNED = 2;

    /**
     * Electrical fault is read at index 2; 1 means an undefined fault and 2 a low sensor battery.
     */
    private static int CONTI_STATE_TIRE_SENSOR_ELECTRICAL_FAULT_OK = 0;
    private static int CONTI_STATE_TIRE_SENSOR_ELECTRICAL_FAULT = 2;
    private static int CONTI_STATE_TIRE_SENSOR_ELECTRICAL_FAULT_NOT_DEFINDED_FAULT = 1;
    private static int CONTI_STATE_TIRE_SENSOR_ELECTRICAL_FAULT_LOW_BATTERY = 2;

    /**
     * Enable status is read at index 0; 1 means the sensor is mute and 2 means no sensor data
     * since power on.
     */
    private static int CONTI_STATE_TIRE_SENSOR_ENABLE_STATUS = 0;
    private static int CONTI_STATE_TIRE_SENSOR_ENABLE_STATUS_OK = 2;
    private static int CONTI_STATE_TIRE_SENSOR_ENABLE_STATUS_TTM_MUTE = 1;
    private static int CONTI_STATE_TIRE_SENSOR_ENABLE_STATUS_NO_TTM_DATA_SINCE_POWER_ON = 2;

    /**
     * Pressure threshold detection is read at index 4; 3 means under pressure and 4 extreme under
     * pressure, and any other value adds nothing beyond the OK baseline.
     */
    private static int CONTI_STATE_TIRE_PRESSURE_THRESHOLD_DETECTION = 4;
    private static int CONTI_STATE_TIRE_PRESSURE_THRESHOLD_DETECTION_NO_WARNING = 2;
    private static int CONTI_STATE_TIRE_PRESSURE_THRESHOLD_DETECTION_UNDER_PRESSURE = 3;
    private static int CONTI_STATE_TIRE_PRESSURE_THRESHOLD_DETECTION_EXTREME_UNDER_PRESSURE = 4;

    /**
     * Maps one tire's raw state list onto a TireStateForProcessing. After a reset to the OK
     * baseline it checks the fields in a fixed order (pressure threshold, tire status, electrical
     * fault, enable status) and calls updateStateOnHigherLevel for each value that matches.
     * Example: [2,1,0,0,3] gives calls for "Under pressure" (warning), "Tire leak detected"
     * (error) and "No sensor data since power on" (warning); index 2 holds 0 and adds nothing. The
     * final level depends on how updateStateOnHigherLevel combines these calls.
     */
    public static void SetTireState(TireStateForProcessing tire, List<Integer>state) {
        // A null or empty list returns before resetState, so the tire keeps whatever state it
        // already had.
        if (state == null || state.size() <= 0)
            return;

        // Resetting first and then raising to OK means a list with no matching fault values ends
        // at OK instead of keeping earlier data.
        tire.resetState();
        tire.updateStateOnHigherLevel(TireStateLevel.OK, null, null);

        int val;
        // Each size check guards its index: a list of length 4 skips the pressure check, and a
        // list of length 1 reaches only the enable status.
        if (state.size() > CONTI_STATE_TIRE_PRESSURE_THRESHOLD_DETECTION) {
            val = state.get(CONTI_STATE_TIRE_PRESSURE_THRESHOLD_DETECTION);

            if (val == CONTI_STATE_TIRE_PRESSURE_THRESHOLD_DETECTION_EXTREME_UNDER_PRESSURE) {
                tire.updateStateOnHigherLevel(TireStateLevel.ERROR, TireStateCode.LOW_PRESSURE, "Extreme under pressure");
            }
            else if (val == CONTI_STATE_TIRE_PRESSURE_THRESHOLD_DETECTION_UNDER_PRESSURE) {
                tire.updateStateOnHigherLevel(TireStateLevel.WARNING, TireStateCode.LOW_PRESSURE, "Under pressure");
            }
        }
        if (state.size() > CONTI_STATE_TIRE_STATUS) {
            val = state.get(CONTI_STATE_TIRE_STATUS);
            if (val == CONTI_STATE_TIRE_STATUS_TIRE_LEAK_DETECTED) {
                tire.updateStateOnHigherLevel(TireStateLevel.ERROR, TireStateCode.LOW_PRESSURE, "Tire leak detected");
            }
            else if (val == CONTI_STATE_TIRE_STATUS_TTM_LOOSE_OR_TURNED) {
                tire.updateStateOnHigherLevel(TireStateLevel.ERROR, TireStateCode.OTHER, "Sensor loose or turned");
            }
        }
        if (state.size() > CONTI_STATE_TIRE_SENSOR_ELECTRICAL_FAULT) {
            val = state.get(CONTI_STATE_TIRE_SENSOR_ELECTRICAL_FAULT);
            if (val == CONTI_STATE_TIRE_SENSOR_ELECTRICAL_FAULT_NOT_DEFINDED_FAULT) {
                tire.updateStateOnHigherLevel(TireStateLevel.WARNING, TireStateCode.OTHER, "Sensor has fault");
            }
            else if (val == CONTI_STATE_TIRE_SENSOR_ELECTRICAL_FAULT_LOW_BATTERY) {
                tire.updateStateOnHigherLevel(TireStateLevel.WARNING, TireStateCode.OTHER, "Sensor battery low");
            }
        }
        if (state.size() > CONTI_STATE_TIRE_SENSOR_ENABLE_STATUS) {
            val = state.get(CONTI_STATE_TIRE_SENSOR_ENABLE_STATUS);
            // Value 2 at this index is reported as no sensor data since power on.
            if (val == CONTI_STATE_TIRE_SENSOR_ENABLE_STATUS_NO_TTM_DATA_SINCE_POWER_ON) {
                tire.updateStateOnHigherLevel(TireStateLevel.WARNING, TireStateCode.OTHER, "No sensor data since power on");
            }
            else if (val == CONTI_STATE_TIRE_SENSOR_ENABLE_STATUS_TTM_MUTE) {
                tire.updateStateOnHigherLevel(TireStateLevel.WARNING, TireStateCode.OTHER, "Sensor mute");
            }
        }

    }

    /**
     * The publisher may be null, which silences all events. Both flags are fixed for the parser's
     * lifetime because no shown code reassigns them.
     */
    public TruckBoxFmsParser(IFmsEventPubisher errorEventPubisher, boolean useD8Values, boolean useGpsSpeed) {
        this.errorEventPubisher = errorEventPubisher;
        this.useD8Values = useD8Values;
        this.useGpsSpeed = useGpsSpeed;

        gson = new Gson();
    }

    /**
     * Counts the entries of tc.loc whose high nibble maps to the given axle, skipping null
     * entries. Example: loc [0x00,0x01,0x10,0x11,0x12,0x13] gives 2 for axle 1 and 4 for axle 2.
     * tc.loc must not be null; parseTireData checks this before calling.
     */
    private int getNrOfTiresOnAxle(ContiPressureCheckTireCondition tc, int axis)
    {
        int nrOfTires = 0;
        for (Integer posId  : tc.loc) {
            if (posId == null)
                continue;
            int checkAxis = getAxle(posId);

            if (checkAxis == axis) {
                nrOfTires++;
            }
        }

        return nrOfTires;
    }

    /**
     * Returns null when the condition, its list or the index is missing. An element that is
     * present but null is also returned as null.
     */
    private Double getTireLeakRate(ContiPressureCheckTireCondition tc, int tire) {
        if (tc != null) {
            if (tc.leakRate != null) {
                if (tc.leakRate.size() > tire) {
                    return tc.leakRate.get(tire);
                }
            }
        }

        return null;
    }


    /**
     * Reads the raw location byte for a tire index, or null when any link in tireInfo.tc.loc is
     * missing or the index is out of range.
     */
    private Integer getTireLoc(TireInfoTruckbox tireInfo, int tire) {
        if (tireInfo != null) {
            if (tireInfo.tc != null) {
                if (tireInfo.tc.loc != null) {
                    if (tireInfo.tc.loc.size() > tire) {
                        return tireInfo.tc.loc.get( tire);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Turns the low nibble (the side index) into a signed position on the axle with no zero:
     * left-half indices become negative and the rest positive. Example with 4 tires: sides 0,1,2,3
     * give -2,-1,1,2. With 3 tires (half is 1): 0,1,2 give -1,1,2. With 1 tire: side 0 gives 1.
     * nrOfTires is at least 1 here, because the tire itself is counted on its axle.
     */
    private int getTireLocation(int locId, int nrOfTires) {
        int side = locId & 0x0f;

        if (side < (nrOfTires / 2)) {
            return side - nrOfTires / 2;
        }

        return side - nrOfTires / 2 + 1;
    }

    /**
     * Prefers tc2.extPress and falls back to tc.press only when the extPress list is missing or
     * too short. An extPress entry that exists but is null returns null without falling back.
     */
    private Double getTirePressure(TireInfoTruckbox tireInfo, int tire) {
        if (tireInfo != null)   {
            ContiPressureCheckTireCondition2 tc2 = tireInfo.tc2;

            if (tc2 != null && tc2.extPress != null) {
                if (tc2.extPress.size() > tire) {
                    return tireInfo.tc2.extPress.get(tire);
                }
            }
        }

        if (tireInfo != null)   {
            ContiPressureCheckTireCondition tc = tireInfo.tc;

            if (tc != null && tc.press != null) {
                if (tc.press.size() > tire) {
                    return tireInfo.tc.press.get(tire);
                }
            }
        }

        return null;
    }

    /**
     * Returns the temperature for the index, or null when the condition, the list or the index is
     * missing.
     */
    private Double getTireTemp(ContiPressureCheckTireCondition tc, int tire) {
        if (tc != null) {
            if (tc.temp != null) {
                if (tc.temp.size() > tire) {
                    return tc.temp.get(tire);
                }
            }
        }

        return null;
    }

    /**
     * Reads graphPos by tire index and checks its high nibble: 0 to 7 gives category 1, 8 to 15
     * gives 2. Example: 0x35 gives nibble 3 and category 1; 0x80 gives 8 and category 2. A missing
     * config, list, index or element gives null.
     */
    private Integer getVehicleCategory(ContiPressureCheckGraphicalPositionConfiguration cpcGpc, int tire) {
        if (cpcGpc != null) {
            if (cpcGpc.graphPos != null) {
                if (cpcGpc.graphPos.size() > tire) {
                    Integer posId = cpcGpc.graphPos.get(tire);
                    if (posId != null) {
                        if ((posId.intValue() & 0xf0) >> 4 <= 7) {
                            return 1;
                        }
                        return 2;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Target pressure comes only from tc2.reqPress. Any missing link or an out-of-range index
     * gives null.
     */
    private Double getTireTargetPressure(ContiPressureCheckTireCondition2 tc2, int tire)
    {
        if (tc2 != null) {
            if (tc2.reqPress != null) {
                if (tc2.reqPress.size() > tire) {
                    return tc2.reqPress.get(tire);
                }
            }
        }

        return null;
    }

    /**
     * Chooses the governing timestamp by useD8Values: the D8 timestamp when true, otherwise the
     * FMS timestamp. A missing section passes null, which counts as timed out unless a recent
     * hardware test overrides that.
     */
    private boolean hasTimeout(TruckBoxData tbData) {
        Date msgTimeToCheck = null;
        if (useD8Values) {
            if (tbData.d8Data != null) {
                msgTimeToCheck = tbData.d8Data.timestamp;
            }
        } else {
            if (tbData.fms != null) {
                msgTimeToCheck = tbData.fms.timestamp;
            }
        }

        boolean timeouted = hasTimeout(tbData, msgTimeToCheck);
        if (timeouted) {
            LogEx.v("TruckboxData has timeout.");
        }

        return timeouted;
    }

    /**
     * Only exactly 1 maps to true; null, 0, 2 or any other value maps to false.
     */
    public static boolean intToBool(Integer integer) {
        return integer == null ? false : integer.intValue() == 1;
    }

    /**
     * Unboxes with 0 as the default for null.
     */
    public static int integerToInt(Integer integer) {
        return integer == null ? 0 : integer.intValue();
    }

    /**
     * Returns false, meaning "parse it", whenever any of the needed timestamps is missing. A D8
     * timestamp ahead of the adapter time gives a negative difference and is never too old.
     */
    private boolean isD8DataTooOldToParse(TruckBoxData tbData) {
        if (tbData.d8Data == null || tbData.d8Data.timestamp == null || tbData.stat == null || tbData.stat.systemState == null || tbData.stat.systemState.time == null) {
            return false;
        }

        // timestamps differ more than one day -> outdated time -> do not parse D8Data
        return tbData.stat.systemState.time.getTime() - tbData.d8Data.timestamp.getTime() > MAX_AGE_OF_D8_DATA_FOR_PARSING;
    }

    /**
     * Builds one FmsData from a message that has already passed the timeout check. Order matters.
     * GNSS runs after FMS, so with useGpsSpeed the GNSS speed overwrites the wheel speed. D8 runs
     * after FMS, so with useD8Values the D8 timestamp overwrites the FMS external time.
     * shouldUseD8Data runs last because it reads the timestamps the earlier steps set.
     */
    private FmsData parse(TruckBoxData tbData) {
        FmsData fmsData = new FmsData();

        parseTimestamps(tbData, fmsData);
        parseStatusData(tbData.stat, fmsData);

        if (tbData.hasFmsData()) {
            parseFmsData(tbData.fms, fmsData);
        }

        if (tbData.hasD8Data() && !isD8DataTooOldToParse(tbData)) {
            parseD8Data(tbData.d8Data, fmsData);
        }

        if (tbData.hasTireData()) {
            parseTireData(tbData.tireInfo, fmsData);
        } else {
            // Without tire data the tire section of the deserialized input is cleared, which
            // changes the caller's TruckBoxData object.
            tbData.tireInfo = null;
        }

        if (tbData.hasGNSSData()) {
            parseGNSSData(tbData, fmsData);
        }

        if(tbData.hasHardwareTestData())
            parseHardwareTestData(tbData.hardwareTestData);

        if (tbData.hasTrailerIdData())
            parseTrailerIdData(tbData, fmsData);

        fmsData.useD8Values = useD8Values;

        // This must stay after the FMS and D8 parsers, which set the external timestamps it
        // compares.
        fmsData.isD8DtcoDataBetterThanFmsData = shouldUseD8Data(fmsData);

        return fmsData;
    }

    /**
     * Reads work status, presence and time status from positions 0, 1 and 2; callers check that
     * the list has at least 3 entries. Presence is true only for exactly 1. A null work status
     * becomes ActivityType.Undefined and a null time status becomes 0.
     */
    private static DriverDtcoData parseDriverDtcoData(List<Integer> driverN) {
        DriverDtcoData result = new DriverDtcoData();

        Integer workStatus = driverN.get(0);
        Integer driverPresent = driverN.get(1);
        Integer timeStatus = driverN.get(2);

        result.driverPresent = driverPresent != null && driverPresent.intValue() == 1;

        if (workStatus != null) {
            result.workStatus = Cangine2TokenConverterDefintion.getActivityType(workStatus);
        } else {
            result.workStatus = ActivityType.Undefined;
        }

        if (timeStatus != null) {
            result.timeStatus = timeStatus;
        } else {
            result.timeStatus = 0;
        }

        return result;
    }

    /**
     * Applies the GNSS speed before any checks, so a missing position still updates the speed. A
     * missing position, a missing timestamp or a timed-out timestamp publishes a failure event and
     * returns early, which skips the OK event. A recent hardware test makes hasTimeout report
     * fresh, so during tests only the position decides.
     */
    private void parseGNSSData(TruckBoxData truckBoxData, FmsData fmsData) {
        Gnss gnss = truckBoxData.gnss;


        if (gnss != null) {
            if (gnss.speed != null && useGpsSpeed) {
                fmsData.setFMSVehicleSpeed(gnss.speed.kmh);
            }

            final boolean hasNoPosition = gnss.pos == null || gnss.pos.lat == null || gnss.pos.lon == null;
            final boolean hasNoTimeStampOrTimeouned = gnss.timestamp == null || hasTimeout(truckBoxData, gnss.timestamp);
            if (hasNoPosition || hasNoTimeStampOrTimeouned) {

                if (errorEventPubisher != null) {
                    TruckboxGPSFailureEvent truckboxGPSFailureEvent = new TruckboxGPSFailureEvent();

                    // The satellite count is attached only when the timestamp is fresh. A fresh
                    // fix with no position reports the count; stale data sends a failure with no
                    // message.
                    if (gnss.satellites != null && gnss.satellites.nosv != null && gnss.timestamp != null && !hasTimeout(truckBoxData, gnss.timestamp)) {
                        truckboxGPSFailureEvent.msg = "Number of satellites:" + gnss.satellites.nosv.intValue();
                    }

                    errorEventPubisher.notifyFmsEventListener(truckboxGPSFailureEvent);
                }

                return ;
            }


            if (errorEventPubisher != null) {
                errorEventPubisher.notifyFmsEventListener(new TruckboxGPSOKEvent());
            }


        }
    }

    /**
     * Publishes one event per test section present: running wins over success, and any other
     * outcome, including a null success, counts as failure. Example: running false and success
     * null gives a failure event. Without a publisher nothing happens.
     */
    private void parseHardwareTestData(HardwareTest hardwareTestData) {

        if (hardwareTestData != null && errorEventPubisher != null) {
            if (hardwareTestData.canLoopTest != null) {
                if (hardwareTestData.canLoopTest.running != null && hardwareTestData.canLoopTest.running) {
                    errorEventPubisher.notifyFmsEventListener(new TruckboxCANTestRunningEvent());
                } else if (hardwareTestData.canLoopTest.success != null && hardwareTestData.canLoopTest.success) {
                    errorEventPubisher.notifyFmsEventListener(new TruckboxCANOKEvent());
                } else {
                    errorEventPubisher.notifyFmsEventListener(new TruckboxCANFailureEvent());
                }
            }

            if (hardwareTestData.d8Test != null) {
                if (hardwareTestData.d8Test.running != null && hardwareTestData.d8Test.running) {
                    errorEventPubisher.notifyFmsEventListener(new TruckboxD8TestRunningEvent());
                } else if (hardwareTestData.d8Test.success != null && hardwareTestData.d8Test.success) {
                    errorEventPubisher.notifyFmsEventListener(new TruckboxD8OKEvent());
                } else {
                    errorEventPubisher.notifyFmsEventListener(new TruckboxD8FailureEvent());
                }
            }

            if (hardwareTestData.rs232Test != null) {
                if (hardwareTestData.rs232Test.running != null && hardwareTestData.rs232Test.running) {
                    errorEventPubisher.notifyFmsEventListener(new TruckboxRs232RunningEvent());
                }
                else if (hardwareTestData.rs232Test.success != null && hardwareTestData.rs232Test.success) {
                    errorEventPubisher.notifyFmsEventListener(new TruckboxRs232OkEvent());
                }
                else {
                    errorEventPubisher.notifyFmsEventListener(new TruckboxRs232FailureEvent());
                }
            }

            if (hardwareTestData.din3Test != null) {
                if (hardwareTestData.din3Test.running != null && hardwareTestData.din3Test.running) {
                    errorEventPubisher.notifyFmsEventListener(new TruckboxDin3RunningEvent());
                }
                else if (hardwareTestData.din3Test.success != null && hardwareTestData.din3Test.success) {
                    errorEventPubisher.notifyFmsEventListener(new TruckboxDin3OkEvent());
                }
                else {
                    errorEventPubisher.notifyFmsEventListener(new TruckboxDin3FailureEvent());
                }
            }
        }
    }

    /**
     * A null state leaves every adapter field unset and sends no ignition event. A missing
     * ignition flag leaves fmsData.ignitionOn null but still publishes an ignition event carrying
     * false.
     */
    private void parseStatusData(TruckBoxState state, FmsData fmsData) {
        if (state == null) {
            return;
        }

        fmsData.Fms_Adapter_Type = "TruckBox";
        fmsData.Fms_Adapter_Software_Version = state.systemState != null && state.systemState.sysVers != null ? state.systemState.sysVers : null;
        fmsData.Fms_Adapter_Hardware_Version = "V1";
        fmsData.Fms_Adapter_Serial = state.systemState != null && state.systemState.serial != null ? state.systemState.serial : null;

        Boolean ignitionOn = state.systemState != null ? state.systemState.ignitionOn : null;

        fmsData.ignitionOn = ignitionOn;

        if (errorEventPubisher != null) {
            errorEventPubisher.notifyFmsEventListener(new TruckboxIgnitionEvent(ignitionOn != null ? ignitionOn.booleanValue() : false));
        }

        // String concatenation writes missing values literally, so a missing serial yields
        // "Serial=null".
        fmsData.Adapter_Version =
                "Model=" + fmsData.Fms_Adapter_Type + "\n" +
                        "Serial=" + fmsData.Fms_Adapter_Serial + "\n" +
                        "SW-Version=" + fmsData.Fms_Adapter_Software_Version;
    }

    /**
     * Each timeout flag is set only when its section and timestamp exist; otherwise it keeps the
     * FmsData default.
     */
    private void parseTimestamps(TruckBoxData tbData, FmsData fmsData) {
        if (tbData.hasFmsData() && tbData.fms != null && tbData.fms.timestamp != null) {
            fmsData.isFmsDataTimeouted = hasTimeout(tbData, tbData.fms.timestamp);
        }

        if (tbData.hasD8Data() && tbData.d8Data != null && tbData.d8Data.timestamp != null) {
            fmsData.isD8DataTimeouted = hasTimeout(tbData, tbData.d8Data.timestamp);
        }
    }


    /**
     * Returns without touching fmsData.tireInfo when the location list is missing. Otherwise one
     * entry is built per location index, and null locations are skipped, so the list can be
     * shorter than nrOfTires. Any exception, such as an unparsable timestamp, is logged and ends
     * the loop, leaving tireInfo with only the tires added so far.
     */
    private void parseTireData(TireInfoTruckbox tireInfoTruckbox, FmsData fmsData) {
        try {
            if (tireInfoTruckbox == null)
                return;

            if (tireInfoTruckbox.tc == null)
                return;

            if (tireInfoTruckbox.tc.loc == null)
                return;

            int nrOfTires = tireInfoTruckbox.tc.loc.size();
            fmsData.tireInfo = new TireInfoForProcessing(true);
            fmsData.tireInfo.source = "ANDROID";
            fmsData.tireInfo.sensorSystemManufacturer = "Continental";

            // The capacity is only a size hint; skipped tires leave it partly unused.
            fmsData.tireInfo.tireStates = new ArrayList<TireStateForProcessing>(nrOfTires);

            for (int tireIndex = 0; tireIndex < nrOfTires; tireIndex++) {
                TireStateForProcessing ts = new TireStateForProcessing();
                Integer pos = getTireLoc(tireInfoTruckbox, tireIndex);
                if (pos == null)
                    continue;

                ts.axle = getAxle(pos);
                // The tire count of this tire's axle is needed so that getTireLocation can centre
                // the position on that axle.
                ts.tire = getTireLocation(pos, getNrOfTiresOnAxle(tireInfoTruckbox.tc, ts.axle));
                ts.pressureInKiloPascal = getTirePressure(tireInfoTruckbox, tireIndex);
                ts.temperatureInCelsius = getTireTemp(tireInfoTruckbox.tc, tireIndex);
                ts.leakRateInPascalPerSecond = getTireLeakRate(tireInfoTruckbox.tc, tireIndex);
                ts.targetPressureInKiloPascal = getTireTargetPressure(tireInfoTruckbox.tc2, tireIndex);

                // Every tire gets the single message-level timestamp, parsed again on each pass.
                ts.timestamp = dateFormat.parse(tireInfoTruckbox.timestamp);
                ts.vehicleCategory = getVehicleCategory(tireInfoTruckbox.cpcGpc, tireIndex);
                setTireStatus(tireInfoTruckbox.tc, tireIndex, ts);

                fmsData.tireInfo.tireStates.add(ts);
            }
        } catch (Exception fe) {
            LogEx.e("Failed to parse TireData", fe);
        }
    }

    /**
     * Leaves the new TireStateForProcessing at its defaults when there is no state list for this
     * index.
     */
    private void setTireStatus(ContiPressureCheckTireCondition tc, int tireIndex, TireStateForProcessing ts) {
        if (tc == null)
            return;

        if (tc.states == null)
            return;

        if (tc.states.size() <= tireIndex) {
            return;
        }

        SetTireState(ts, tc.states.get(tireIndex));
    }

    /**
     * Sets the trailer id only when it is non-empty and its timestamp is fresh. Every other case
     * writes null explicitly, so a stale or missing id never reaches the result.
     */
    private void parseTrailerIdData(TruckBoxData truckBoxData, FmsData fmsData) {
        if (truckBoxData.trailerId != null) {
            if (truckBoxData.trailerId.id != null && truckBoxData.trailerId.id.length() > 0) {
                if (truckBoxData.trailerId.timestamp != null && !hasTimeout(truckBoxData, truckBoxData.trailerId.timestamp)) {
                    fmsData.trailer_Id = truckBoxData.trailerId.id;
                    return;
                }
            }
        }

        fmsData.trailer_Id = null;
    }

    /**
     * The checks run in a fixed order. With no adapter time the data is timed out. If a hardware
     * test is under 60000 ms old relative to the adapter time, the data is never timed out, even
     * when timeToCheck is null. Otherwise a null timeToCheck is timed out. Example with adapter
     * time T: a section at T-12000 gives 12000 > 10000 and times out, while T-10000 is equal to
     * the limit and still fresh.
     */
    private boolean hasTimeout(TruckBoxData tbData, Date timeToCheck) {

        TruckBoxState stat = tbData.stat;
        Date tbTime = stat != null && stat.systemState != null ? stat.systemState.time : null;


        if (tbTime == null) {
            return true;
        }

        HardwareTest htd = tbData.hardwareTestData;
        if (htd != null) {
            // This test comes before the null check on purpose, so every section counts as fresh
            // while hardware tests run.
            if (htd.timestamp != null && tbTime.getTime() - tbData.hardwareTestData.timestamp.getTime() < 60000) {
                return false;
            }
        }

        if (timeToCheck == null) {
            return true;
        }

        return (tbTime.getTime() - timeToCheck.getTime()) > TIMEOUT_MARK_TRUCKBOX_DATA_TIMEOUTED;
    }

    /**
     * The high nibble is a zero-based axle number; adding 1 makes axles one-based. Example: 0x21
     * gives axle 3.
     */
    private int getAxle(int loc) {
        int axis = (loc & 0xf0) >> 4;
        return axis + 1;
    }

    /**
     * Used for timed-out messages. It fills a throwaway FmsData only to fire the ignition, GNSS
     * and D8 events, then discards the result. FMS, tire, hardware-test and trailer sections are
     * not processed here.
     */
    private void parseTruckboxDataToFireFmsEventsForDiagnose(TruckBoxData truckBoxData) {
        FmsData fmsData = new FmsData();

        parseStatusData(truckBoxData.stat, fmsData);

        if (truckBoxData.hasGNSSData()) {
            parseGNSSData(truckBoxData, fmsData);
        }

        if (truckBoxData.hasD8Data() && !isD8DataTooOldToParse(truckBoxData)) {
            parseD8Data(truckBoxData.d8Data, fmsData);
        }
    }

    /**
     * With both timestamps present, the result is true when the FMS time is at most 300000 ms
     * after the D8 time. Example: FMS six minutes ahead gives false, and FMS behind D8 gives a
     * negative difference and true. With only a D8 timestamp the result is true; without one it is
     * false.
     */
    private boolean shouldUseD8Data(FmsData fmsData) {
        Date timestampOfD8DataExternal = fmsData.getTimestampOfD8DataExternal();
        Date timeOfFmsDataExternal = fmsData.getTimeOfFmsDataExternal();

        if (timestampOfD8DataExternal != null && timeOfFmsDataExternal != null) {
            return timeOfFmsDataExternal.getTime() - timestampOfD8DataExternal.getTime() <= TIMEOUT_D8_DRIVER_DATA_USE_FMS_INSTEAD;
        } else {
            return timestampOfD8DataExternal != null ? true : false;
        }
    }

    /**
     * Fills the D8 fields of the given FmsData and returns that same object. Null data returns it
     * unchanged and fires no event. Missing speed and distance values default to 0. Driver ids are
     * copied raw, unlike the FMS path, which passes them through DriverCardNumberFix.
     */
    public FmsData parseD8Data(D8Data data, FmsData fmsData) {
        if (data == null)
            return fmsData;

        fmsData.Time_Parsing = DateUtilities.getActDateTime();
        fmsData.Time_Parsing_Real_Fms_From_Adapter = DateUtilities.getActDateTime();

        // With useD8Values the D8 timestamp also becomes the FMS external time. Because parse runs
        // this step after the FMS section, it overwrites the FMS timestamp.
        if (useD8Values) {
            fmsData.setTimeOfFmsDataExternal(data.timestamp);
        }

        fmsData.setTimeOfD8DataExternal(data.timestamp);


        fmsData.D8_TCO_Driver1_ID = data.driverIdentification != null && data.driverIdentification.nr != null && data.driverIdentification.nr.size() >= 1 ? data.driverIdentification.nr.get(0) : null;
        fmsData.D8_TCO_Driver2_ID = data.driverIdentification != null && data.driverIdentification.nr != null && data.driverIdentification.nr.size() >= 2 ? data.driverIdentification.nr.get(1) : null;


        // Driver tachograph fields are set only when the list has at least 3 entries, the
        // positions parseDriverDtcoData reads.
        if (data.tachographData != null && data.tachographData.driver1 != null && data.tachographData.driver1.size() >= 3) {
            DriverDtcoData driver1Data = parseDriverDtcoData(data.tachographData.driver1);
            fmsData.D8_TCO_Driver_1_Present = driver1Data.driverPresent;
            fmsData.D8_TCO_Driver_1_Work_Status = driver1Data.workStatus;
            fmsData.D8_TCO_Driver_1_Time_Status = driver1Data.timeStatus;
        }

        if (data.tachographData != null && data.tachographData.driver2 != null && data.tachographData.driver2.size() >= 3) {
            DriverDtcoData driver2Data = parseDriverDtcoData(data.tachographData.driver2);
            fmsData.D8_TCO_Driver_2_Present = driver2Data.driverPresent;
            fmsData.D8_TCO_Driver_2_Work_Status = driver2Data.workStatus;
            fmsData.D8_TCO_Driver_2_Time_Status = driver2Data.timeStatus;
        }

        try {
            // If parsing throws, the assignment never happens, so D8_TCO_Time keeps its earlier
            // value instead of becoming null.
            fmsData.D8_TCO_Time = data.timeData != null && data.timeData.td != null ? dateFormat.parse(data.timeData.td) : null;
        } catch (Exception e) {
            LogEx.e(e);
        }

        fmsData.setD8VehicleSpeed(data.tachographData != null && data.tachographData.vehSpeed != null ? data.tachographData.vehSpeed : 0);
        fmsData.setD8EngineSpeed(data.engineSpeed != null && data.engineSpeed.engSpeed != null ? data.engineSpeed.engSpeed : 0);
        fmsData.setD8TotalDistance(data.vehicleDistanceHighResolution != null && data.vehicleDistanceHighResolution.vehDist != null ? data.vehicleDistanceHighResolution.vehDist : 0);
        fmsData.TripDistance = data.vehicleDistanceHighResolution != null && data.vehicleDistanceHighResolution.tripDist != null ? data.vehicleDistanceHighResolution.tripDist : 0;
        fmsData.Vehicle_Identifier = data.vehicleIdentificationNumber != null ? data.vehicleIdentificationNumber.vin : null;
        fmsData.Vehicle_Registration = data.vehicleRegistrationNumber != null ? data.vehicleRegistrationNumber.nr : null;

        // The OK event is sent for every non-null D8 section, even when most of its fields were
        // missing.
        if (errorEventPubisher != null) {
            errorEventPubisher.notifyFmsEventListener(new TruckboxD8DataOKFmsEvent(fmsData.Vehicle_Registration, fmsData.D8_TCO_Driver_1_Present, fmsData.D8_TCO_Driver_2_Present));
        }

        return fmsData;
    }

    /**
     * The raw-data event fires before deserialization, so every input is reported, including input
     * that later fails. Gson exceptions for malformed JSON are not caught here. A null result from
     * Gson returns null.
     */
    @Override
    public FmsData parseFmsData(String data) {
        if (errorEventPubisher != null) {
            errorEventPubisher.notifyFmsEventListener(new TruckboxRawDataEvent(data));
        }

        TruckBoxData tbData = gson.fromJson(data, TruckBoxData.class);
        if (tbData == null) {
            return null;
        }

        Date truckBoxTimestamp = tbData.stat != null && tbData.stat.systemState != null ? tbData.stat.systemState.time : null;
        if (truckBoxTimestamp != null) {
            LogEx.v("RX TB FMS Data: TB Time" + truckBoxTimestamp);
        }

        // A timed-out message only fires diagnostic events and falls through to return null, so
        // callers must treat null as "no usable data".
        if (hasTimeout(tbData)) {
            parseTruckboxDataToFireFmsEventsForDiagnose(tbData);
        } else {
            return parse(tbData);
        }

        return null;
    }

    /**
     * Copies the FMS section into the result. Most missing numbers default to 0, the fuel level to
     * -1, and fuel rate and economy stay null. Status bits come from getStatus by index: 1 for
     * clutch, 2 for brake, 3 for cruise control and 4 for the first PTO flag. ParserOKFmsEvent is
     * published at the end.
     */
    public void parseFmsData(Fms fmsData, FmsData fmsResultData) {
        if (fmsData == null) {
            return;
        }

        fmsResultData.Time_Parsing = DateUtilities.getActDateTime();
        fmsResultData.Time_Parsing_Real_Fms_From_Adapter = DateUtilities.getActDateTime();
        fmsResultData.setTimeOfFmsDataExternal(fmsData.timestamp);

        fmsResultData.setFMSVehicleSpeed(fmsData.cruiseControlAndVehicleSpeedData != null && fmsData.cruiseControlAndVehicleSpeedData.wheelSpeed != null ? fmsData.cruiseControlAndVehicleSpeedData.wheelSpeed : 0);
        // The low-resolution fuel total is only a fallback; the next statement replaces it
        // whenever the high-resolution value exists.
        fmsResultData.Total_Fuel_Consumption = fmsData.fuelConsumption != null && fmsData.fuelConsumption.totalFuelUsed != null ? RoundHelper.round(fmsData.fuelConsumption.totalFuelUsed, 1) : 0;

        // Override with high resolution value if available
        fmsResultData.Total_Fuel_Consumption = fmsData.fuelConsumptionHighResolution != null && fmsData.fuelConsumptionHighResolution.fuelUsed != null ? RoundHelper.round(fmsData.fuelConsumptionHighResolution.fuelUsed, 3) : fmsResultData.Total_Fuel_Consumption;

        fmsResultData.setTotalDistance(fmsData.vehicleDistanceHighResolution != null && fmsData.vehicleDistanceHighResolution.vehDist != null ? RoundHelper.round(fmsData.vehicleDistanceHighResolution.vehDist, 3) : 0);
        fmsResultData.Accelerator_Position = fmsData.electronicEngineController2 != null && fmsData.electronicEngineController2.accPedalPos != null ? RoundHelper.round(fmsData.electronicEngineController2.accPedalPos, 1) : 0;
        fmsResultData.Ambient_Temperature = fmsData.ambientConditions != null && fmsData.ambientConditions.temp != null ? RoundHelper.round(fmsData.ambientConditions.temp, 1) : 0;
        fmsResultData.Brake = fmsData.cruiseControlAndVehicleSpeedData != null ? fmsData.cruiseControlAndVehicleSpeedData.getStatus(2) : false;
        fmsResultData.Clutch = fmsData.cruiseControlAndVehicleSpeedData != null ? fmsData.cruiseControlAndVehicleSpeedData.getStatus(1) : false;
        fmsResultData.Cruise_Control = fmsData.cruiseControlAndVehicleSpeedData != null ? fmsData.cruiseControlAndVehicleSpeedData.getStatus(3) : false;
        fmsResultData.Engine_Temperature = fmsData.engineTemperature != null && fmsData.engineTemperature.engTemp != null ? fmsData.engineTemperature.engTemp : 0;
        fmsResultData.Engine_Hours = fmsData.engineHours != null && fmsData.engineHours.engTotalHrs != null ? RoundHelper.round(fmsData.engineHours.engTotalHrs, 2) : 0;
        fmsResultData.setEngineSpeed(fmsData.electronicEngineController1 != null && fmsData.electronicEngineController1.engSpeed != null ? fmsData.electronicEngineController1.engSpeed : 0);
        // A missing fuel level yields -1 rather than 0, unlike the other numeric defaults here.
        fmsResultData.Fuel_Level = fmsData.dashDisplayData != null && fmsData.dashDisplayData.fuelLevel != null ? RoundHelper.round(fmsData.dashDisplayData.fuelLevel, 1) : -1;
        fmsResultData.Fuel_Rate_Nullable = fmsData.fuelEconomy != null && fmsData.fuelEconomy.rate != null ? RoundHelper.round(fmsData.fuelEconomy.rate, 1) : null;
        fmsResultData.Fuel_Economy_Nullable = fmsData.fuelEconomy != null && fmsData.fuelEconomy.eco != null ? RoundHelper.round(fmsData.fuelEconomy.eco, 1) : null;
        fmsResultData.Engine_Percent_Load = fmsData.electronicEngineController2 != null && fmsData.electronicEngineController2.engLoad != null ? fmsData.electronicEngineController2.engLoad : 0;
        fmsResultData.Service_Distance_Int = fmsData.serviceInformation != null ? fmsData.serviceInformation.servDist : null;
        fmsResultData.Vehicle_ID = fmsData.vehicleIdentification != null ? fmsData.vehicleIdentification.vehIdNr : null;
        fmsResultData.FMS_Version = fmsData.fmsInterfaceIdentityAndCapabilities != null ? fmsData.fmsInterfaceIdentityAndCapabilities.vers : null;
        fmsResultData.FMS_Version_Type = FMSVersion.parse(fmsResultData.FMS_Version);

        boolean pto1 = fmsData.cruiseControlAndVehicleSpeedData != null ? fmsData.cruiseControlAndVehicleSpeedData.getStatus(4) : false;
        // The PTO flag is true when either the speed-data status bit or a ptoEng value of 1 says
        // so.
        boolean pto2 = fmsData.ptoDriveEngagement != null && fmsData.ptoDriveEngagement.ptoEng != null && fmsData.ptoDriveEngagement.ptoEng.equals(1);

        fmsResultData.PTO_Power_Takeoff_Device = pto1 || pto2;

        fmsResultData.ActualEnginePercentTorque = fmsData.electronicEngineController1 != null && fmsData.electronicEngineController1.actEngTorque != null ? fmsData.electronicEngineController1.actEngTorque : 0;
        fmsResultData.ActualRetarderPercentTorque = fmsData.electronicRetarderController != null && fmsData.electronicRetarderController.torque != null ? fmsData.electronicRetarderController.torque : 0;
        fmsResultData.RetarderSelection = fmsData.electronicRetarderController != null && fmsData.electronicRetarderController.sel != null ? fmsData.electronicRetarderController.sel : 0;
        fmsResultData.RetarderTorqueMode = fmsData.electronicRetarderController != null && fmsData.electronicRetarderController.mode != null ? fmsData.electronicRetarderController.mode : 0;

        fmsResultData.TCO_Motion_Detected = fmsData.tachograph != null ? fmsData.tachograph.getStatus(0) : false;
        fmsResultData.TCO_Overspeed_Detected = fmsData.tachograph != null ? fmsData.tachograph.getStatus(1) : false;
        fmsResultData.TCO_Direction = fmsData.tachograph != null ? fmsData.tachograph.getStatus(2) : false;
        fmsResultData.TCO_Tachograph_Performance = fmsData.tachograph != null ? fmsData.tachograph.getStatus(3) : false;
        fmsResultData.TCO_Handling_Information = fmsData.tachograph != null ? fmsData.tachograph.getStatus(4) : false;
        fmsResultData.TCO_Tachograph_Event = fmsData.tachograph != null ? fmsData.tachograph.getStatus(5) : false;
        fmsResultData.TCO_Speed = fmsData.tachograph != null && fmsData.tachograph.vehSpeed != null ? fmsData.tachograph.vehSpeed : 0;

        fmsResultData.AftertreatmentDieselExhaustFluidTankLevel = fmsData.aftertreatment1DieselExhaustFluidTank1Info != null && fmsData.aftertreatment1DieselExhaustFluidTank1Info.level != null ? fmsData.aftertreatment1DieselExhaustFluidTank1Info.level : 0;
        // Both brake circuits need at least two pressure entries; a single entry leaves both
        // circuits at 0.
        fmsResultData.ServiceBrakeAirPressureCircuit1 = fmsData.airSupplyPressure != null && fmsData.airSupplyPressure.press != null && fmsData.airSupplyPressure.press.size() >= 2 && fmsData.airSupplyPressure.press.get(0) != null ? fmsData.airSupplyPressure.press.get(0) : 0;
        fmsResultData.ServiceBrakeAirPressureCircuit2 = fmsData.airSupplyPressure != null && fmsData.airSupplyPressure.press != null && fmsData.airSupplyPressure.press.size() >= 2 && fmsData.airSupplyPressure.press.get(1) != null ? fmsData.airSupplyPressure.press.get(1) : 0;

        if (fmsData.vehicleWeight != null && fmsData.vehicleWeight.weight != null) {

            // There are always five slots. Example: seven weights keep only the first five, three
            // weights leave slots 3 and 4 at 0.0, and null entries also stay 0.0.
            fmsResultData.Axle_Weight = new double[5];

            for (int i = 0; i < fmsData.vehicleWeight.weight.size() && i < fmsResultData.Axle_Weight.length; i++) {
                Double a = fmsData.vehicleWeight.weight.get(i);

                if (a != null) {
                    fmsResultData.Axle_Weight[i] = RoundHelper.round(a, 1);
                }
            }
        } else {
            fmsResultData.Axle_Weight = null;
        }

        fmsResultData.TellTaleStates = fmsData.fmsTellTaleStatus != null ? fmsData.fmsTellTaleStatus.Convert() : null;
        fmsResultData.GrossCombinationVehicleWeight = fmsData.combinationVehicleWeight != null && fmsData.combinationVehicleWeight.vehWeight != null ? fmsData.combinationVehicleWeight.vehWeight : 0;

        // Driver card ids pass through DriverCardNumberFix; a missing id hands it null.
        fmsResultData.TCO_Driver1_ID = DriverCardNumberFix.parseDriverCardString(fmsData.driverIdentification != null && fmsData.driverIdentification.nr != null && fmsData.driverIdentification.nr.size() >= 1 ? fmsData.driverIdentification.nr.get(0) : null);

        // Fewer than three tachograph entries leave the driver 1 fields untouched rather than
        // reset.
        if (fmsData.tachograph != null && fmsData.tachograph.driver1 != null && fmsData.tachograph.driver1.size() >= 3) {
            DriverDtcoData tdo = parseDriverDtcoData(fmsData.tachograph.driver1);
            fmsResultData.TCO_Driver_1_Present = tdo.driverPresent;
            fmsResultData.TCO_Driver_1_Work_Status = tdo.workStatus;
            fmsResultData.TCO_Driver_1_Time_Status = tdo.timeStatus;
        }

        fmsResultData.TCO_Driver2_ID = DriverCardNumberFix.parseDriverCardString(fmsData.driverIdentification != null && fmsData.driverIdentification.nr != null && fmsData.driverIdentification.nr.size() >= 2 ? fmsData.driverIdentification.nr.get(1) : null);

        // The same three-entry rule applies to driver 2.
        if (fmsData.tachograph != null && fmsData.tachograph.driver2 != null && fmsData.tachograph.driver2.size() >= 3) {
            DriverDtcoData tdo = parseDriverDtcoData(fmsData.tachograph.driver2);
            fmsResultData.TCO_Driver_2_Present = tdo.driverPresent;
            fmsResultData.TCO_Driver_2_Work_Status = tdo.workStatus;
            fmsResultData.TCO_Driver_2_Time_Status = tdo.timeStatus;
        }

        if (errorEventPubisher != null) {
            errorEventPubisher.notifyFmsEventListener(new ParserOKFmsEvent());
        }
    }
}
