/*
 * Gson-mapped system section of the truck box state: timestamp, ignition flag, uptime, system
 * version, serial number, an rdl value, the error list, the vehicle status and the event mask. All
 * values are boxed or object types, so a field missing from the JSON stays null.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

public class SystemState {

    @Expose
    @SerializedName("time")
    public Date time;

    @Expose
    @SerializedName("ignition_on")
    public Boolean ignitionOn;

    @Expose
    @SerializedName("uptime")
    public Integer uptime;

    @Expose
    @SerializedName("sys_vers")
    public String sysVers;

    @Expose
    @SerializedName("s/n")
    public String serial;


    @Expose
    @SerializedName("rdl")
    public Integer rdl;

    @Expose
    @SerializedName("errors")
    public ArrayList<TruckboxError> errors;

    @Expose
    @SerializedName("veh_stat")
    public String vehStat;

    @Expose
    @SerializedName("event_mask")
    public String eventMask;

}
