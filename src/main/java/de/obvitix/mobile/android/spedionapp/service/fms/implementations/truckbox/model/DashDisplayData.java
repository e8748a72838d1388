/*
 * Gson model for the dd block in Fms, carrying fuelLevel as a nullable Double.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DashDisplayData {

    @Expose
    @SerializedName("fuelLevel")
    public Double fuelLevel;
}
