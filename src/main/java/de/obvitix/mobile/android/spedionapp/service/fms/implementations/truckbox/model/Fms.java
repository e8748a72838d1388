package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import java.util.Date;

import k2.a_2;
import k2.c_2;

/**
 * One timestamped set of vehicle values, each group in its own object. Any group not set stays
 * null, so readers must check each field before use.
 */
public class Fms {

    @a_2
    @c_2("timestamp")
    public Date timestamp;
    @a_2
    @c_2("vi")
    public VehicleIdentification vehicleIdentification;
    @a_2
    @c_2("dd")
    public DashDisplayData dashDisplayData;
    /**
     * TachographData is the same type D8Data uses, so both sources give one shape to read.
     */
    @a_2
    @c_2("tco1")
    public TachographData tachograph;
    @a_2
    @c_2("vdhr")
    public VehicleDistanceHighResolution vehicleDistanceHighResolution;
    @a_2
    @c_2("et1")
    public EngineTemperature engineTemperature;
    @a_2
    @c_2("eec1")
    public ElectronicEngineControllerData1 electronicEngineController1;
    @a_2
    @c_2("eec2")
    public ElectronicEngineControllerData2 electronicEngineController2;
    @a_2
    @c_2("vw")
    public VehicleWeight vehicleWeight;
    @a_2
    @c_2("hours")
    public EngineHours engineHours;
    /**
     * Use getStatus(index) on this group to test a single stats entry safely.
     */
    @a_2
    @c_2("ccvs")
    public CruiseControlAndVehicleSpeedData cruiseControlAndVehicleSpeedData;
    /**
     * Use Convert() on this group to turn the raw values into TellTaleState entries.
     */
    @a_2
    @c_2("fms1")
    public FmsTellTaleStatus fmsTellTaleStatus;
    @a_2
    @c_2("serv")
    public ServiceInformation serviceInformation;
    @a_2
    @c_2("ptode")
    public PTODriveEngagement ptoDriveEngagement;
    @a_2
    @c_2("amb")
    public AmbientConditions ambientConditions;
    @a_2
    @c_2("cvw")
    public CombinationVehicleWeight combinationVehicleWeight;
    @a_2
    @c_2("di")
    public DriverIdentification driverIdentification;
    @a_2
    @c_2("lfe")
    public FuelEconomy fuelEconomy;
    @a_2
    @c_2("lfc")
    public FuelConsumption fuelConsumption;
    @a_2
    @c_2("hrlfc")
    public FuelConsumptionHighResolution fuelConsumptionHighResolution;
    @a_2
    @c_2("at1t1i")
    public Aftertreatment1DieselExhaustFluidTank1Info aftertreatment1DieselExhaustFluidTank1Info;
    @a_2
    @c_2("fms")
    public FmsInterfaceIdentityAndCapabilities fmsInterfaceIdentityAndCapabilities;
    @a_2
    @c_2("erc1")
    public ElectronicRetarderController electronicRetarderController;
    @a_2
    @c_2("air1")
    public AirSupplyPressure airSupplyPressure;

}
