/*
 * RDLInfo subclass that adds the raw download bytes read from JSON key Data.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RDLData extends RDLInfo {

    @Expose
    @SerializedName("Data")
    public byte[] data;

}
