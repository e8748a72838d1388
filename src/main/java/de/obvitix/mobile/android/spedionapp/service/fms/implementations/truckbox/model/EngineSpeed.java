package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import k2.a_2;
import k2.c_2;

/**
 * A separate class from ElectronicEngineControllerData1, although both hold an engSpeed value;
 * D8Data uses this one.
 */
public class EngineSpeed {

    @a_2
    @c_2("engSpeed")
    public Double engSpeed;

}
