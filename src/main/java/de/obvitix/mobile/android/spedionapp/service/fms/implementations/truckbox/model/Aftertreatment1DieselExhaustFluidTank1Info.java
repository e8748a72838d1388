/*
 * Gson model for the at1t1i block in Fms, holding its level as a nullable Double.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Aftertreatment1DieselExhaustFluidTank1Info {

    @Expose
    @SerializedName("level")
    public Double level;
}
