/*
 * Converts a JSON data set from the Pritalia box into the app's FmsData. parseFmsData(String)
 * deserializes the JSON with ObvitixDataSet.fromJson and hands any non-null set to parse. parse
 * creates one FmsData, returns null when box status is missing, and fills the FMS and D8 sections
 * only when the box status reports that link as connected. Both section parsers write into the
 * same object and each stamps the parse times; most missing vendor values fall back to 0, 0.0 or
 * false. Small static helpers convert nullable D8 numbers.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.pritalia;

import com.pritalia.app.spedionintegration.mqttmodel.BoxStatusData;
import com.pritalia.app.spedionintegration.mqttmodel.D8Data;
import com.pritalia.app.spedionintegration.mqttmodel.ObvitixDataSet;

import de.obvitix.mobile.android.spedionapp.service.fms.IFmsParser;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.parser.Cangine2TokenConverterDefintion;
import de.obvitix.mobile.android.spedionapp.service.fms.util.DriverCardNumberFix;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.fms.ActivityType;
import de.obvitix.mobile.base.utils.round.RoundHelper;
import de.obvitix.mobile.fms.model.FMSVersion;

/**
 * Has no fields, so a single instance can be reused; PritaliaFmsManager keeps one per manager.
 */
public class PritaliaFmsParser implements IFmsParser {

    public PritaliaFmsParser() {
    }


    /**
     * Returns null either when fromJson yields null or when parse rejects the set for missing box
     * status.
     */
    @Override
    public FmsData parseFmsData(String pData) {
        //parse json-string here and create new DataSet
        ObvitixDataSet dataSet = ObvitixDataSet.fromJson(pData);

        //if dataset is parsed, parse and return FmsData
        if (dataSet != null) {
            return parse(dataSet);
        } else {
            return null;
        }
    }

    public static FmsData parse(ObvitixDataSet pDataSet) {
        FmsData result=new FmsData();

        BoxStatusData boxStatus = pDataSet.getBoxStatusData();
        // Without box status neither connection flag can be read, so the whole record is rejected
        // rather than returned empty.
        if (boxStatus == null) {
            LogEx.e("Box Status data is null");
            return null;
        }

        // If neither link is connected, a blank FmsData is returned, and this class sets no
        // Time_Parsing on it.
        if (boxStatus.isFmsConnected()) {
            parseFmsData(pDataSet.getFmsData(), result);
        }

        if (boxStatus.isD8Connected()) {
            parseD8Data(pDataSet.getD8Data(), result);
        }

        return result;
    }

    /**
     * Parses the FMS-Values to FmsData Object used by obvitix app
     * @param pFmsData incoming data from Pritalia
     * @param pFmsDataToFill data to fill
     * @return filled FmsData object or null
     */
    public static FmsData parseFmsData(
            com.pritalia.app.spedionintegration.mqttmodel.FmsData pFmsData,
            FmsData pFmsDataToFill) {
        // A missing section leaves the target untouched, including its timestamps.
        if (pFmsData == null) {
            return pFmsDataToFill; //return incoming FmsData if no data has arrived
        }

        pFmsDataToFill.Time_Parsing = DateUtilities.getActDateTime();
        pFmsDataToFill.Time_Parsing_Real_Fms_From_Adapter = DateUtilities.getActDateTime();


        //regular pids from cangine2
        pFmsDataToFill.setFMSVehicleSpeed(pFmsData.getWheelBasedSpeed() != null ? pFmsData.getWheelBasedSpeed() : 0);
        //be aware of the range and resolution
        pFmsDataToFill.Total_Fuel_Consumption = pFmsData.getEngineTotalFuelUsed()!= null ? RoundHelper.round(pFmsData.getEngineTotalFuelUsed(), 1) : 0.0;
        // Overwrites the low-resolution value from the line above only when the high-resolution
        // reading exists, keeping three decimals instead of one.
        pFmsDataToFill.Total_Fuel_Consumption = pFmsData.getHighResolutionEngineTotalFuelUsed()!= null ? RoundHelper.round(pFmsData.getHighResolutionEngineTotalFuelUsed(), 3) : pFmsDataToFill.Total_Fuel_Consumption; //take high resolution value, when available
        // intValue() truncates before the division, so a reading of 1234567 m gives 1234.567 km;
        // an absent reading yields 0.0 rather than keeping a previous distance.
        pFmsDataToFill.setTotalDistance(pFmsData.getHighResolutionTotalVehicleDistance() != null ? RoundHelper.round(pFmsData.getHighResolutionTotalVehicleDistance().intValue() / 1000.0, 3) : 0.0); //from m to km

        pFmsDataToFill.Accelerator_Position = pFmsData.getAcceleratorPedalPosition1()!= null ? RoundHelper.round(pFmsData.getAcceleratorPedalPosition1(), 1) : 0.0;
        pFmsDataToFill.Ambient_Temperature = pFmsData.getAmbientAirTemperature()!= null ? RoundHelper.round(pFmsData.getAmbientAirTemperature(), 1) : 0.0;
        pFmsDataToFill.Brake = pFmsData.getBrakeSwitch()!= null ? pFmsData.getBrakeSwitch() : false;
        pFmsDataToFill.Clutch = pFmsData.getClutchSwitch()!= null ? pFmsData.getClutchSwitch() : false;

        pFmsDataToFill.Cruise_Control = pFmsData.getCruiseControlActive()!= null ? pFmsData.getCruiseControlActive() : false;
        pFmsDataToFill.TCO_Direction = pFmsData.getDirectionIndicator()!= null ? pFmsData.getDirectionIndicator() : false;
        pFmsDataToFill.Engine_Temperature = pFmsData.getEngineCoolantTemperature()!= null ? pFmsData.getEngineCoolantTemperature() : 0;
        pFmsDataToFill.Engine_Hours = pFmsData.getEngineHoursOfOperation()!= null ? RoundHelper.round(pFmsData.getEngineHoursOfOperation(), 2) : 0.0;
        pFmsDataToFill.setEngineSpeed(pFmsData.getEngineSpeed()!= null ? pFmsData.getEngineSpeed() : 0);
        pFmsDataToFill.Fuel_Level = pFmsData.getFuelLevel1()!= null ? RoundHelper.round(pFmsData.getFuelLevel1(), 1) : 0.0;
        pFmsDataToFill.Fuel_Rate_Nullable = pFmsData.getFuelRate()!= null ? RoundHelper.round(pFmsData.getFuelRate(), 1) : 0.0;
        pFmsDataToFill.Fuel_Economy_Nullable =pFmsData.getInstantaneousFuelEconomy()!= null ? RoundHelper.round(pFmsData.getInstantaneousFuelEconomy(), 1) : 0.0;
        pFmsDataToFill.TCO_Motion_Detected =  pFmsData.getVehicleMotion()!= null ? pFmsData.getVehicleMotion() : false;
        pFmsDataToFill.TCO_Overspeed_Detected = pFmsData.getVehicleOverspeed()!= null ? pFmsData.getVehicleOverspeed() : false;

        //no Trailer Status
        //no Trailer Speed

        pFmsDataToFill.ActualEnginePercentTorque = pFmsData.getActualEnginePercentTorque()!= null ? pFmsData.getActualEnginePercentTorque() : 0;
        pFmsDataToFill.Engine_Percent_Load = pFmsData.getEnginePercentLoadAtCurrentSpeed()!= null ?
                pFmsData.getEnginePercentLoadAtCurrentSpeed() : 0;

        // Only a PTO state of exactly 5 counts as engaged; any other state, or null, gives false.
        pFmsDataToFill.PTO_Power_Takeoff_Device = pFmsData.getStatePTO()!=null ? pFmsData.getStatePTO() == 5 : false;

        // Unlike most fields, service distance, vehicle ID and version are copied as delivered,
        // without a default.
        pFmsDataToFill.Service_Distance_Int = pFmsData.getServiceDistance();
        //set vehicle identification
        pFmsDataToFill.Vehicle_ID = pFmsData.getVehicleIdentification();

        pFmsDataToFill.FMS_Version = pFmsData.getSwVersionSupproted();
        // Must follow the assignment above, because the version type is derived from the string
        // just stored.
        pFmsDataToFill.FMS_Version_Type =  FMSVersion.parse(pFmsDataToFill.FMS_Version);

        //prefer the engaged flag when it is available
        pFmsDataToFill.PTO_Power_Takeoff_Device = pFmsData.getAtLeastOnePTOEngaged()!= null ? pFmsData.getAtLeastOnePTOEngaged() : pFmsDataToFill.PTO_Power_Takeoff_Device;

        pFmsDataToFill.TCO_Handling_Information = pFmsData.getHandlingInformation()!= null ? pFmsData.getHandlingInformation() : false;
        pFmsDataToFill.TCO_Tachograph_Performance = pFmsData.getTachographPerformance()!= null ? pFmsData.getTachographPerformance() : false;
        pFmsDataToFill.TCO_Speed = pFmsData.getTachographVehicleSpeed()!= null ? pFmsData.getTachographVehicleSpeed() : 0.0;

        //Axle Weights
        if (pFmsData.getAxleLocation()!= null && pFmsData.getAxleWeight()!=null) {
            // The array is allocated only when the target has none. A reused target therefore
            // keeps the weights of other axles, but via parse the target is always new, so one
            // slot is filled.
            if (pFmsDataToFill.Axle_Weight == null) {
                pFmsDataToFill.Axle_Weight = new double[5];
            }
            int axleLocation = pFmsData.getAxleLocation();
            // Locations outside 0..4 are skipped instead of raising an index exception.
            if (axleLocation >= 0 && axleLocation < pFmsDataToFill.Axle_Weight.length) {
                pFmsDataToFill.Axle_Weight[axleLocation] = RoundHelper.round(pFmsData.getAxleWeight(), 1);
            }
        }
        pFmsDataToFill.TCO_Tachograph_Event = pFmsData.getSystemEvent()!= null ? pFmsData.getSystemEvent() : false;

        // Driver work states go through the Cangine2 token converter, while the D8 section uses
        // ActivityType.parse.
        pFmsDataToFill.TCO_Driver1_ID = DriverCardNumberFix.parseDriverCardString(pFmsData.getDriver1Identification());
        pFmsDataToFill.TCO_Driver_1_Present = pFmsData.getDriver1Card()!= null ? pFmsData.getDriver1Card() : false;
        pFmsDataToFill.TCO_Driver_1_Time_Status = pFmsData.getDriver1TimeRelStates()!= null ? pFmsData.getDriver1TimeRelStates() : 0;
        pFmsDataToFill.TCO_Driver_1_Work_Status = Cangine2TokenConverterDefintion.getActivityType(pFmsData.getDriver1WorkingState());

        pFmsDataToFill.TCO_Driver2_ID = DriverCardNumberFix.parseDriverCardString(pFmsData.getDriver2Identification());
        pFmsDataToFill.TCO_Driver_2_Present = pFmsData.getDriver2Card()!= null ? pFmsData.getDriver2Card() : false;
        pFmsDataToFill.TCO_Driver_2_Time_Status = pFmsData.getDriver2TimeRelStates()!= null ? pFmsData.getDriver2TimeRelStates() : 0;
        pFmsDataToFill.TCO_Driver_2_Work_Status = Cangine2TokenConverterDefintion.getActivityType(pFmsData.getDriver2WorkingState());

        return pFmsDataToFill;
    }


    /**
     * Only exactly 1 is true; null, 0 or any other number gives false.
     */
    public static boolean intToBool(Integer pValue) {
        return pValue !=null && pValue == 1;
    }

    /**
     * Maps null to 0 so it can be stored in primitive int fields.
     */
    public static int integerToInt(Integer pValue) {
        return pValue !=null ? pValue : 0;
    }

    /**
     * Rounds to one decimal, for example 87.46 becomes 87.5; null yields 0.
     */
    public static double floatToDouble(Float pValue) {
        return pValue !=null ? RoundHelper.round(pValue, 1) : 0;
    }

    public static FmsData parseD8Data(
            D8Data pD8Data,
            FmsData pFmsDataToFill) {
        // As with the FMS section, a missing D8 block changes nothing.
        if (pD8Data == null) {
            return pFmsDataToFill; //return incoming FmsData if no data has arrived
        }

        // When both links are connected, this runs after the FMS section, so the stored parse
        // times reflect the D8 pass.
        pFmsDataToFill.Time_Parsing = DateUtilities.getActDateTime();
        pFmsDataToFill.Time_Parsing_Real_Fms_From_Adapter = DateUtilities.getActDateTime();


        // Driver IDs, TCO time and vehicle identifiers are copied as received, with no null
        // default.
        pFmsDataToFill.D8_TCO_Driver1_ID = pD8Data.getTcoDriver1Id();
        pFmsDataToFill.D8_TCO_Driver2_ID = pD8Data.getTcoDriver2Id();

        pFmsDataToFill.D8_TCO_Driver_1_Present = intToBool(pD8Data.getD8TcoDriver1Present());
        pFmsDataToFill.D8_TCO_Driver_1_Time_Status = integerToInt(pD8Data.getD8TcoDriver1TimeStatus());
        pFmsDataToFill.D8_TCO_Driver_1_Work_Status = ActivityType.parse(pD8Data.getD8TcoDriver1WorkStatus());

        pFmsDataToFill.D8_TCO_Driver_2_Present = intToBool(pD8Data.getD8TcoDriver2Present());
        pFmsDataToFill.D8_TCO_Driver_2_Time_Status = integerToInt(pD8Data.getD8TcoDriver2TimeStatus());
        pFmsDataToFill.D8_TCO_Driver_2_Work_Status = ActivityType.parse(pD8Data.getD8TcoDriver2WorkStatus());

        pFmsDataToFill.D8_TCO_Time = pD8Data.getTcoTime();

        // Speeds and total distance pass through floatToDouble, so absent values read as 0.0 and
        // present ones keep one decimal.
        pFmsDataToFill.setD8VehicleSpeed(floatToDouble(pD8Data.getD8VehicleSpeed()));
        pFmsDataToFill.setD8EngineSpeed(floatToDouble(pD8Data.getD8EngineSpeed()));
        pFmsDataToFill.setD8TotalDistance(floatToDouble(pD8Data.getD8TotalDistance()));

        // Trip distance uses the same one-decimal rounding and 0 fallback as the setters above.
        pFmsDataToFill.TripDistance = floatToDouble(pD8Data.getTripDistance());
        pFmsDataToFill.Vehicle_Identifier = pD8Data.getVehicleIdentifier();
        pFmsDataToFill.Vehicle_Registration = pD8Data.getVehicleRegistration();

        return pFmsDataToFill;
    }

}
