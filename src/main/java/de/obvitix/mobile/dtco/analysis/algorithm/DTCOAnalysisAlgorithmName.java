/*
 * Names the analysis algorithms as nine specific constants plus a tenth, All.
 */
package de.obvitix.mobile.dtco.analysis.algorithm;

public enum DTCOAnalysisAlgorithmName
{
    DailyDrivingTime,
    WeeklyDrivingTime,
    DoubleWeekDrivingTime,
    DrivingPause,
    DailyRest,
    WeeklyRest,
    WeeklyWorkTime,
    DailyWorkTime,
    WorkingPause,
    All;
}
