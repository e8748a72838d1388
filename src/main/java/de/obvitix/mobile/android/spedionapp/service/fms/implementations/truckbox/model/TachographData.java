/*
 * Gson-mapped tachograph reading made of status flags, two per-driver integer lists and the
 * vehicle speed; getStatus reads one flag out of stats.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TachographData {

    @Expose
    @SerializedName("stats")
    public List<Integer> stats;

    @Expose
    @SerializedName("driver1")
    public List<Integer> driver1;

    @Expose
    @SerializedName("driver2")
    public List<Integer> driver2;

    @Expose
    @SerializedName("vehSpeed")
    public Double vehSpeed;

    /**
     * Returns true only when index stat exists and holds 1 or more; a null list, a list that is
     * too short, or a null element yields false.
     */
    public boolean getStatus(int stat) {
        if (stats == null || stats.size() <= stat || stats.get(stat) == null)
            return false;
        return stats.get(stat) >= 1;
    }
}
