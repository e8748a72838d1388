/*
 * Gson model for the ptode block in Fms, carrying ptoEng as a nullable Integer.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PTODriveEngagement {

    @Expose
    @SerializedName("ptoEng")
    public Integer ptoEng;
}
