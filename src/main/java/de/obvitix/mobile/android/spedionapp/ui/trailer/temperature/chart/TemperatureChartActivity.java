/*
 * Shows a trailer's temperature history as a chart for one chosen time span, and lets the user
 * change that span and pick which data columns are visible. The vehicle identifier and trailer id
 * come from the launching intent. Drawing is handed to TemperatureChartViewController. Everything
 * that must survive recreation (span, loaded data, column filter, icon tint flags) lives in a
 * TemperatureChartState that the activity reads and writes directly. onStart either redraws cached
 * data or starts a background load, a new span from the time-period dialog triggers a reload, and
 * the filter dialog passes the chosen columns to the view controller.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.chart;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import de.obvitix.mobile.android.base.model.datetimepicker.ObvitixTimePeriodDialogBundleStorage;
import de.obvitix.mobile.android.base.ui.ObvitixTimePeriodDialogFragment;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureGraphData;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexErrorCode;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.service.tire.RestfulSimpexInfoRetriever;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.ModifiableThemeActivity;
import de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.livedata.TemperatureLiveDataActivity;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.Date;
import java.util.List;

public class TemperatureChartActivity extends AbstractDataServiceClient
        implements ObvitixTimePeriodDialogFragment.OnTimePeriodDialogListener {

    private String vehicleIdentifier;
    /**
     * Falls back to 0 when the intent carries no trailer id, and is passed to every load request.
     */
    private int currentTrailerId;

    private TemperatureChartViewController temperatureChartViewController;
    private TemperatureChartState temperatureChartState;

    @Override
    protected String getActionBarTitle() {
        return vehicleIdentifier + " " + getString(R.string.temperature_chart);
    }

    /**
     * Each call starts a new task and earlier ones are not cancelled, so whichever task finishes
     * last decides what is shown and stored in the state.
     */
    public void loadTemperatures(Date start, Date end, int trailerId) {
        new TrailerTemperatureGraphDataLoadingTask().execute(new TempDataRequest(start, end, trailerId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tempchartactivity);

        vehicleIdentifier = getIntent().getStringExtra(TemperatureLiveDataActivity.EXTRA_SELECTED_VEHICLE_IDENTIFIER);
        currentTrailerId = getIntent().getIntExtra(TemperatureLiveDataActivity.EXTRA_SELECTED_VEHICLE_TRAILER_OR_LOAD_CARRIER_ID, 0);

        // Created before the state is restored, because restored column definitions are pushed
        // into it straight away.
        temperatureChartViewController = new TemperatureChartViewController(this);

        // After recreation the saved state is reused, but nothing is drawn here; onStart redraws
        // the saved graph data or reloads it.
        if (savedInstanceState != null) {
            temperatureChartState = TemperatureChartState.createFromSavedInstanceState(savedInstanceState);

            if (temperatureChartState.dataDef != null) {
                temperatureChartViewController.setTempDataDefs(temperatureChartState.dataDef);
            }
        } else {
            // A fresh state starts with the span from today 00:00 to tomorrow 00:00.
            temperatureChartState = new TemperatureChartState();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.trailer_temperature_chart, menu);

        // The menu items are kept in the state so later tint changes can reach them; they stay
        // null until the menu is created.
        temperatureChartState.timeSpanMenuItem = menu.findItem(R.id.action_time_selection);
        temperatureChartState.filterSpanMenuItem = menu.findItem(R.id.action_filter);

        // Reapplies the red or white tint from the saved flags, so a restored screen keeps its
        // highlighted icons.
        setMenuItemColor(temperatureChartState.menuDateState, temperatureChartState.timeSpanMenuItem);
        setMenuItemColor(temperatureChartState.menuFilterState, temperatureChartState.filterSpanMenuItem);

        // The reset-zoom icon is always tinted white, because this flag is never true.
        boolean selectedFilter = false;
        MenuItem mutableAction = menu.findItem(R.id.action_reset_zoom);
        setMenuItemColor(selectedFilter, mutableAction);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        switch (id) {
            case R.id.action_time_selection:
                // The dialog opens on the current span, allows at most 8 days and hides the 14-day
                // button; the chosen span comes back through onTimePeriodChosen.
                ObvitixTimePeriodDialogBundleStorage bundleStorage = new ObvitixTimePeriodDialogBundleStorage();
                bundleStorage.setTitle(getString(R.string.select_timespan));
                bundleStorage.setStart(temperatureChartState.start);
                bundleStorage.setEnd(temperatureChartState.end);
                bundleStorage.set14DaysButton(false);
                bundleStorage.setMaxDays(8);
                ObvitixTimePeriodDialogFragment
                        .getInstance(bundleStorage)
                        .show(getSupportFragmentManager(), "TimePeriod");
                return true;
            case R.id.action_filter:
                showChoiceMenuDialog();
                return false;

            case R.id.action_reset_zoom:
                temperatureChartViewController.resetZoom();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * A false state tints the icon white and a true state tints it red; a null item is ignored,
     * for example before the menu exists.
     */
    private void setMenuItemColor(boolean mutableMenuItemState, MenuItem mutableMenuItem) {
        if (mutableMenuItem != null) {
            if (!mutableMenuItemState) {
                ModifiableThemeActivity.tintMenuIcon(
                        getContext(),
                        mutableMenuItem,
                        DarkModeHelper.getColorRessourceIdFromAttribute(getContext(), R.attr.white));
            } else {
                ModifiableThemeActivity.tintMenuIcon(
                        getContext(),
                        mutableMenuItem,
                        DarkModeHelper.getColorRessourceIdFromAttribute(getContext(), R.attr.red));
            }
        }
    }

    /**
     * Tints the time icon white only when the span equals today 00:00 to tomorrow 00:00, computed
     * from the current time. For example, yesterday 00:00 to today 00:00 turns it red. The flag is
     * updated only while the menu item exists.
     */
    private void setTimePickerColor(Date start, Date end) {
        if (temperatureChartState.timeSpanMenuItem != null) {
            if ((start.compareTo(DateUtilities.toDateAtMidnight(DateUtilities.getActDateTime())) == 0) &&
                    (end.compareTo(DateUtilities.toDateAtMidnight(DateUtilities.addDays(DateUtilities.getActDateTime(), 1))) == 0)) {
                temperatureChartState.menuDateState = false;
                ModifiableThemeActivity.tintMenuIcon(
                        getContext(),
                        temperatureChartState.timeSpanMenuItem,
                        DarkModeHelper.getColorRessourceIdFromAttribute(getContext(), R.attr.white));
            } else {
                temperatureChartState.menuDateState = true;
                ModifiableThemeActivity.tintMenuIcon(
                        getContext(),
                        temperatureChartState.timeSpanMenuItem,
                        DarkModeHelper.getColorRessourceIdFromAttribute(getContext(), R.attr.red));
            }
        }
    }

    private void showChoiceMenuDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Column definitions are taken from the view controller each time. If the list is empty,
        // no dialog is shown.
        temperatureChartState.dataDef = temperatureChartViewController.getTempDataDefs();
        if (temperatureChartState.dataDef.size() > 0) {

            // Names and states are built only on the first opening and reused afterwards. The OK
            // handler indexes them by dataDef's size, so they stay in step only while the column
            // count does not change.
            if (temperatureChartState.customNames == null && temperatureChartState.customState == null) {
                temperatureChartState.customNames = new String[temperatureChartState.dataDef.size()];
                temperatureChartState.customState = new boolean[temperatureChartState.dataDef.size()];
                for (int indexColumn = 0; indexColumn < temperatureChartState.dataDef.size(); indexColumn++) {
                    temperatureChartState.customNames[indexColumn] = temperatureChartState.dataDef.get(indexColumn).getName();
                    temperatureChartState.customState[indexColumn] = temperatureChartState.dataDef.get(indexColumn).isSelected();
                }
            }
            // AlertDialog writes checkbox changes into a copy of customState. Only OK applies
            // them to customState and dataDef.
            final boolean[] checkedState = temperatureChartState.customState.clone();
            alertDialog.setMultiChoiceItems(
                    temperatureChartState.customNames,
                    checkedState,
                    (dialog, which, isChecked) -> checkedState[which] = isChecked);

            // Hands the current column definitions back to the view controller before the dialog
            // opens.
            temperatureChartViewController.setTempDataDefs(temperatureChartState.dataDef);

            // Not cancelable, so only OK or Cancel closes the dialog.
            alertDialog.setCancelable(false);
            alertDialog.setTitle(getString(R.string.temperature_title));
            alertDialog.setPositiveButton(getString(R.string.ok),
                    (dialog, which) -> {
                        // The filter icon turns red as soon as any column is deselected and white
                        // when all are shown. The dialog selection is copied into customState and dataDef.
                        boolean isAllSelected = true;
                        for (int indexColumn = 0; indexColumn < temperatureChartState.dataDef.size(); indexColumn++) {
                            if (!checkedState[indexColumn]) {
                                isAllSelected = false;
                            }
                            temperatureChartState.customState[indexColumn] = checkedState[indexColumn];
                            temperatureChartState.dataDef.get(indexColumn).setSelected(checkedState[indexColumn]);
                        }
                        // Example: with three columns and one unchecked, the flag stays true and
                        // the filter icon turns red; with all three checked it turns white.
                        temperatureChartState.menuFilterState = true;
                        if (isAllSelected) {
                            temperatureChartState.menuFilterState = false;
                        }
                        setMenuItemColor(temperatureChartState.menuFilterState, temperatureChartState.filterSpanMenuItem);
                        // Redraws using the new column selection and the span held in the state.
                        temperatureChartViewController.filterData(
                                temperatureChartState.dataDef,
                                temperatureChartState.start,
                                temperatureChartState.end);
                    });
            // Cancel drops the checkedState copy, so customState and dataDef keep their earlier
            // values.
            alertDialog.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                // Nothing
            });
            alertDialog.create().show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The state writes its keys into the same bundle after the base class has saved its own.
        super.onSaveInstanceState(savedInstanceState);
        temperatureChartState.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Carries the span and trailer id into the task and back out. onPostExecute therefore stores
     * the span that was actually loaded, not whatever the state holds by then.
     */
    private class TempDataRequest {
        Date start;
        Date end;
        int trailerId;

        public TempDataRequest(Date start, Date end, int trailerId) {
            this.start = start;
            this.end = end;
            this.trailerId = trailerId;
        }
    }

    /**
     * Null data means the server reported no data for the span. A null response means the load
     * failed.
     */
    private class TempDataResponse {
        TrailerTemperatureGraphData data;
        TempDataRequest request;
    }

    private class TrailerTemperatureGraphDataLoadingTask extends AsyncTask<TempDataRequest, String, TempDataResponse> {

        @Override
        protected TempDataResponse doInBackground(TempDataRequest... params) {
            TempDataRequest request = params[0];
            try {
                // Runs on the background thread, so the network call does not block the UI.
                TrailerTemperatureGraphData data = RestfulSimpexInfoRetriever.loadCurrentTrailerTemperatureGraphData(TemperatureChartActivity.this, request.start,
                        request.end, request.trailerId);
                TempDataResponse response = new TempDataResponse();
                response.data = data;
                response.request = request;
                return response;
            } catch (RestfulSimpexException e) {
                // "No data available" is not treated as a failure: the response carries null data,
                // so the chart is set with null data instead of showing the network error message.
                if (e.getErrorCode() == RestfulSimpexErrorCode.TrailerTemperatureNoDataAvailable) {
                    TempDataResponse response = new TempDataResponse();
                    response.data = null;
                    response.request = request;
                    return response;
                } else {
                    LogEx.e(e);
                }
            } catch (Exception e) {
                LogEx.e(e);
            }
            // Any other error has been logged, and returning null makes onPostExecute show the
            // network error.
            return null;
        }

        @Override
        protected void onPostExecute(TempDataResponse result) {
            // Runs on the main thread, where the view controller and the state can be updated.
            if (result != null) {
                temperatureChartViewController.setData(result.data, result.request.start, result.request.end);
                temperatureChartState.graphData = result.data;
                temperatureChartState.start = result.request.start;
                temperatureChartState.end = result.request.end;
            } else {
                // Clearing the cached data makes the next onStart try to load again.
                temperatureChartState.graphData = null;
                temperatureChartViewController.setNetworkErrorMessage();
            }
        }
    }

    /**
     * Loading is started from onStart, not from the data service connection.
     */
    @Override
    public void onDataServiceConnected() {
        // Do nothing here
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start. Saved or earlier loaded data is redrawn without a network call;
        // otherwise, for example after a failed load, the current span is fetched again.
        if (temperatureChartState.graphData != null) {
            temperatureChartViewController.setData(temperatureChartState.graphData, temperatureChartState.start, temperatureChartState.end);
        } else {
            loadTemperatures(temperatureChartState.start, temperatureChartState.end, currentTrailerId);
        }
    }

    /**
     * Returns null here and from both visitor getters, so this screen supplies no data types or
     * bundle visitors.
     */
    @Override
    public List<DataType> getDataTypes() {
        return null;
    }

    @Override
    public IProcessBundleVisitor getGetProcessVisitor() {
        return null;
    }

    @Override
    public IGetBundleVisitor getGetBundleVisitor() {
        return null;
    }

    @Override
    public void onTimePeriodChosen(Date start, Date end) {
        // The span is stored before the load starts, so reopening the time dialog shows the new
        // span even if the load fails.
        temperatureChartViewController.setLoadingMessage();
        temperatureChartState.start = start;
        temperatureChartState.end = end;
        setTimePickerColor(start, end);
        loadTemperatures(temperatureChartState.start, temperatureChartState.end, currentTrailerId);
    }

    /**
     * Backing out of the time dialog leaves the current span and data unchanged.
     */
    @Override
    public void onTimePeriodBackClicked() {
        // Do nothing
    }
}
