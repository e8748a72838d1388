/*
 * Gson model for one D8 record: a timestamp plus nested sub-objects, each bound to a short JSON
 * key through @SerializedName and left null when the JSON omits that key. TachographData and
 * DriverIdentification are shared with Fms under the same keys tco1 and di.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import java.util.Date;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class D8Data  {

    @Expose
    @SerializedName("timestamp")
    public Date timestamp;
    @Expose
    @SerializedName("tco1")
    public TachographData tachographData;
    @Expose
    @SerializedName("td")
    public TimeData timeData;
    @Expose
    @SerializedName("engSpeed")
    public EngineSpeed engineSpeed;
    @Expose
    @SerializedName("k-factor")
    public KFactor kFactor;
    @Expose
    @SerializedName("vrn")
    public VehicleRegistrationNumber vehicleRegistrationNumber;
    @Expose
    @SerializedName("vin")
    public VehicleIdentificationNumber vehicleIdentificationNumber;
    @Expose
    @SerializedName("di")
    public DriverIdentification driverIdentification;
    /**
     * The key here is vhdr, whereas Fms reads the same type from vdhr.
     */
    @Expose
    @SerializedName("vhdr")
    public VehicleDistanceHighResolution vehicleDistanceHighResolution;
    @Expose
    @SerializedName("addInfo")
    public AddInfo addInfo;

}
