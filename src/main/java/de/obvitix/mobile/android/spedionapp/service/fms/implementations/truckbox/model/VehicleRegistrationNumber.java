/*
 * Gson-mapped registration number nr together with an rms string and a cp integer, each null when
 * absent.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VehicleRegistrationNumber {

    @Expose
    @SerializedName("nr")
    public String nr;

    @Expose
    @SerializedName("rms")
    public String rms;

    @Expose
    @SerializedName("cp")
    public Integer cp;
}
