/*
 * Gson model for the lfc block in Fms, carrying totalFuelUsed as a nullable Double.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FuelConsumption {

    @Expose
    @SerializedName("totalFuelUsed")
    public Double totalFuelUsed;
}
