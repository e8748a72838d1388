/*
 * Holds the vehicles parsed from a "vehiclelist" XML element and offers lookups by name, number
 * plate and sub-category through CollectionHelper. The same class is stored under two preference
 * keys, one for all vehicles of the customer and one for trailers and load carriers, each with its
 * own load and save pair. Lookups go through the defaulting getters of Vehicle, so missing names
 * and plates compare as empty strings.
 */
package de.obvitix.mobile.android.spedionapp.model.data;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.AbstractResult;
import de.obvitix.mobile.android.spedionapp.util.collection.CollectionHelper;
import de.obvitix.mobile.android.spedionapp.util.collection.IPredicate;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "vehiclelist", strict = false)
// strict = false: unbekannte Elemente und Attribute in der xml werden ignoriert
public class VehicleList extends AbstractResult implements Serializable {
    private static final long serialVersionUID = 7201826847311228512L;

    public static VehicleList loadAllVehiclesOfCustomerFromPreference(ContextWrapper contextWrapper) {
        return PrefsHelper.loadObject(contextWrapper, "ALL_VEHICLES_OF_CUSTOMER_LOADED_IF_REQUIRED", null);
    }

    public static VehicleList loadTrailersAndLoadcarieresFromPreference(ContextWrapper contextWrapper) {
        return PrefsHelper.loadObject(contextWrapper, "VEHICLE_MANAGEMENT_TRAILERS_AND_LOADCARIERS", null);
    }

    /**
     * Inline list: each "vehicle" child sits directly under the root with no wrapper element, and
     * required = false accepts a list without vehicles.
     */
    @ElementList(entry = "vehicle", inline = true, required = false)
    private ArrayList<Vehicle> vehicles;

    /**
     * Starts with an empty list so that lookups work on an instance that was never filled.
     */
    public VehicleList() {
        vehicles = new ArrayList<Vehicle>();
    }

    /**
     * Matches on getSubCategory, so a vehicle without a sub-category is kept only when
     * allowedSubcategories contains "Zugmaschine"; the list passed in must not be null.
     */
    public ArrayList<Vehicle> getAllVehiclesWithSubcategorie(final List<String> allowedSubcategories) {
        return CollectionHelper.filter(vehicles, new IPredicate<Vehicle>() {
            @Override
            public boolean apply(Vehicle type) {
                return allowedSubcategories.contains(type.getSubCategory());
            }
        });
    }

    /**
     * Because getName turns a missing name into "", searching for "" finds the first unnamed
     * vehicle; with no match the result is whatever CollectionHelper.firstOrDefault gives.
     */
    public Vehicle getVehicleByName(final String name) {
        return CollectionHelper.firstOrDefault(vehicles, new IPredicate<Vehicle>() {

            @Override
            public boolean apply(Vehicle type) {
                return type.getName() != null && type.getName().equals(name);
            }
        });
    }

    /**
     * Same rules as getVehicleByName, applied to the plate and its "" default.
     */
    public Vehicle getVehicleByNumberplate(final String numberplate) {
        return CollectionHelper.firstOrDefault(vehicles, new IPredicate<Vehicle>() {

            @Override
            public boolean apply(Vehicle type) {
                return type.getNumberPlate() != null && type.getNumberPlate().equals(numberplate);
            }
        });
    }

    /**
     * Returns the backing list itself, so a caller's changes alter this object.
     */
    public ArrayList<Vehicle> getVehicles() {
        return vehicles;
    }

    public void saveAllVehiclesOfCustomerAsPreference(ContextWrapper contextWrapper) {
        PrefsHelper.saveObject(contextWrapper, "ALL_VEHICLES_OF_CUSTOMER_LOADED_IF_REQUIRED", this);
    }

    public void saveTrailersAndLoadcarieresAsPreference(ContextWrapper contextWrapper) {
        PrefsHelper.saveObject(contextWrapper, "VEHICLE_MANAGEMENT_TRAILERS_AND_LOADCARIERS", this);
    }

    /**
     * Uses the given list as the backing list without copying it.
     */
    public void setVehicles(ArrayList<Vehicle> vehicles) {
        this.vehicles = vehicles;
    }
}
