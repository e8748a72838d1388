/*
 * Holds one snapshot of vehicle readings as public fields that the Simple XML library maps to
 * optional attributes, and exposes them through IFmsData getters. Several getters choose between
 * parallel value sets: useD8Values and useGpsSpeed pick the D8_ fields or GPS speed over the plain
 * fields, and isConnectedToDTCOViaD8 decides whether the driver-slot queries read the D8_ or the
 * TCO_ fields. Freshness rests on Time_Parsing and the timeout flag through isDataActual, on which
 * isConnected, isConnectedToDTCO, isConnectedToFMS and hasValidD8Data all build. readDriverCard
 * chains these checks to get the slot-1 card number, optionally throwing LoginException at the
 * first failing stage.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.data;

import android.content.Context;
import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.IValueByXmlAttributeNameSelector;
import de.obvitix.mobile.android.spedionapp.model.tire.TireInfoForProcessing;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.util.reflection.ReflectionHelper;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.fms.ActivityType;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;
import de.obvitix.mobile.fms.model.FMSVersion;
import de.obvitix.mobile.fms.model.IFmsData;
import de.obvitix.mobile.fms.model.IGPSData;
import de.obvitix.mobile.fms.model.TellTaleState;

import java.io.Serializable;
import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Model object class for holding data which has been received from the
 * OBD-Modul
 */
@Root(strict = false)
public class FmsData implements Serializable, IFmsData, Cloneable, IValueByXmlAttributeNameSelector {

    private static final long serialVersionUID = -4696660304262583613L;

    @Attribute(required = false)
    public int ObvitixVehicleId; // Obvitix-ID des ausgewählten Fahrzeuges

    @Attribute(required = false)
    public double Fuel_Level; // Kraftstoffvorrat

    @Attribute(required = false)
    public double TripDistance; // Fahrstreckenabschnitt

    @Attribute(required = false)
    public double Total_Fuel_Consumption; // Gesamtkraftstoffverbrauch

    @Attribute(required = false)
    public int Engine_Percent_Load; // Motorlast als Prozentzahl

    @Attribute(required = false)
    public int GrossCombinationVehicleWeight; // Gesamtgewicht der Fahrzeugkombination (Zugfahrzeug + Anhänger)
    @Attribute(required = false)
    public int Engine_Temperature; // Motortemperatur
    /**
     * Private, so it is reached only through getTotalDistance when useD8Values is false, through
     * getFMSTotalDistance, or through setTotalDistance; hasFMSValues also tests it.
     */
    @Attribute(required = false)
    private double Total_Distance; // Gesamtdistanz des Fahrzeuges
    /**
     * Returned by getEngineSpeed only while useD8Values is false; otherwise D8_EngineSpeed is
     * used.
     */
    @Attribute(required = false)
    private double Engine_Speed; // Drehzahl
    @Attribute(required = false)
    public TellTaleState[] TellTaleStates;
    public boolean[] digitalInputs;
    /**
     * Not serialized; getVehicleSpeed reads its speed only when useGpsSpeed is set and useD8Values
     * is not.
     */
    public IGPSData gpsData;
    public TireInfoForProcessing tireInfo;
    @Attribute(required = false)
    public double Accelerator_Position;
    @Attribute(required = false)
    public boolean PTO_Power_Takeoff_Device;

    @Attribute(required = false)
    public Date Cangine_Run_Time; // Cangine Laufzeit
    @Attribute(required = false)
    public boolean Cruise_Control; // Tempomat ein/aus
    @Attribute(required = false)
    public boolean Brake;
    @Attribute(required = false)
    public boolean Clutch;
    @Attribute(required = false)
    public boolean FMS_Request_Allowed; // Ist FMS-Request erlaubt?
    @Attribute(required = false)
    public boolean FMS_Diagnose_Allowed; // Ist FMS-Diagnose erlaubt?

    @Override
    public double getAcceleratorPosition() {
        return Accelerator_Position;
    }

    @Override
    public boolean isPTOPowerTakeoffDeviceActive() {
        return PTO_Power_Takeoff_Device;
    }
    @Override
    public Date getTimestampOfFmsData() {
        // An external timestamp set through setTimeOfFmsDataExternal takes precedence; otherwise
        // the parse time is returned, which may itself be null.
        if (Time_Of_Fms_Data_External != null) {
            return Time_Of_Fms_Data_External;
        }

        return Time_Parsing;
    }
    @Attribute(required = false)
    public String IdentifierString;
    @Attribute(required = false)
    public String RAW_STRING_FROM_FMS;
    @Attribute(required = false)
    public String Adapter_Version; // Version des Adapters
    @Attribute(required = false)
    public String FMS_Version; // Version des FMS
    @Attribute(required = false)
    public String Vehicle_ID; // Fahrzeug-ID
    @Attribute(required = false)
    public String Vehicle_Identifier;
    @Attribute(required = false)
    public String Vehicle_Registration;
    @Attribute(required = false)
    public String trailer_Id; // ID des Anhängers
    /**
     * Boxed so that a missing value stays null rather than reading as 0.
     */
    @Attribute(required = false)
    public Double Fuel_Economy_Nullable;
    @Attribute(required = false)
    public Double Fuel_Rate_Nullable;

    @Attribute(required = false)
    public boolean TCO_Overspeed_Detected;
    @Attribute(required = false)
    public boolean TCO_Handling_Information;
    @Attribute(required = false)
    public boolean TCO_Tachograph_Performance;
    @Attribute(required = false)
    public boolean TCO_Motion_Detected;
    @Attribute(required = false)
    public boolean TCO_Tachograph_Event;
    @Attribute(required = false)
    public boolean TCO_Direction;
    @Attribute(required = false)
    public double TCO_Speed; // Tachograph
    @Attribute(required = false)
    public ActivityType TCO_Driver_1_Work_Status;
    @Attribute(required = false)
    public ActivityType TCO_Driver_2_Work_Status;
    /**
     * Boxed Boolean, so the non-D8 path of isDriverCardInSlot1 can return null; readDriverCard
     * uses Boolean.TRUE.equals so that null counts as no card.
     */
    @Attribute(required = false)
    public Boolean TCO_Driver_1_Present;
    @Attribute(required = false)
    public Boolean TCO_Driver_2_Present;
    @Attribute(required = false)
    public int TCO_Driver_1_Time_Status;
    @Attribute(required = false)
    public int TCO_Driver_2_Time_Status;
    @Attribute(required = false)
    public double Ambient_Temperature;
    @Attribute(required = false)
    public int ServiceBrakeAirPressureCircuit1;
    @Attribute(required = false)
    public String TCO_Driver1_ID; // Fahrerkarten-Nummer (Slot 1)
    @Attribute(required = false)
    public String TCO_Driver2_ID; // Fahrerkarten-Nummer (Slot 2)
    @Attribute(required = false)
    public Integer Service_Distance_Int;
    @Attribute(required = false)
    public String TCO_Driver1_Card_Type;
    @Attribute(required = false)
    public String TCO_Driver2_Card_Type;
    @Attribute(required = false)
    public int[] Axle_Tire_Count;
    @Attribute(required = false)
    public double Engine_Hours; // Motorlaufzeit
    @Attribute(required = false)
    public int K_Factor;
    @Attribute(required = false)
    public String Total_Distance_String;
    @Attribute(required = false)
    public int ActualEnginePercentTorque;
    @Attribute(required = false)
    public String Total_Fuel_Consumption_String;
    @Attribute(required = false)
    public int ActualRetarderPercentTorque;
    @Attribute(required = false)
    public double AftertreatmentDieselExhaustFluidTankLevel;
    @Attribute(required = false)
    public FMSManagerType Fms_Manager_Type;
    @Attribute(required = false)
    public int BrakeCount;
    @Attribute(required = false)
    public double RetarderSelection;
    @Attribute(required = false)
    public Boolean ignitionOn;
    @Attribute(required = false)
    public int RetarderTorqueMode;
    @Attribute(required = false)
    public String Fms_Adapter_Type;
    @Attribute(required = false)
    public String Fms_Adapter_Serial;
    @Attribute(required = false)
    public int ServiceBrakeAirPressureCircuit2;
    @Attribute(required = false)
    public double[] Axle_Weight;
    @Attribute(required = false)
    public String Fms_Adapter_Hardware_Version;
    @Attribute(required = false)
    public String Fms_Adapter_Software_Version;

    /**
     * Private; getVehicleSpeed returns it whenever useD8Values is set, ahead of GPS and plain
     * speed.
     */
    @Attribute(required = false)
    private double D8_VehicleSpeed;
    @Attribute(required = false)
    private double D8_TotalDistance;
    
    /*
     * Initialized with ActivityType.Undefined so that a value instead of null is returned.
     */
    @Attribute(required = false)
    public ActivityType D8_TCO_Driver_1_Work_Status = ActivityType.Undefined;
    /**
     * Same default as slot 1, so getD8TCODriver2WorkStatus returns Undefined until a value is
     * assigned.
     */
    @Attribute(required = false)
    public ActivityType D8_TCO_Driver_2_Work_Status = ActivityType.Undefined;
    /**
     * Primitive, so when isDriverCardInSlot1 takes the D8 path the result is autoboxed and never
     * null.
     */
    @Attribute(required = false)
    public boolean D8_TCO_Driver_1_Present;
    @Attribute(required = false)
    public boolean D8_TCO_Driver_2_Present;
    @Attribute(required = false)
    public int D8_TCO_Driver_1_Time_Status;
    @Attribute(required = false)
    public int D8_TCO_Driver_2_Time_Status;
    @Attribute(required = false)
    public String D8_TCO_Driver1_Card_Country;
    @Attribute(required = false)
    public String D8_TCO_Driver2_Card_Country;
    @Attribute(required = false)
    public String D8_TCO_Driver1_ID;
    @Attribute(required = false)
    public String D8_TCO_Driver2_ID;
    @Attribute(required = false)
    public String D8_TCO_Driver1_Card_Type;
    @Attribute(required = false)
    public String D8_TCO_Driver2_Card_Type;
    /**
     * hasValidD8Data requires this to be non-null, so while it is unset the driver-slot queries
     * use the TCO_ fields.
     */
    @Attribute(required = false)
    public Date D8_TCO_Time;
    @Attribute(required = false)
    private double D8_EngineSpeed;

    /**
     * getFMSVersion returns this default until a value is assigned or read from XML.
     */
    @Attribute(required = false)
    public FMSVersion FMS_Version_Type = FMSVersion.UNKOWN;

    /**
     * Switches getVehicleSpeed, getTotalDistance and getEngineSpeed to the D8_ fields; for speed
     * it wins over useGpsSpeed when both are set.
     */
    @Attribute(required = false)
    public boolean useD8Values = false;

    @Attribute(required = false)
    public boolean useGpsSpeed = false;

    /* Runtime-only fields, not serialized */
    private boolean isValueTimeouted = false;

    /**
     * isDriverDataTimedOut returns this flag only when isD8DtcoDataBetterThanFmsData is TRUE, and
     * isFmsDataTimeouted otherwise.
     */
    public boolean isD8DataTimeouted = false;

    public boolean isFmsDataTimeouted = false;

    /**
     * Three states: null leaves isConnectedToDTCOViaD8 to hasValidD8Data alone, FALSE forces the
     * TCO_ path, and TRUE still requires valid D8 data.
     */
    public Boolean isD8DtcoDataBetterThanFmsData = null;

    /**
     * Parse time that isDataActual measures freshness against; getDeviceTimeOfDataReceiving
     * returns it unchanged.
     */
    @Attribute(required = false)
    public Date Time_Parsing;

    @Attribute(required = false)
    public Date Time_Parsing_Real_Fms_From_Adapter;

    /**
     * Only stored and returned by its accessor pair; no decision in this class reads it.
     */
    @Attribute(required = false)
    private Date Time_Of_D8_Data_External;

    @Attribute(required = false)
    private Date Time_Of_Fms_Data_External;

    @Attribute(required = false)
    public String TCO_Driver1_Card_Country;

    @Attribute(required = false)
    public String TCO_Driver2_Card_Country;

    /**
     * Used by getVehicleSpeed only when neither useD8Values nor useGpsSpeed is set.
     */
    @Attribute(required = false)
    private double Vehicle_Speed;


    /**
     * Passes throwLoginException as false, so the three-argument overload never throws here; the
     * catch only satisfies the checked exception, and null means no card was found.
     */
    public static String readDriverCard(FmsData fmsData) {
        try {
            return FmsData.readDriverCard(fmsData, false, null);
        } catch (LoginException e) {
            return null;
        }
    }

    /**
     * Checks in order that fmsData is non-null, that data is fresh (isConnectedToDTCO) and that
     * slot 1 holds a card, then reads the number through getDriverCardNumberInSlot1. With
     * throwLoginException true, each failing stage throws its own localized message and context
     * must be non-null; with false, any failure returns null.
     */
    public static String readDriverCard(FmsData fmsData, boolean throwLoginException, ContextWrapper context) throws LoginException {

        // Driver Slot Zugriff
        String driverCard = null;
        if (fmsData != null) {
            if (fmsData.isConnectedToDTCO()) {
                if (Boolean.TRUE.equals(fmsData.isDriverCardInSlot1())) {
                    driverCard = fmsData.getDriverCardNumberInSlot1();
                }
                // Also reached when the slot flag is TRUE but the card number is empty, since
                // getDriverCardNumberInSlot1 maps "" to null.
                if (driverCard == null && throwLoginException) {
                    throw new LoginException(context.getString(R.string.login_via_din_error_no_card_in_slot_1));
                }
            } else if (throwLoginException) {
                throw new LoginException(CompanyBrandingHelper.replaceAppName(context, R.string.login_via_din_error_no_d8_connection));
            }
        } else if (throwLoginException) {
            throw new LoginException(context.getString(R.string.login_via_din_error_no_fms_connection));
        }

        return driverCard;

    }

    /**
     * A missing array or an index at or beyond its length reads as false; for example, length 3
     * with number 5 gives false.
     */
    public boolean getDigitalInput(int number) {
        return (digitalInputs != null && digitalInputs.length > number) ? digitalInputs[number] : false;
    }

    /**
     * Any nonzero value counts as set, so 2 and -1 both store true.
     */
    public void setDigitalInput(int number, int value) {
        setDigitalInput(number, value != 0);
    }

    /**
     * Grows the array to exactly number + 1 and keeps the earlier entries; for example, length 2
     * with number 4 gives length 5, with indices 2 and 3 false.
     */
    public void setDigitalInput(int number, boolean value) {
        if (digitalInputs == null) {
            digitalInputs = new boolean[number + 1];
        }
        // enlarge the array if the index is out of range
        if (digitalInputs.length <= number) {
            boolean[] enlarged = new boolean[number + 1];
            System.arraycopy(digitalInputs, 0, enlarged, 0, digitalInputs.length);
            digitalInputs = enlarged;
        }
        digitalInputs[number] = value;
    }

    @Override
    public Boolean isDriverCardInSlot1() {
        // Uses the same source choice as getDriverCardNumberInSlot1, so presence and card number
        // come from the same field set.
        if (isConnectedToDTCOViaD8()) {
            return D8_TCO_Driver_1_Present;
        }
        return TCO_Driver_1_Present;
    }

    @Override
    public double getVehicleSpeed() {
        // Order matters: the D8 value beats GPS, and GPS speed is 0 when no gpsData is attached.
        if (useD8Values) {
            return D8_VehicleSpeed;
        } else if (useGpsSpeed) {
            return gpsData != null ? gpsData.getSpeed() : 0;
        } else {
            return Vehicle_Speed;
        }
    }

    @Override
    public boolean isConnected() {
        // Connection here means only that the data is fresh; see isDataActual.
        return isDataActual();
    }

    @Override
    public double getTotalDistance() {
        if (useD8Values) {
            return D8_TotalDistance;
        } else {
            return Total_Distance;
        }
    }

    @Override
    public double getEngineSpeed() {
        if (useD8Values) {
            return D8_EngineSpeed;
        } else {
            return Engine_Speed;
        }
    }

    @Override
    public int[] getAxleTireCounts() {
        return Axle_Tire_Count;
    }

    /**
     * Always reads the TCO_ field, unlike isDriverCardInSlot2, which may switch to the D8_ field.
     */
    @Override
    public Boolean isTCODriver2Present() {
        return TCO_Driver_2_Present;
    }

    @Override
    public Boolean isTCODriver1Present() {
        return TCO_Driver_1_Present;
    }

    @Override
    public boolean isValueTimeouted() {
        return this.isValueTimeouted;
    }

    @Override
    public Boolean isDriverCardInSlot2() {
        if (isConnectedToDTCOViaD8()) {
            return D8_TCO_Driver_2_Present;
        }
        return TCO_Driver_2_Present;
    }

    @Override
    public ActivityType getTCODriver1WorkStatus() {
        return TCO_Driver_1_Work_Status;
    }
    
    @Override
    public ActivityType getD8TCODriver1WorkStatus() {
        return D8_TCO_Driver_1_Work_Status;
    }

    @Override
    public int getTCODriver1TimeStatus() {
        return TCO_Driver_1_Time_Status;
    }

    @Override
    public int getD8TCODriver1TimeStatus() {
        return D8_TCO_Driver_1_Time_Status;
    }

    @Override
    public boolean isD8TCODriver1Present() {
        return D8_TCO_Driver_1_Present;
    }

    /**
     * Reads the D8_ field regardless of isConnectedToDTCOViaD8; the same holds for the other
     * getDriver1_ and getDriver2_ accessors.
     */
    @Override
    public String getDriver1_Card_Type() {
        return D8_TCO_Driver1_Card_Type;
    }

    @Override
    public String getDriver1_ID() {
        return D8_TCO_Driver1_ID;
    }

    @Override
    public String getDriver1_Card_Country() {
        return D8_TCO_Driver1_Card_Country;
    }

    @Override
    public ActivityType getTCODriver2WorkStatus() {
        return TCO_Driver_2_Work_Status;
    }

    @Override
    public ActivityType getD8TCODriver2WorkStatus() {
        return D8_TCO_Driver_2_Work_Status;
    }

    @Override
    public int getTCODriver2TimeStatus() {
        return TCO_Driver_2_Time_Status;
    }

    @Override
    public int getD8TCODriver2TimeStatus() {
        return D8_TCO_Driver_2_Time_Status;
    }

    @Override
    public boolean isD8TCODriver2Present() {
        return D8_TCO_Driver_2_Present;
    }

    @Override
    public String getDriver2_Card_Type() {
        return D8_TCO_Driver2_Card_Type;
    }

    @Override
    public String getDriver2_ID() {
        return D8_TCO_Driver2_ID;
    }

    @Override
    public String getDriver2_Card_Country() {
        return D8_TCO_Driver2_Card_Country;
    }

    @Override
    public String getVehicleID() {
        return Vehicle_ID;
    }

    @Override
    public String getVehicle_Identifier() {
        return Vehicle_Identifier;
    }

    @Override
    public String getVehicle_Registration() {
        return Vehicle_Registration;
    }

    @Override
    public int getObvitixVehicleId() {
        return ObvitixVehicleId;
    }

    /**
     * Only an exactly empty string becomes null; whitespace and null pass through unchanged.
     */
    public String setEmptyStringToNull(String string) {
        return (string != null) && string.equals("") ? null : string;
    }

    /**
     * Joins the weights with " / " and cuts the trailing separator; for example, {7000.0, 8000.0}
     * gives "7000.0 / 8000.0". A null or empty array gives "", because Math.max keeps the end
     * index at 0.
     */
    public String getAxleWeightsString() {
        String axleWeightString = "";

        if (Axle_Weight != null) {
            StringBuilder sb = new StringBuilder();
            for (double number : Axle_Weight) {
                sb.append(number);
                sb.append(" / ");
            }
            axleWeightString = sb.substring(0, Math.max(0, sb.length() - 3));
        }

        return axleWeightString;
    }

    /**
     * true, wenn mindestens einer der hier gelisteten FMS-Werte gesetzt ist
     *
     * @return
     */
    public boolean hasFMSValues() {
        // Exact comparisons with zero over these four fields only; speed and engine speed do not
        // count.
        return Total_Distance != 0
                || Total_Fuel_Consumption != 0
                || Fuel_Level != 0

                || Engine_Hours != 0;

    }

    /**
     * Reads the D8 fields directly, whatever useD8Values says.
     */
    public boolean hasD8Values() {
        return getD8VehicleSpeed() != 0 ||
                getD8TotalDistance() != 0 ||
                getD8EngineSpeed() != 0;
    }

    @Override
    public boolean isFMSRequestAllowed() {
        return FMS_Request_Allowed;
    }

    @Override
    public boolean isFMSDiagnoseAllowed() {
        return FMS_Diagnose_Allowed;
    }

    @Override
    public boolean isBrakePressed() {
        return Brake;
    }

    @Override
    public boolean isClutchPressed() {
        return Clutch;
    }

    @Override
    public boolean isCruiseControlActive() {
        return Cruise_Control;
    }

    @Override
    public int getBrakeCount() {
        return BrakeCount;
    }

    @Override
    public Integer getServiceDistance() {
        return Service_Distance_Int;
    }

    public double getD8EngineSpeed() {
        return D8_EngineSpeed;
    }

    public void setD8EngineSpeed(double d8EngineSpeed) {
        D8_EngineSpeed = d8EngineSpeed;
    }

    public void setValueTimeouted(boolean value) {
        this.isValueTimeouted = value;
    }

    public double getD8VehicleSpeed() {
        return D8_VehicleSpeed;
    }

    public void setD8VehicleSpeed(double d8VehicleSpeed) {
        D8_VehicleSpeed = d8VehicleSpeed;
    }

    public double getD8TotalDistance() {
        return D8_TotalDistance;
    }

    public void setD8TotalDistance(double d8TotalDistance) {
        D8_TotalDistance = d8TotalDistance;
    }

    @Override
    public Date getD8TCOTime() {
        return D8_TCO_Time;
    }

    private boolean isDataActual() {
        // Needs a parse time that DateUtilities.isNewerThan accepts for a window of 1000 * 10;
        // setValueTimeouted(true) makes this false whatever the age.
        return Time_Parsing != null && DateUtilities.isNewerThan(Time_Parsing, 1000 * 10) && !isValueTimeouted;
    }

    /**
     * Returns the driver-number which is in the slot 1, or null if none is available.
     *
     * @return
     */
    public String getDriverCardNumberInSlot1() {
        // An empty ID becomes null, so callers such as readDriverCard treat it as no card.
        return isConnectedToDTCOViaD8() ? setEmptyStringToNull(D8_TCO_Driver1_ID) : setEmptyStringToNull(TCO_Driver1_ID);
    }

    /**
     * Returns the driver-number which is in the slot 2, or null if none is available.
     *
     * @return
     */
    public String getDriverCardNumberInSlot2() {
        return isConnectedToDTCOViaD8() ? setEmptyStringToNull(D8_TCO_Driver2_ID) : setEmptyStringToNull(TCO_Driver2_ID);
    }

    @Override
    public int getRetarderTorqueMode() {
        return RetarderTorqueMode;
    }

    @Override
    public int getActualEnginePercentTorque() {
        return ActualEnginePercentTorque;
    }

    @Override
    public int getActualRetarderPercentTorque() {
        return ActualRetarderPercentTorque;
    }

    /**
     * The primitive field is boxed, so this never returns null, unlike the nullable fuel getters.
     */
    @Override
    public Double getRetarderSelection() {
        return RetarderSelection;
    }

    @Override
    public double[] getAxleWeights() {
        return Axle_Weight;
    }

    /**
     * Sum of all axle weights
     *
     * @return value or 0 if not available
     */
    @Override
    public double getTotalAxelWeight() {
        // A null array gives 0, and so does an empty array because the loop adds nothing.
        if (Axle_Weight == null) {
            return 0;
        } else {
            double totalAxelWeight = 0;
            for (double axelWeight : Axle_Weight) {
                totalAxelWeight += axelWeight;
            }
            return totalAxelWeight;
        }
    }

    @Override
    public int getGrossCombinationVehicleWeight() {
        return GrossCombinationVehicleWeight;
    }

    @Override
    public double getEngineHours() {
        return Engine_Hours;
    }

    @Override
    public Date getDeviceTimeOfDataReceiving() {
        return Time_Parsing;
    }

    @Override
    public double getFuelLevel() {
        return Fuel_Level;
    }

    @Override
    public Double getFuelEconomy() {
        return Fuel_Economy_Nullable;
    }

    @Override
    public Double getFuelRate() {
        return Fuel_Rate_Nullable;
    }

    @Override
    public double getTripDistance() {
        return TripDistance;
    }

    @Override
    public double getTotalFuelConsumption() {
        return Total_Fuel_Consumption;
    }

    @Override
    public int getEnginePercentLoad() {
        return Engine_Percent_Load;
    }

    @Override
    public int getServiceBrakeAirPressureCircuit2() {
        return ServiceBrakeAirPressureCircuit2;
    }

    @Override
    public int getServiceBrakeAirPressureCircuit1() {
        return ServiceBrakeAirPressureCircuit1;
    }

    @Override
    public int getEngineTemperature() {
        return Engine_Temperature;
    }

    @Override
    public int getK_Factor() {
        return K_Factor;
    }

    @Override
    public boolean isTCOHandlingCurrentlyHandled() {
        return TCO_Handling_Information;
    }

    @Override
    public boolean isTCOTachographPerformanceAbnormal() {
        return TCO_Tachograph_Performance;
    }

    @Override
    public boolean isTCOMotionDetected() {
        return TCO_Motion_Detected;
    }

    @Override
    public boolean isTCOTachographEventCurrentlyActive() {
        return TCO_Tachograph_Event;
    }

    @Override
    public boolean isTCODirectionBackwards() {
        return TCO_Direction;
    }

    @Override
    public double getTCOSpeed() {
        return TCO_Speed;
    }

    @Override
    public boolean isTCOOverspeedDetected() {
        return TCO_Overspeed_Detected;
    }

    @Override
    public TellTaleState[] getTellTaleStates() {
        return TellTaleStates;
    }

    public Date getTimeOfFmsDataExternal() {
        return Time_Of_Fms_Data_External;
    }

    public void setTimeOfFmsDataExternal(Date timestamp) {
        Time_Of_Fms_Data_External = timestamp;
    }

    public Date getTimestampOfD8DataExternal() {
        return Time_Of_D8_Data_External;
    }

    public void setTimeOfD8DataExternal(Date timestamp) {
        Time_Of_D8_Data_External = timestamp;
    }

    /**
     * Shallow copy via clone()
     */
    public FmsData getClone() {
        // The class implements Cloneable and extends Object, so clone succeeds and the null branch
        // only satisfies the checked exception. The copy is shallow: digitalInputs, Axle_Weight,
        // gpsData and the other references are shared, so setDigitalInput on the clone changes the
        // original's array unless the array has to grow.
        try {
            return (FmsData) clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }


    @Override
    public String toString() {
        // Prefixes the simple class name to the field listing built by ReflectionHelper.
        return getClass().getSimpleName() + " - " + ReflectionHelper.getFieldsString(this, getClass());
    }

    public String toXml() {
        // On failure this returns the exception's localized message, which may be null, instead of
        // XML, so callers cannot tell the two apart by type.
        try {
            return SimpleXMLSerializer.serializeToString(this);
        } catch (Exception e) {
            return e.getLocalizedMessage();
        }
    }

    @Override
    public FMSVersion getFMSVersion() {
        return FMS_Version_Type;
    }

    public double getFMSTotalDistance() {
        return Total_Distance;
    }

    public double getFMSVehicleSpeed() {
        return Vehicle_Speed;
    }

    public void setFMSVehicleSpeed(double vehicleSpeed) {
        Vehicle_Speed = vehicleSpeed;
    }

    public void setTotalDistance(double totalDistance) {
        Total_Distance = totalDistance;
    }

    public void setEngineSpeed(double engineSpeed) {
        Engine_Speed = engineSpeed;
    }

    /**
     * Needs fresh data, a set D8 tachograph time and a positive D8 total distance; a distance of 0
     * counts as invalid.
     */
    public boolean hasValidD8Data() {
        return isDataActual() && D8_TCO_Time != null && getD8TotalDistance() > 0;
    }

    @Override
    public boolean isConnectedToDTCOViaD8() {
        // Combines the two: TRUE with valid data gives true, FALSE always gives false, and null
        // defers to hasValidD8Data.
        boolean isD8DtcoDataBetterThanFmsData = hasValidD8Data();

        if (this.isD8DtcoDataBetterThanFmsData != null) {
            isD8DtcoDataBetterThanFmsData = this.isD8DtcoDataBetterThanFmsData && isD8DtcoDataBetterThanFmsData;
        }

        return isD8DtcoDataBetterThanFmsData;
    }

    @Override
    public boolean isConnectedToDTCO() {
        return isConnected();
    }

    @Override
    public boolean isConnectedToFMS() {
        // getTotalDistance follows useD8Values, so with that flag set the FMS connection is tested
        // against the D8 distance.
        return isConnected() && getTotalDistance() > 0;
    }
    
    public boolean isDriverDataTimedOut() {
    	// Only an explicit TRUE selects the D8 timeout flag; null and FALSE both select the FMS
    	// timeout flag.
    	return isD8DtcoDataBetterThanFmsData != null && isD8DtcoDataBetterThanFmsData.booleanValue() ? isD8DataTimeouted : isFmsDataTimeouted;
    }

    @Override
    public IGPSData getGpsData() {
        return gpsData;
    }

    @Override
    public Double getAftertreatmentDieselExhaustFluidTankLevel() {
        return AftertreatmentDieselExhaustFluidTankLevel;
    }

    public TireInfoForProcessing getTireInfo() {
        return tireInfo;
    }

    @Override
    public Object getValueByXmlAttributeName(String xmlAttributeName, Context context) {
        // The context argument is not used; the lookup is delegated to ReflectionHelper with this
        // object and true.
        return ReflectionHelper.getValueByXmlAttributeName(xmlAttributeName, this, true);
    }
}
