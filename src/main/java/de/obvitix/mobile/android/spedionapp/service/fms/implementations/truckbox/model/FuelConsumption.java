package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import k2.a_2;
import k2.c_2;

public class FuelConsumption {

    /**
     * Boxed Double so a missing total stays null rather than 0.
     */
    @a_2
    @c_2("totalFuelUsed")
    public Double totalFuelUsed;
}
