/*
 * Gson model of additional tire condition data: a location list with external and requested
 * pressure lists, each null unless present in the JSON.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.tire;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContiPressureCheckTireCondition2 {
    @Expose
    @SerializedName("extPress")
    public List<Double> extPress = null;
    @Expose
    @SerializedName("loc")
    public List<Integer> loc = null;
    @Expose
    @SerializedName("reqPress")
    public List<Double> reqPress = null;
}
