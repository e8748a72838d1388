/*
 * Holds the latest readings for one vehicle or trailer as optional XML elements: door, motion,
 * coupling and ignition flags, four temperatures with set points and custom names, fuel level,
 * extra key/value entries and a timestamp. The vehicle is either parsed from XML or attached later
 * through setTrailer, and getVehicle picks whichever is available. The four state fields are not
 * mapped from XML, so they stay null until assigned.
 */
package de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature;

import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.livedata.TemperatureLiveDataStateWithInfo;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.AbstractResult;
import de.obvitix.mobile.android.spedionapp.ui.trailer.IVehicleWithPinAndSubcategory;
import de.obvitix.mobile.base.utils.datetime.UTCISO8601Date;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class TrailerTemperatureInfo extends AbstractResult implements Serializable {

    private static final long serialVersionUID = -1958135063280318079L;

    /**
     * Boxed types are used throughout, so any element missing from the response stays null rather
     * than defaulting to false or 0.
     */
    @Element(required = false)
    public Boolean IsDoorOneOpen;
    @Element(required = false)
    public Boolean IsDoorTwoOpen;
    @Element(required = false)
    public Double Temp1;
    @Element(required = false)
    public Double Temp2;
    @Element(required = false)
    public Double Temp3;
    @Element(required = false)
    public Double Temp4;
    @Element(required = false)
    public Double SetPoint1;
    @Element(required = false)
    public Double SetPoint2;
    @Element(required = false)
    public Double SetPoint3;
    @Element(required = false)
    public Double SetPoint4;
    @Element(required = false)
    public UTCISO8601Date Timestamp;
    @Element(required = false)
    public Boolean IsInMotion;
    @Element(required = false)
    public Double FuelLevel;
    @Element(required = false)
    public Boolean IsCoupled;
    @Element(required = false)
    public Boolean IsIgnitionOn;
    @Element(required = false)
    public String Temp1CustomName;
    @Element(required = false)
    public String Temp2CustomName;
    @Element(required = false)
    public String Temp3CustomName;
    @Element(required = false)
    public String Temp4CustomName;

    @ElementList(entry = "TrailerTemperatureAdditional", name = "Additionals", required = false)
    public ArrayList<TrailerTemperatureAdditional> Additionals;

    /**
     * The field name matches the element name Vehicle, and although the field is private the
     * annotation still lets the parser fill it.
     */
    @Element(required = false)
    private Vehicle Vehicle;
    /**
     * Not annotated, so it is never parsed; only setTrailer assigns it.
     */
    private IVehicleWithPinAndSubcategory trailer;

    public TemperatureLiveDataStateWithInfo Temp1State;
    public TemperatureLiveDataStateWithInfo Temp2State;
    public TemperatureLiveDataStateWithInfo Temp3State;
    public TemperatureLiveDataStateWithInfo Temp4State;

    /**
     * Each of these three accessors returns null when no Vehicle was parsed or set, without
     * consulting trailer.
     */
    public Integer getVehicleId() {
        if (Vehicle != null) {
            return Vehicle.getID();
        }
        return null;
    }

    public String getVehicleName() {
        if (Vehicle != null) {
            return Vehicle.getName();
        }
        return null;
    }

    public String getVehicleNumberPlate() {
        if (Vehicle != null) {
            return Vehicle.getNumberPlate();
        }
        return null;
    }

    /**
     * Prefers the parsed Vehicle over trailer and returns null only when both are unset.
     */
    public IVehicleWithPinAndSubcategory getVehicle() {
        if(this.Vehicle != null){
            return Vehicle;
        }
        return trailer;
    }

    public void setTrailer(IVehicleWithPinAndSubcategory trailer) {
        this.trailer = trailer;
    }

    /**
     * Replaces the parsed vehicle; passing null makes getVehicle fall back to trailer.
     */
    public void setVehicle(Vehicle vehicle) {
        this.Vehicle = vehicle;
    }
}
