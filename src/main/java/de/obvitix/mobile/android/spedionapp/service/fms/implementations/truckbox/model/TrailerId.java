/*
 * Gson-mapped trailer identifier string with its timestamp, which TruckBoxGsonBuilder reads as UTC
 * text.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class TrailerId {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("timestamp")
    public Date timestamp;

}
