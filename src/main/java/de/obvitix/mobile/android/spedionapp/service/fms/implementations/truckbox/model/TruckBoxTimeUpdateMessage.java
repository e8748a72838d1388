/*
 * Message that carries a time to the truck box, tagged with the TIME_UPDATE data type; serialized
 * through TruckBoxGsonBuilder, the time is written as UTC text.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth.TruckBoxDataType;

import java.util.Date;

public class TruckBoxTimeUpdateMessage extends AbstractTruckBoxMsg {

    @Expose
    @SerializedName("time")
    public Date time;

    public TruckBoxTimeUpdateMessage(Date time) {
        this.datatype = TruckBoxDataType.TIME_UPDATE;
        this.time = time;
    }
}
