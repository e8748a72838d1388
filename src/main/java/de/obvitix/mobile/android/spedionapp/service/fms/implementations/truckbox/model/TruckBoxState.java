/*
 * Gson-mapped truck box state that groups the connection, GSM, system and validity sections;
 * getGsmInfo delegates to the GSM section.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import android.content.ContextWrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TruckBoxState {

    @Expose
    @SerializedName("conn")
    public ConnectionState connectionState;

    @Expose
    @SerializedName("gsm")
    public GsmState gsmState;

    @Expose
    @SerializedName("sys")
    public SystemState systemState;

    @Expose
    @SerializedName("valid")
    public Valid valid;

    public String getGsmInfo(ContextWrapper ctx) {
        // Falls back to a fixed text when the gsm section is missing.
        return gsmState != null ? gsmState.getGmsInfo(ctx) : "No state available";
    }
}
