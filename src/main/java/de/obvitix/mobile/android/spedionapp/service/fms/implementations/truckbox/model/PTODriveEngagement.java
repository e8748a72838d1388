package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import k2.a_2;
import k2.c_2;

public class PTODriveEngagement {

    /**
     * Boxed Integer so a missing state stays null rather than 0.
     */
    @a_2
    @c_2("ptoEng")
    public Integer ptoEng;
}
