/*
 * Lists the filter kinds that a view filter definition looks its filters up by.
 */
package de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition;

public enum DtcoViewFilterType
{
	DailyDriving, WeeklyDriving, DoubleWeeklyDriving, DrivingPause, WorkingPause, DailyRest, WeeklyRest, WeeklyWork, DailyWork, Summary
}
