/*
 * Gson model for the hrlfc block in Fms, carrying fuelUsed as a nullable Double.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FuelConsumptionHighResolution {

    @Expose
    @SerializedName("fuelUsed")
    public Double fuelUsed;
}
