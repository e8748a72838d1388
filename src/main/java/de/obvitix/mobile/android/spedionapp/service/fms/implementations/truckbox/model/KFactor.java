/*
 * Gson model keeping the k-factor value as Object, so any JSON type is accepted.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KFactor {

    @Expose
    @SerializedName("k-factor")
    public Object kFactor;

}
