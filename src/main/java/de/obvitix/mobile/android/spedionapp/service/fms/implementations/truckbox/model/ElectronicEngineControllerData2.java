package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import k2.a_2;
import k2.c_2;

public class ElectronicEngineControllerData2 {

    /**
     * Boxed fields so each value can be null independently of the other.
     */
    @a_2
    @c_2("accPedalPos")
    public Double accPedalPos;

    @a_2
    @c_2("engLoad")
    public Integer engLoad;
}
