package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import java.util.Date;

import k2.a_2;
import k2.c_2;

/**
 * One timestamped position set; each part stays null when not set.
 */
public class Gnss {

    @a_2
    @c_2("timestamp")
    public Date timestamp;
    @a_2
    @c_2("time")
    public Time time;
    @a_2
    @c_2("pos")
    public Position pos;
    @a_2
    @c_2("alt")
    public Altitude altitude;
    @a_2
    @c_2("speed")
    public Speed speed;
    @a_2
    @c_2("course")
    public Course course;
    @a_2
    @c_2("sat")
    public Satellites satellites;

}
