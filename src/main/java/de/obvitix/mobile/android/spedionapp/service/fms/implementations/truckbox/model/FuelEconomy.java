/*
 * Gson model for the lfe block in Fms, with rate and eco as nullable Doubles.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FuelEconomy {

    @Expose
    @SerializedName("rate")
    public Double rate;

    @Expose
    @SerializedName("eco")
    public Double eco;
}
