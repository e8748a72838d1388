/*
 * Selects the period an item covers: day, week, double week or month.
 */
package de.obvitix.mobile.dtco.analysis.data.result.summary;

public enum SummaryType
{
	Daily, Week, DoubleWeek, Month
}
