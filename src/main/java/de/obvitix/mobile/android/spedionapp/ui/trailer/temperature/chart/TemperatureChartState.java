/*
 * Holds the chart screen's mutable state in public fields that the activity reads and writes
 * directly. createFromSavedInstanceState and onSaveInstanceState use the same keys, so a state
 * saved into a Bundle can be rebuilt from it after recreation. The menu items are not saved and
 * must be found again when the options menu is created.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.chart;

import android.os.Bundle;
import android.view.MenuItem;

import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureGraphData;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.ArrayList;
import java.util.Date;

public class TemperatureChartState {

    public static final String TEMPERATURE_FRAGMENT_CUSTOM_NAMES = "TEMPERATURE_FRAGMENT_CUSTOM_NAMES";
    public static final String TEMPERATURE_FRAGMENT_START = "TEMPERATURE_FRAGMENT_START";
    public static final String TEMPERATURE_FRAGMENT_END = "TEMPERATURE_FRAGMENT_END";
    public static final String TEMPERATURE_FRAGMENT_CUSTOM_DATADEF = "TEMPERATURE_FRAGMENT_CUSTOM_DATADEF";
    public static final String TEMPERATURE_FRAGMENT_CUSTOM_BOOLEAN = "TEMPERATURE_FRAGMENT_CUSTOM_BOOLEAN";
    public static final String TEMPERATURE_FRAGMENT_FILTER_STATE = "TEMPERATURE_FRAGMENT_FILTER_STATE";
    public static final String TEMPERATURE_FRAGMENT_DATE_FILTER_STATE = "TEMPERATURE_FRAGMENT_DATE_FILTER_STATE";
    public static final String TEMPERATURE_FRAGMENT_DATA = "TEMPERATURE_FRAGMENT_DATA";

    public MenuItem timeSpanMenuItem;
    public MenuItem filterSpanMenuItem;

    public TrailerTemperatureGraphData graphData;
    /**
     * Both defaults are computed when the object is built, giving today 00:00 to tomorrow 00:00.
     */
    public Date start = DateUtilities.toDateAtMidnight(DateUtilities.getActDateTime());
    public Date end = DateUtilities.toDateAtMidnight(DateUtilities.addDays(DateUtilities.getActDateTime(), 1));
    /**
     * dataDef, customNames and customState are parallel by index: entry i of each describes the
     * same column.
     */
    public ArrayList<TemperatureChartViewController.TempDataDef> dataDef;
    public String[] customNames;
    public boolean[] customState;
    /**
     * True means the icon is tinted red because a non-default span or a column filter is active.
     */
    public boolean menuDateState = false;
    public boolean menuFilterState = false;

    public static TemperatureChartState createFromSavedInstanceState(Bundle savedInstanceState) {
        TemperatureChartState state = new TemperatureChartState();

        // Bundle.getLong returns 0 for a missing key, which would give the epoch as the date.
        state.start = new Date(savedInstanceState.getLong(TEMPERATURE_FRAGMENT_START));
        state.end = new Date(savedInstanceState.getLong(TEMPERATURE_FRAGMENT_END));
        state.customState = savedInstanceState.getBooleanArray(TEMPERATURE_FRAGMENT_CUSTOM_BOOLEAN);
        state.customNames = savedInstanceState.getStringArray(TEMPERATURE_FRAGMENT_CUSTOM_NAMES);
        state.dataDef = savedInstanceState.getParcelableArrayList(TEMPERATURE_FRAGMENT_CUSTOM_DATADEF);
        state.menuDateState = savedInstanceState.getBoolean(TEMPERATURE_FRAGMENT_DATE_FILTER_STATE);
        state.menuFilterState = savedInstanceState.getBoolean(TEMPERATURE_FRAGMENT_FILTER_STATE);
        state.graphData = savedInstanceState.getParcelable(TEMPERATURE_FRAGMENT_DATA);

        return state;
    }

    /**
     * Requires start and end to be non-null, because getTime is called on both.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong(TEMPERATURE_FRAGMENT_START, start.getTime());
        outState.putLong(TEMPERATURE_FRAGMENT_END, end.getTime());
        outState.putStringArray(TEMPERATURE_FRAGMENT_CUSTOM_NAMES, customNames);
        outState.putBooleanArray(TEMPERATURE_FRAGMENT_CUSTOM_BOOLEAN, customState);
        outState.putParcelableArrayList(TEMPERATURE_FRAGMENT_CUSTOM_DATADEF, dataDef);
        outState.putBoolean(TEMPERATURE_FRAGMENT_DATE_FILTER_STATE, menuDateState);
        outState.putBoolean(TEMPERATURE_FRAGMENT_FILTER_STATE, menuFilterState);
        outState.putParcelable(TEMPERATURE_FRAGMENT_DATA, graphData);
    }
}
