/*
 * Gson model for a hardware test report: a timestamp plus one entry per test, bound to hyphenated
 * JSON keys such as can-loop-test that only @SerializedName can map.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import java.util.Date;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HardwareTest {

    @Expose
    @SerializedName("timestamp")
    public Date timestamp;
    @Expose
    @SerializedName("can-loop-test")
    public HardwareTestEntry canLoopTest;
    @Expose
    @SerializedName("d8-test")
    public HardwareTestEntry d8Test;
    @Expose
    @SerializedName("din3-test")
    public HardwareTestEntry din3Test;
    @Expose
    @SerializedName("rs232-echo-test")
    public HardwareTestEntry rs232Test;

}
