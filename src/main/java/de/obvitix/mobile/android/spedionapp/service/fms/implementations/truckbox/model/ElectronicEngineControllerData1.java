/*
 * Gson model for the eec1 block in Fms: engSpeed as a Double and actEngTorque as an Integer, both
 * nullable.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ElectronicEngineControllerData1 {

    @Expose
    @SerializedName("engSpeed")
    public Double engSpeed;

    @Expose
    @SerializedName("actEngTorque")
    public Integer actEngTorque;
}
