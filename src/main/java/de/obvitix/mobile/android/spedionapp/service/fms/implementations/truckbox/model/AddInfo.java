/*
 * Gson model wrapping the JSON array under key addInfo as an integer list, null when absent.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddInfo {

    @Expose
    @SerializedName("addInfo")
    public List<Integer> addInfo;
}
