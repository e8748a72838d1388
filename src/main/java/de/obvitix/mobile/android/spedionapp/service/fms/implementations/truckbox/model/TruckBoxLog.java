/*
 * Gson-mapped log payload: a datatype string plus text read from the JSON key contents.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TruckBoxLog {

    @Expose
    @SerializedName("datatype")
    public String datatype;

    @Expose
    @SerializedName("contents")
    public String content;
}
