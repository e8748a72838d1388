/*
 * Gson model for one positioning record: a timestamp plus nested time, position, altitude, speed,
 * course and satellite objects, each bound to its JSON key and null when that key is absent.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import java.util.Date;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Gnss {

    @Expose
    @SerializedName("timestamp")
    public Date timestamp;
    @Expose
    @SerializedName("time")
    public Time time;
    @Expose
    @SerializedName("pos")
    public Position pos;
    @Expose
    @SerializedName("alt")
    public Altitude altitude;
    @Expose
    @SerializedName("speed")
    public Speed speed;
    @Expose
    @SerializedName("course")
    public Course course;
    @Expose
    @SerializedName("sat")
    public Satellites satellites;

}
