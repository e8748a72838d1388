/*
 * Gson-mapped list of weight values as Doubles; it stays null when the JSON has no weight key.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VehicleWeight {

    @Expose
    @SerializedName("weight")
    public List<Double> weight = null;
}
