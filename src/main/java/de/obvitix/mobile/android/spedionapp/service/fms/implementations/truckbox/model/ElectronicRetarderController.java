/*
 * Gson model for the erc1 block in Fms, with torque and mode as Integers and sel as a Double, each
 * null when absent.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ElectronicRetarderController {

    @Expose
    @SerializedName("torque")
    public Integer torque;

    @Expose
    @SerializedName("mode")
    public Integer mode;

    @Expose
    @SerializedName("sel")
    public Double sel;
}
