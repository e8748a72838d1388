package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import java.util.Date;

import k2.a_2;
import k2.c_2;

/**
 * Four test results under one timestamp; any entry stays null when not set.
 */
public class HardwareTest {

    @a_2
    @c_2("timestamp")
    public Date timestamp;
    @a_2
    @c_2("can-loop-test")
    public HardwareTestEntry canLoopTest;
    @a_2
    @c_2("d8-test")
    public HardwareTestEntry d8Test;
    @a_2
    @c_2("din3-test")
    public HardwareTestEntry din3Test;
    @a_2
    @c_2("rs232-echo-test")
    public HardwareTestEntry rs232Test;

}
