/*
 * Gson-mapped holder for the vin string, left null when the JSON lacks it.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VehicleIdentificationNumber {

    @Expose
    @SerializedName("vin")
    public String vin;
}
