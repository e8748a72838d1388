/*
 * Top-level Gson model bundling the tire data: four pressure-check sections and two tire-condition
 * sections are nested objects mapped from snake_case keys, next to a timestamp kept as an unparsed
 * string. Any section absent from the JSON stays null, so readers must check each one before use.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.tire;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TireInfoTruckbox {
    @Expose
    @SerializedName("cpc_gpc")
    public ContiPressureCheckGraphicalPositionConfiguration     cpcGpc;
    @Expose
    @SerializedName("cpc_sc")
    public ContiPressureCheckSystemConfiguration                cpcSc;
    @Expose
    @SerializedName("cpc_ss")
    public ContiPressureCheckSystemStatus                       cpcSs;
    @Expose
    @SerializedName("cpc_ttm")
    public ContiPressureCheckTTMSensorData                      cpcTtm;
    @Expose
    @SerializedName("timestamp")
    public String                                               timestamp;
    @Expose
    @SerializedName("tc")
    public ContiPressureCheckTireCondition                      tc;
    @Expose
    @SerializedName("tc2")
    public ContiPressureCheckTireCondition2                     tc2;
}
