/*
 * Gson model of the graphical position configuration: three integer lists, graphPos, loc and
 * ttmId, each left null when its key is missing from the JSON.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.tire;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContiPressureCheckGraphicalPositionConfiguration {
    @Expose
    @SerializedName("graphPos")
    public List<Integer> graphPos = null;
    @Expose
    @SerializedName("loc")
    public List<Integer> loc = null;
    @Expose
    @SerializedName("ttmId")
    public List<Integer> ttmId = null;
}
