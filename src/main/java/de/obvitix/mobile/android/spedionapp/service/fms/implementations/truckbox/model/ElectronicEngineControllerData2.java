/*
 * Gson model for the eec2 block in Fms, with accPedalPos as a Double and engLoad as an Integer.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ElectronicEngineControllerData2 {

    @Expose
    @SerializedName("accPedalPos")
    public Double accPedalPos;

    @Expose
    @SerializedName("engLoad")
    public Integer engLoad;
}
