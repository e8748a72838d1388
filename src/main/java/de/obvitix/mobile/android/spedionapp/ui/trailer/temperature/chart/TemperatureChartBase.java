/*
 * Declares an empty abstract class that has no members or behaviour.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.chart;

public abstract class TemperatureChartBase {

}
