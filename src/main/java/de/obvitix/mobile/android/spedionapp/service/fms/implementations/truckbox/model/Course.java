package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import k2.a_2;
import k2.c_2;

/**
 * Holds the course as Object, with no numeric type enforced.
 */
public class Course {

    @a_2
    @c_2("deg")
    public Object deg;
}
