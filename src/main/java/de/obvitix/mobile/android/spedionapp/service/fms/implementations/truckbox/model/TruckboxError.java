/*
 * Gson-mapped error entry of the system state: time, code, count, module and message. code and
 * count are primitives, so a value missing from the JSON reads as zero.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class TruckboxError {

    @Expose
    @SerializedName("time")
    public Date time;

    @Expose
    @SerializedName("code")
    public int code;

    @Expose
    @SerializedName("count")
    public long count;

    @Expose
    @SerializedName("module")
    public String module;

    @Expose
    @SerializedName("msg")
    public String msg;

}
