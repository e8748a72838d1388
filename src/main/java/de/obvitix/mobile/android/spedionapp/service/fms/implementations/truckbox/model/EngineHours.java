/*
 * Gson model for the hours block in Fms, carrying engTotalHrs as a nullable Double.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EngineHours {

    @Expose
    @SerializedName("engTotalHrs")
    public Double engTotalHrs;
}
