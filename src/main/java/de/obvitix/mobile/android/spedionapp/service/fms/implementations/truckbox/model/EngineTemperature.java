/*
 * Gson model for the et1 block in Fms, carrying engTemp as a nullable Integer.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EngineTemperature {

    @Expose
    @SerializedName("engTemp")
    public Integer engTemp;
}
