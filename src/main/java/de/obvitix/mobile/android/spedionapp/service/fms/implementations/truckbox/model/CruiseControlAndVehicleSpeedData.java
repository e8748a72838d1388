package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import java.util.List;

import k2.a_2;
import k2.c_2;

public class CruiseControlAndVehicleSpeedData {

    @a_2
    @c_2("stats")
    public List<Integer> stats = null;

    @a_2
    @c_2("wheelSpeed")
    public Double wheelSpeed;

    /**
     * False for a null list, an index past the end, a null entry or a value below 1.
     */
    public boolean getStatus(int index) {
        return stats != null
                && stats.size() > index
                && stats.get(index) != null
                && stats.get(index) >= 1;
    }

}
