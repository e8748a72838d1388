/*
 * Gson model holding two string lists from keys nr and ims; either stays null when its key is
 * missing.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DriverIdentification {

    @Expose
    @SerializedName("nr")
    public List<String> nr;

    @Expose
    @SerializedName("ims")
    public List<String> ims;

}
