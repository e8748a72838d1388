/*
 * Turns one FmsData snapshot into rows for an info screen, each row being an AppInfoItem built
 * from a fixed English label, a label looked up from string resources, and the value as text with
 * its unit appended. The outer getInfos covers the general vehicle bus values, dashboard
 * tell-tales, the tachograph driver fields and the adapter and protocol version. The inner D8Info
 * view covers only the tachograph fields read over the D8 link. Both read the same public fmsdata
 * field, so whatever the caller has assigned there when getInfos runs is what gets shown.
 */
package de.obvitix.mobile.android.spedionapp.service.fms;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.ui.info.AppInfoItem;
import de.obvitix.mobile.android.spedionapp.ui.info.IAppInfoWithEnglishTitle;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.fms.model.TellTaleState;
import de.obvitix.mobile.fms.model.TellTaleStateId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable so a filled summary can be passed around as a whole; fmsdata and state are public
 * and set directly by whoever builds the summary.
 */
public class FmsSummary implements Serializable , IAppInfoWithEnglishTitle
{
    /**
     * Non-static inner class, so it reads the enclosing summary's fmsdata at the moment getInfos
     * runs. Because its constructor is private, instances only come from getD8Info. The enclosing
     * fmsdata must be set before getInfos is called.
     */
    public class D8Info implements IAppInfoWithEnglishTitle
    {
        private D8Info()
        {
        }

        @Override
        public List<AppInfoItem> getInfos(ContextWrapper context)
        {
            List<AppInfoItem> listOfTachoInfos = new ArrayList<AppInfoItem>();
            // A null D8 tachograph time is the only test for whether the D8 link delivers data;
            // every other D8 row depends on it, and otherwise the list holds just the single "not
            // connected" row.
            if (fmsdata.D8_TCO_Time != null)
            {
                listOfTachoInfos.add(new AppInfoItem("DTCO time", context.getString(R.string.lbl_info_fms_dtco_time),
                        DateUtilities.toString(fmsdata.D8_TCO_Time)));

                listOfTachoInfos.add(new AppInfoItem("DTCO odometer", context.getString(R.string.lbl_info_fms_dtco_odometer), fmsdata.getD8TotalDistance() + " km"));
                listOfTachoInfos.add(new AppInfoItem("DTCO vehicle speed", context.getString(R.string.lbl_info_fms_dtco_speed), fmsdata.getD8VehicleSpeed() + " km/h"));
                listOfTachoInfos.add(new AppInfoItem("DTCO engine speed", context.getString(R.string.lbl_info_fms_dtco_engine_speed), fmsdata.getD8EngineSpeed() + " rpm"));
                // Concatenating the boolean with an empty string renders it as "true" or "false".
                listOfTachoInfos.add(new AppInfoItem("Driver 1 present", context.getString(R.string.lbl_info_fms_driver_1_present), "" + fmsdata.D8_TCO_Driver_1_Present));
                // The card number and work state rows appear only for a present driver, so the
                // list has 6 to 10 rows. With both drivers present it has 10 rows: the time,
                // odometer, vehicle speed, engine speed, two presence flags, and two rows per
                // driver. With neither driver present it has 6.
                if (fmsdata.D8_TCO_Driver_1_Present)
                {
                    listOfTachoInfos.add(new AppInfoItem("DTCO driver 1 card number", context.getString(R.string.lbl_info_fms_driver_1_card_id), fmsdata.D8_TCO_Driver1_ID+ ""));
                    listOfTachoInfos.add(new AppInfoItem("DTCO drive 1 work state", context.getString(R.string.lbl_info_fms_driver_1_work_state), fmsdata.D8_TCO_Driver_1_Work_Status + ""));
                }
                listOfTachoInfos.add(new AppInfoItem("DTCO driver 2 present", context.getString(R.string.lbl_info_fms_driver_2_present),fmsdata.D8_TCO_Driver_2_Present + ""));
                if (fmsdata.D8_TCO_Driver_2_Present)
                {
                    listOfTachoInfos.add(new AppInfoItem("DTCO driver 2 number", context.getString(R.string.lbl_info_fms_driver_2_card_id), fmsdata.D8_TCO_Driver2_ID + ""));
                    listOfTachoInfos.add(new AppInfoItem("DTCO driver 2 work state", context.getString(R.string.lbl_info_fms_driver_2_work_state), fmsdata.D8_TCO_Driver_2_Work_Status  +""));
                }
            }
            else
            {
                // This row carries an empty value; the message itself is the label.
                listOfTachoInfos.add(new AppInfoItem("Device is not connected via D8 to the digital tachograph.", context.getString(R.string.lbl_info_fms_d8_not_connected), ""));
            }

            return listOfTachoInfos;
        }

        @Override
        public String getTitle(ContextWrapper context)
        {
            return context.getString(R.string.lbl_info_fms_D8_infos);
        }
    }

    /**
     * A fixed serialVersionUID keeps previously serialized summaries readable as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 7684016005876742429L;

    /**
     * A null value makes the outer getInfos return an empty list.
     */
    public FmsData fmsdata;
    public FmsManagerState state;


    /**
     * Returns a fresh view on every call; the view does not copy fmsdata, so it reflects later
     * reassignments of this summary's field.
     */
    public D8Info getD8Info(){
        return  new D8Info();
    }

    @Override
    public List<AppInfoItem> getInfos(ContextWrapper context)
    {
        // Stays empty, and is returned empty, when no FmsData has been assigned.
        List<AppInfoItem> listOfFmsInfos = new ArrayList<AppInfoItem>();
        if (fmsdata != null)
        {
            // In every row the first argument is the fixed English label, the second the localized
            // label and the third the value text with its unit.
            listOfFmsInfos.add(new AppInfoItem("FMS time", context.getString(R.string.lbl_info_fms_time), DateUtilities.toString(fmsdata.Time_Parsing_Real_Fms_From_Adapter)));
            listOfFmsInfos.add(new AppInfoItem("FMS speed ", context.getString(R.string.lbl_info_fms_speed), fmsdata.getVehicleSpeed() + " km/h"));
            listOfFmsInfos.add(new AppInfoItem("FMS", context.getString(R.string.lbl_info_fms_odometer), fmsdata.getTotalDistance() + " km"));
            listOfFmsInfos.add(new AppInfoItem("FMS fuel state", context.getString(R.string.lbl_info_fms_fuel_state), fmsdata.Fuel_Level + " %"));
            listOfFmsInfos.add(new AppInfoItem("FMS fuel consumption", context.getString(R.string.lbl_info_fms_fuel_consumption), fmsdata.Total_Fuel_Consumption + " l"));
            listOfFmsInfos.add(new AppInfoItem("FMS engine speed", context.getString(R.string.lbl_info_fms_engine_speed), fmsdata.getEngineSpeed() + " 1/min"));
            listOfFmsInfos.add(new AppInfoItem("FMS engine temperature", context.getString(R.string.lbl_info_fms_engine_temperature), fmsdata.Engine_Temperature + " °C"));
            listOfFmsInfos.add(new AppInfoItem("FMS engine hours ", context.getString(R.string.lbl_info_fms_engine_hours), fmsdata.Engine_Hours + " h"));
            listOfFmsInfos.add(new AppInfoItem("FMS Accelerator position", context.getString(R.string.lbl_info_accelerator_position), fmsdata.Accelerator_Position + " %"));
            listOfFmsInfos.add(new AppInfoItem("FMS PTO on", context.getString(R.string.lbl_info_fms_pto), "" + fmsdata.PTO_Power_Takeoff_Device));
            listOfFmsInfos.add(new AppInfoItem("FMS cruise control on", context.getString(R.string.lbl_info_fms_cruise_control), "" + fmsdata.Cruise_Control));
            listOfFmsInfos.add(new AppInfoItem("FMS clutch pushed", context.getString(R.string.lbl_info_fms_clutch),""+ fmsdata.Clutch));
            listOfFmsInfos.add(new AppInfoItem("FMS brake pushed", context.getString(R.string.lbl_info_fms_brake), ""+fmsdata.Brake));
            listOfFmsInfos.add(new AppInfoItem("FMS vehicle id", context.getString(R.string.lbl_info_fms_vehicle_id), ""+fmsdata.Vehicle_ID));
            // The per-axle values come preformatted from FmsData as one string; only the " kg"
            // suffix is added here.
            listOfFmsInfos.add(new AppInfoItem("FMS weight on axis 1/2/3/4/5", context.getString(R.string.lbl_info_fms_weight_axis), fmsdata.getAxleWeightsString() + " kg"));
            listOfFmsInfos.add(new AppInfoItem("FMS total axle weight", context.getString(R.string.lbl_info_fms_total_weight_axis), fmsdata.getTotalAxelWeight() + " kg"));
            listOfFmsInfos.add(new AppInfoItem("FMS service distance", context.getString(R.string.lbl_info_fms_service_distance), fmsdata.Service_Distance_Int + " km"));
            listOfFmsInfos.add(new AppInfoItem("Ambien temperature", context.getString(R.string.lbl_info_fms_ambient_temp), fmsdata.Ambient_Temperature + " °C"));
            listOfFmsInfos.add(new AppInfoItem("FMS fuel rate", context.getString(R.string.lbl_info_fms_fuel_rate), fmsdata.Fuel_Rate_Nullable + " Liter/h"));
            listOfFmsInfos.add(new AppInfoItem("FMS fuel economy", context.getString(R.string.lbl_info_fms_fuel_economy), fmsdata.Fuel_Economy_Nullable + " km/Liter"));
            // The trailer id is passed through as the value text without any unit or conversion.
            listOfFmsInfos.add(new AppInfoItem("Trailer id:", context.getString(R.string.lbl_info_fms_trailer_id), fmsdata.trailer_Id));
            listOfFmsInfos.add(new AppInfoItem("Actual Engine Percent Torque", context.getString(R.string.lbl_info_fms_actual_engine_percent_torque), fmsdata.ActualEnginePercentTorque + " %"));
            listOfFmsInfos.add(new AppInfoItem("Service Brake Air Pressure Circuit 2", context.getString(R.string.lbl_info_fms_brake_air_pressure_1), fmsdata.ServiceBrakeAirPressureCircuit1 + " kPa"));
            listOfFmsInfos.add(new AppInfoItem("Service Brake Air Pressure Circuit 1", context.getString(R.string.lbl_info_fms_brake_air_pressure_2), fmsdata.ServiceBrakeAirPressureCircuit2 + " kPa"));
            listOfFmsInfos.add(new AppInfoItem("Aftertreatment Diesel Exhaust Fluid Tank Level", context.getString(R.string.lbl_info_fms_after_treatment_level), fmsdata.AftertreatmentDieselExhaustFluidTankLevel + " %"));
            listOfFmsInfos.add(new AppInfoItem("Gross Combination Vehicle Weight", context.getString(R.string.lbl_info_fms_gross_combination_vehivle_weight), fmsdata.GrossCombinationVehicleWeight + " kg"));
            listOfFmsInfos.add(new AppInfoItem("Retarder Torque Mode", context.getString(R.string.lbl_info_fms_retarder_torque_mode), fmsdata.RetarderTorqueMode + ""));
            listOfFmsInfos.add(new AppInfoItem("Actual Retarder Percent Torque", context.getString(R.string.lbl_info_fms_actual_retarder_percent_torque), fmsdata.ActualRetarderPercentTorque + " %"));
            listOfFmsInfos.add(new AppInfoItem("Retarder Selection, non-engine", context.getString(R.string.lbl_info_fms_retarder_selection), fmsdata.RetarderSelection  + " %"));


            // The tell-tale row is added whenever the array is non-empty, even if every entry is
            // skipped below; in that case its value is an empty string.
            if(fmsdata.TellTaleStates != null && fmsdata.TellTaleStates.length > 0) {
                String activeTellTales = "";
                // Array index i corresponds to tell-tale ID i + 1, and that ID is the key into
                // TellTaleStateId.Ids. For example, an entry at index 4 that is neither Off nor
                // NotAvailable yields a line with the name for ID 5, then " (ID: 5) - ", then the
                // state name, ending with "\r\n".
                for (int i = 0;i < fmsdata.TellTaleStates.length; i++)
                {
                    TellTaleState val = fmsdata.TellTaleStates[i];
                    // Off and NotAvailable entries are left out, so only lit or otherwise reported
                    // lamps are listed.
                    if(val == TellTaleState.Off || val == TellTaleState.NotAvailable)
                    {
                        continue;
                    }
                    activeTellTales += TellTaleStateId.Ids.get(i + 1) + " (ID: " + (i+1) +")" + " - "  + fmsdata.TellTaleStates[i].name() + "\r\n";
                }
                listOfFmsInfos.add(new AppInfoItem("Drivers dashboad display states", context.getString(R.string.lbl_info_fms_tell_tale_states), activeTellTales));
            }

            // TCO_Driver_1_Present is compared with null: a null value omits the block entirely,
            // while false still yields the "present" row but no card or work-state rows.
            if(fmsdata!= null && fmsdata.TCO_Driver_1_Present != null){
                listOfFmsInfos.add(new AppInfoItem("DTCO driver 1 present", context.getString(R.string.lbl_info_fms_driver_1_present), fmsdata.TCO_Driver_1_Present + ""));
                if(fmsdata.TCO_Driver_1_Present){
                    listOfFmsInfos.add(new AppInfoItem("DTCO driver 1 card number", context.getString(R.string.lbl_info_fms_driver_1_card_id), fmsdata.TCO_Driver1_ID + ""));
                    listOfFmsInfos.add(new AppInfoItem("DTCO driver 1 work state", context.getString(R.string.lbl_info_fms_driver_1_work_state), fmsdata.TCO_Driver_1_Work_Status +""));
                }
            }
            if(fmsdata!= null && fmsdata.TCO_Driver_2_Present != null){
                listOfFmsInfos.add(new AppInfoItem("DTCO driver 2 present", context.getString(R.string.lbl_info_fms_driver_2_present), fmsdata.TCO_Driver_2_Present + ""));
                if(fmsdata.TCO_Driver_2_Present){
                    listOfFmsInfos.add(new AppInfoItem("DTCO driver 2 number", context.getString(R.string.lbl_info_fms_driver_2_card_id), fmsdata.TCO_Driver2_ID + ""));
                    listOfFmsInfos.add(new AppInfoItem("DTCO driver 2 work state", context.getString(R.string.lbl_info_fms_driver_2_work_state), fmsdata.TCO_Driver_2_Work_Status  +""));
                }
            }
            // Unlike the TCO blocks above, the D8 blocks add nothing when the driver is absent, so
            // no "present = false" row appears for D8.
            if(fmsdata != null && fmsdata.D8_TCO_Driver_1_Present){
                listOfFmsInfos.add(new AppInfoItem("D8 DTCO driver 1 present", context.getString(R.string.lbl_info_d8_tco_driver_1_present), fmsdata.D8_TCO_Driver_1_Present + ""));
                listOfFmsInfos.add(new AppInfoItem("D8 DTCO driver 1 card number", context.getString(R.string.lbl_info_d8_tco_driver_1_card_id), fmsdata.D8_TCO_Driver1_ID + ""));
                listOfFmsInfos.add(new AppInfoItem("D8 DTCO driver 1 work state", context.getString(R.string.lbl_info_d8_tco_driver_1_work_state), fmsdata.D8_TCO_Driver_1_Work_Status  +""));
            }

            if( fmsdata != null && fmsdata.D8_TCO_Driver_2_Present){
                listOfFmsInfos.add(new AppInfoItem("D8 DTCO driver 2 present", context.getString(R.string.lbl_info_d8_tco_driver_2_present), fmsdata.D8_TCO_Driver_2_Present + ""));
                listOfFmsInfos.add(new AppInfoItem("D8 DTCO driver 2 number", context.getString(R.string.lbl_info_d8_tco_driver_2_card_id), fmsdata.D8_TCO_Driver2_ID + ""));
                listOfFmsInfos.add(new AppInfoItem("D7 DTCO driver 2 work state", context.getString(R.string.lbl_info_d8_tco_driver_2_work_state), fmsdata.D8_TCO_Driver_2_Work_Status  +""));
            }

            listOfFmsInfos.add(new AppInfoItem("Version of FMS adapter", context.getString(R.string.lbl_info_fms_apapter_version), fmsdata.Adapter_Version));
            // An empty default keeps the row readable when the version type is null. For example,
            // a null type with FMS_Version 3 displays " (3)".
            String fmsVersion = "";
            if(fmsdata.FMS_Version_Type != null)
            {
                // Replaces the "UNKOWN" spelling produced by the version type's toString with
                // "UNKNOWN" for display.
                fmsVersion = fmsdata.FMS_Version_Type.toString().replace("UNKOWN", "UNKNOWN");
            }
            listOfFmsInfos.add(new AppInfoItem("FMS truck protocol version", context.getString(R.string.lbl_info_fms_truck_protocol_version), fmsVersion + " (" + fmsdata.FMS_Version + ")"));
            // This label is a literal German string rather than a resource, and input index 0 is
            // shown as "Digital Input 1".
            listOfFmsInfos.add(new AppInfoItem("Digital Input 1", "Digitaler Eingang 1", fmsdata.getDigitalInput(0)+""));

        }

        return listOfFmsInfos;
    }

    @Override
    public String getTitle(ContextWrapper context)
    {
        // The section title comes from resources, so it follows the device language.
        return context.getString(R.string.lbl_fms_section_header_values);
    }

}
