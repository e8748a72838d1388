package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import k2.a_2;
import k2.c_2;

public class ElectronicEngineControllerData1 {

    /**
     * Boxed fields so each value can be null independently of the other.
     */
    @a_2
    @c_2("engSpeed")
    public Double engSpeed;

    @a_2
    @c_2("actEngTorque")
    public Integer actEngTorque;
}
