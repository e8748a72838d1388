package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import java.util.Date;

import k2.a_2;
import k2.c_2;

/**
 * One timestamped snapshot whose groups stay null when not set. TachographData,
 * DriverIdentification and VehicleDistanceHighResolution are the same types Fms uses.
 */
public class D8Data  {

    @a_2
    @c_2("timestamp")
    public Date timestamp;
    @a_2
    @c_2("tco1")
    public TachographData tachographData;
    @a_2
    @c_2("td")
    public TimeData timeData;
    @a_2
    @c_2("engSpeed")
    public EngineSpeed engineSpeed;
    @a_2
    @c_2("k-factor")
    public KFactor kFactor;
    @a_2
    @c_2("vrn")
    public VehicleRegistrationNumber vehicleRegistrationNumber;
    @a_2
    @c_2("vin")
    public VehicleIdentificationNumber vehicleIdentificationNumber;
    @a_2
    @c_2("di")
    public DriverIdentification driverIdentification;
    @a_2
    @c_2("vhdr")
    public VehicleDistanceHighResolution vehicleDistanceHighResolution;
    @a_2
    @c_2("addInfo")
    public AddInfo addInfo;

}
