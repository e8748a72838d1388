/*
 * Gson model for one test's status, with success and running as Booleans that stay null when
 * absent.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HardwareTestEntry {

    @Expose
    @SerializedName("success")
    public Boolean success;
    @Expose
    @SerializedName("running")
    public Boolean running;

}
