/*
 * Start and stop contract for every driving-interval generator. start(Date) also supplies a start
 * time that implementations may use or ignore.
 */
package de.obvitix.mobile.android.spedionapp.service.device.gps.intervall.driving;

import java.util.Date;

public interface IDrivingIntervalMsgGenerator {
    void start();

    void stop();

    void start(Date startDate);
}
