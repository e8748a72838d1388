/*
 * Gson model for a GNSS position: lat and lon are kept as strings as received, qual as an Integer
 * and hdop as a Double.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Position {

    @Expose
    @SerializedName("lat")
    public String lat;
    @Expose
    @SerializedName("lon")
    public String lon;
    @Expose
    @SerializedName("qual")
    public Integer qual;
    @Expose
    @SerializedName("hdop")
    public Double hdop;
}
