/*
 * Gson model for one FMS record from the box: a timestamp plus one nested object per data block,
 * each bound to a short JSON key through @SerializedName. Every nested field is a reference type,
 * so a block the JSON omits deserializes to null and callers must test each one before reading it.
 * Several types are shared with D8Data, such as TachographData under tco1 and DriverIdentification
 * under di.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import java.util.Date;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Fms {

    @Expose
    @SerializedName("timestamp")
    public Date timestamp;
    @Expose
    @SerializedName("vi")
    public VehicleIdentification vehicleIdentification;
    @Expose
    @SerializedName("dd")
    public DashDisplayData dashDisplayData;
    @Expose
    @SerializedName("tco1")
    public TachographData tachograph;
    /**
     * The key here is vdhr, whereas D8Data reads the same type from vhdr, so the two records do
     * not share this spelling.
     */
    @Expose
    @SerializedName("vdhr")
    public VehicleDistanceHighResolution vehicleDistanceHighResolution;
    @Expose
    @SerializedName("et1")
    public EngineTemperature engineTemperature;
    @Expose
    @SerializedName("eec1")
    public ElectronicEngineControllerData1 electronicEngineController1;
    @Expose
    @SerializedName("eec2")
    public ElectronicEngineControllerData2 electronicEngineController2;
    @Expose
    @SerializedName("vw")
    public VehicleWeight vehicleWeight;
    @Expose
    @SerializedName("hours")
    public EngineHours engineHours;
    @Expose
    @SerializedName("ccvs")
    public CruiseControlAndVehicleSpeedData cruiseControlAndVehicleSpeedData;
    @Expose
    @SerializedName("fms1")
    public FmsTellTaleStatus fmsTellTaleStatus;
    @Expose
    @SerializedName("serv")
    public ServiceInformation serviceInformation;
    @Expose
    @SerializedName("ptode")
    public PTODriveEngagement ptoDriveEngagement;
    @Expose
    @SerializedName("amb")
    public AmbientConditions ambientConditions;
    @Expose
    @SerializedName("cvw")
    public CombinationVehicleWeight combinationVehicleWeight;
    @Expose
    @SerializedName("di")
    public DriverIdentification driverIdentification;
    @Expose
    @SerializedName("lfe")
    public FuelEconomy fuelEconomy;
    @Expose
    @SerializedName("lfc")
    public FuelConsumption fuelConsumption;
    @Expose
    @SerializedName("hrlfc")
    public FuelConsumptionHighResolution fuelConsumptionHighResolution;
    @Expose
    @SerializedName("at1t1i")
    public Aftertreatment1DieselExhaustFluidTank1Info aftertreatment1DieselExhaustFluidTank1Info;
    /**
     * Key fms names the interface identity block, separate from the fms1 tell-tale block above.
     */
    @Expose
    @SerializedName("fms")
    public FmsInterfaceIdentityAndCapabilities fmsInterfaceIdentityAndCapabilities;
    @Expose
    @SerializedName("erc1")
    public ElectronicRetarderController electronicRetarderController;
    @Expose
    @SerializedName("air1")
    public AirSupplyPressure airSupplyPressure;

}
