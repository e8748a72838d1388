/*
 * Names the driving-interval strategies that DrivingIntervalMsgGeneratorFactory can build from a
 * stored preference.
 */
package de.obvitix.mobile.android.spedionapp.service.device.gps.intervall.driving;

public enum DrivingIntervalGeneratorType {
    TimerDrivingIntervall,
    GpsDirectionDrivingIntervall,
    TimerAndGpsDirectionDrivingIntervall,
    NoDrivingIntervall
}
