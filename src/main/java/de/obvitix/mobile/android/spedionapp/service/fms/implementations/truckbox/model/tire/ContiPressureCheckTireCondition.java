/*
 * Gson model of tire condition data as lists of leak rates, locations, pressures, temperatures and
 * nested state lists, each null when its key is missing.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.tire;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContiPressureCheckTireCondition {
    @Expose
    @SerializedName("leakRate")
    public List<Double> leakRate = null;
    @Expose
    @SerializedName("loc")
    public List<Integer> loc = null;
    @Expose
    @SerializedName("press")
    public List<Double> press = null;
    @Expose
    @SerializedName("states")
    public List<List<Integer>> states = null;
    @Expose
    @SerializedName("temp")
    public List<Double> temp = null;
}
