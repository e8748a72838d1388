/*
 * Parameter object carrying what a tour value check may read: the tour and place under check, the
 * current driver and vehicle, vehicle management and FMS data, a translator for dialog texts,
 * trailer temperature info and an Android context. All fields are public and mutable. The
 * constructor only assigns them, so no value is checked for null here.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.check;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleManagementData;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureInfo;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;

public class TourValueCheckContext
{
    /**
     * The driver check uses tour, driver and translator. The trailer check uses tour,
     * placeToCheck, vehicleManagementData and translator. The additional check uses tour,
     * placeToCheck, fmsData, driver, vehicle and translator.
     */
    public TourMessage tour;
    public Place placeToCheck;
    public Driver driver;
    public Vehicle vehicle;
    public VehicleManagementData vehicleManagementData;
    public FmsData fmsData;
    public LanguageTranslator translator;
    public TrailerTemperatureInfo trailerTemperatureInfo;
    public ContextWrapper contextWrapper;

    public TourValueCheckContext(TourMessage tour, Place placeToCheck,
                                 Driver driver, Vehicle vehicle,
                                 VehicleManagementData vehicleManagementData,
                                 FmsData fmsData,
                                 LanguageTranslator translator,
                                 TrailerTemperatureInfo trailerTemperatureInfo,
                                 ContextWrapper contextWrapper)
    {
        this.tour = tour;
        this.placeToCheck = placeToCheck;
        this.driver = driver;
        this.vehicle = vehicle;
        this.vehicleManagementData = vehicleManagementData;
        this.fmsData = fmsData;
        this.translator = translator;
        this.trailerTemperatureInfo = trailerTemperatureInfo;
        this.contextWrapper = contextWrapper;
    }
}
