/*
 * Gson model whose deg value is kept as Object, so any JSON type is accepted.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Course {

    @Expose
    @SerializedName("deg")
    public Object deg;
}
