package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import k2.a_2;
import k2.c_2;

public class EngineHours {

    /**
     * Boxed Double so missing engine hours stay null rather than 0.
     */
    @a_2
    @c_2("engTotalHrs")
    public Double engTotalHrs;
}
