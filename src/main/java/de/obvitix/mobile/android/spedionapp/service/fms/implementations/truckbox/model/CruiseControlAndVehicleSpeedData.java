/*
 * Gson model for the ccvs block in Fms: a list of status integers and a wheel speed.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CruiseControlAndVehicleSpeedData {

    @Expose
    @SerializedName("stats")
    public List<Integer> stats = null;

    @Expose
    @SerializedName("wheelSpeed")
    public Double wheelSpeed;

    /**
     * True only when the list exists, holds the index and that entry is non-null and at least 1;
     * e.g. stats [0, 2] gives false for 0, true for 1 and false for 5.
     */
    public boolean getStatus(int index) {
        return stats != null
                && stats.size() > index
                && stats.get(index) != null
                && stats.get(index) >= 1;
    }

}
