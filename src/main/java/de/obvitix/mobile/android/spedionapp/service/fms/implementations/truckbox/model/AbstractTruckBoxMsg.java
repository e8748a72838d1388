/*
 * Base for messages to the box: toJson serializes the runtime subclass object, subclass fields
 * included, using whatever settings the passed Gson carries.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.Gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class AbstractTruckBoxMsg {

    @Expose
    @SerializedName("datatype")
    public String datatype;

    public String toJson(Gson gson) {
        return gson.toJson(this);
    }
}
