/*
 * Gson-mapped holder for one utc Date, parsed as UTC text when read through TruckBoxGsonBuilder.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Time {

    @Expose
    @SerializedName("utc")
    public Date utc;

}
