/*
 * Shows the tire pressure and temperature reading of a vehicle as a row of axle views. The reading
 * comes from a data service: requestData sends a TireInfoGetBundle, and the reply arrives through
 * the get or process visitor into updateTireInfo, which stores it in lastTireInfo and redraws. A
 * pending refresh runs every ten minutes, or after ten seconds when the reply reports no Bluetooth
 * connection. The three toggle buttons choose which value each tire shows, and tapping a tire
 * opens a dialog built from lastTireInfo. When started with START_FROM_ACTION_DEFINITION, a button
 * bar returns the last reading to the caller through OK or back.
 */
package de.obvitix.mobile.android.spedionapp.ui.tire;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutActivityTireBinding;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AbstractGetBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.TireInfoGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AbstractProcessBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TireInfoProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.tire.TireInfoForMessaging;
import de.obvitix.mobile.android.spedionapp.model.tire.AxleInfoForProcessing;
import de.obvitix.mobile.android.spedionapp.model.tire.TireEventForProcessing;
import de.obvitix.mobile.android.spedionapp.model.tire.TireGuiConfig;
import de.obvitix.mobile.android.spedionapp.model.tire.TireInfoForProcessing;
import de.obvitix.mobile.android.spedionapp.model.tire.TireStateForProcessing;
import de.obvitix.mobile.android.spedionapp.service.tire.TireInfoLoadingError;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.util.SingleChoiceButtonGroup;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class TireInfoActivity extends AbstractDataServiceClient implements AxleView.IOnTireClickListener {

    /**
     * Replaces REFRESH_INTERVAL for the next refresh when the reply's error is
     * NO_BLUETOOTH_CONNECTION_ESTABLISHED, so a missing connection is retried soon.
     */
    private static final long REFRESH_INTERVAL_ON_BLUETOOTH_ERROR = 10_000; // 10 sec
    private static final long REFRESH_INTERVAL = 1000 * 60 * 10; // 10 min
    /**
     * Intent extra, read only together with START_FROM_ACTION_DEFINITION; false hides the back
     * button and makes both the back button and system back do nothing.
     */
    public static final String ALLOW_BACK = "ALLOW_BACK";
    public static final String INFO_TEXT = "INFO_TEXT";
    public static final String START_FROM_ACTION_DEFINITION = "START_FROM_ACTION_DEFINITION";
    /**
     * Result key under which getResult stores a TireInfoForMessaging built from lastTireInfo.
     */
    public static final String EXTRA_RESULT = "EXTRA_RESULT";

    /**
     * Set only by updateTireInfo, and only for a reading with at least one tire state; stays null
     * until then and keeps the previous reading when a later reply is empty.
     */
    private TireInfoForProcessing lastTireInfo;
    private LayoutActivityTireBinding binding;
    private SingleChoiceButtonGroup singleChoiceButtonGroup;
    /**
     * Their values match the order of the buttons passed to SingleChoiceButtonGroup in onCreate,
     * whose listener stores the selected button number here unchanged.
     */
    private int
            PRESSURE_NORMALISED = 0,
            PRESSURE_REAL = 1,
            TEMPERATURE = 2,
            selectedToggleButton = PRESSURE_NORMALISED;

    /**
     * Created without a looper argument, so it runs the refresh on the thread that creates the
     * activity.
     */
    private Handler refreshDataHandler = new Handler();
    private boolean allowBackPress = true;
    /**
     * Runs requestData, which posts this runnable again, so one scheduled run keeps a periodic
     * refresh going until onStop removes it.
     */
    private final Runnable refreshDataRunnable = new Runnable() {
        @Override
        public void run() {
            requestData();
        }

    };
    /**
     * Loaded lazily by getTireGuiConfig; read it only through that method.
     */
    private TireGuiConfig tireGuiConfig;

    /**
     * Shows the info text only when it is non-empty. In action-definition mode it also shows the
     * button bar and turns on refresh after disabling the action bar buttons, so refresh is the
     * last state set.
     */
    private void evaluateIntentExtras() {
        Intent i = getIntent();
        String infoText = i.getStringExtra(INFO_TEXT);
        if (infoText != null && infoText.length() > 0) {
            this.binding.infoText.setVisibility(View.VISIBLE);
            this.binding.infoText.setText(infoText);
        } else {
            this.binding.infoText.setVisibility(View.GONE);
        }
        if (i.getBooleanExtra(START_FROM_ACTION_DEFINITION, false)) {
            if (i.getBooleanExtra(ALLOW_BACK, true)) {
                this.binding.buttonBack.setVisibility(View.VISIBLE);
            } else {
                this.binding.buttonBack.setVisibility(View.GONE);
                this.allowBackPress = false;
            }
            this.binding.buttonBar.setVisibility(View.VISIBLE);
            disableAllActionbarButtons();
            getActionBarManager().setRefresh(true);
        } else {
            this.binding.buttonBar.setVisibility(View.GONE);
        }
    }

    /**
     * Grows the container on demand: it appends views numbered childCount+1 until at least the
     * requested axle exists, then returns child number-1. Example: with 2 views and axle 4
     * requested, it inflates axles 3 and 4 and returns index 3. For an axle number of 0 or below,
     * no view is added, getChildAt returns null and the exception is thrown.
     */
    private AxleView getAxleView(int axleNumberStartingAtOne) {

        int zeroBasedIndex = axleNumberStartingAtOne - 1;

        int prevChildCount = this.binding.axleContainer.getChildCount();

        while (this.binding.axleContainer.getChildCount() < axleNumberStartingAtOne) {
            AxleView vi = (AxleView) getLayoutInflater().inflate(
                    R.layout.layout_axle_view, this.binding.axleContainer, false
            );
            // Labels each view with its position, which keeps the rule that child i holds axle i+1
            // and that the lookup by number-1 relies on.
            vi.setAxle(this.binding.axleContainer.getChildCount() + 1);
            vi.setTireClickListener(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
            // Weight 1 on every axle splits the container's spare width evenly among them.
            layoutParams.weight = 1;
            vi.setLayoutParams(layoutParams);
            this.binding.axleContainer.addView(vi);
        }

        AxleView result = (AxleView) this.binding.axleContainer.getChildAt(zeroBasedIndex);
        if (result == null) {
            throw new IllegalStateException("AxleView not found: " +
                    "zeroBasedIndex:" + zeroBasedIndex +
                    ", childCountBefore:" + prevChildCount +
                    ", childCountAfter:" + this.binding.axleContainer.getChildCount()
            );
        }
        return result;
    }


    /**
     * With no reading yet, the intent carries no EXTRA_RESULT.
     */
    private Intent getResult() {
        Intent result = new Intent();
        if (this.lastTireInfo != null) {
            result.putExtra(EXTRA_RESULT, new TireInfoForMessaging(this.lastTireInfo));
        }
        return result;
    }

    /**
     * For the normalised button, it falls back to real pressure when the reading has no
     * temperatures; updateTireInfo then relabels that button as plain pressure and hides the
     * real-pressure one. Any other selection value gets the temperature.
     */
    private Double loadValue(TireStateForProcessing tireState) {
        if (this.selectedToggleButton == this.PRESSURE_NORMALISED) {
            if (this.lastTireInfo.hasTemperatures()) {
                return tireState.getPressureNormalisedInBar();
            } else {
                return tireState.getPressureInBar();
            }
        } else if (this.selectedToggleButton == this.PRESSURE_REAL) {
            return tireState.getPressureInBar();
        }
        return tireState.temperatureInCelsius;
    }

    /**
     * Service replies pass true to clear the loading message; local redraws after a toggle change
     * or onResume pass false. A null or stateless reading only hides the timestamp and shows the
     * no-data text, leaving lastTireInfo and the axle views untouched.
     */
    private void updateTireInfo(TireInfoForProcessing tireInfo, boolean updateTextInfoText) {

        if (tireInfo != null && tireInfo.tireStates != null && tireInfo.tireStates.size() > 0) {

            this.binding.demoDataWarning.setVisibility(tireInfo.isDemoData ? View.VISIBLE : View.GONE);

            if (updateTextInfoText) {
                this.binding.noTireDataAvailable.setVisibility(View.GONE);
                this.binding.noTireDataAvailable.setText(null);
            }

            // Without temperatures, only the pressure button can be used: temperature is disabled
            // and real pressure is hidden.
            if (!tireInfo.hasTemperatures()) {
                this.binding.toggleButtonTemperature.setEnabled(false);
                this.binding.toggleButtonPressureReal.setVisibility(View.GONE);
                setPressureButtonText(getString(R.string.tire_info_switch_pressure));
            } else {
                this.binding.toggleButtonTemperature.setEnabled(true);
                this.binding.toggleButtonPressureReal.setVisibility(View.VISIBLE);
                setPressureButtonText(getString(R.string.tire_info_switch_pressure_normalised));
            }

            this.binding.tireInfoTimestamp.setVisibility(View.VISIBLE);
            this.binding.tireInfoTimestamp.setText(
                    MessageFormatWithQuoteEscaping.format(
                            getString(R.string.last_refresh),
                            DateUtilities.toString(tireInfo.getLastRefreshTime())
                    )
            );


            // Stored before the axle views are built, so a tap on a view created below always
            // finds a reading.
            this.lastTireInfo = tireInfo;

            if (tireInfo.tireStates != null) {
                int maxTirePairCountOnAxles = tireInfo.getMaxTirePairCountOnSingleAxle();

                Collection<AxleInfoForProcessing> axles = tireInfo.getAxleInfo();
                // Views are cleared only when there are fewer axles than views; otherwise they are
                // reused and missing ones appended. Example: 5 views and 3 axles gives a fresh set
                // of 3. Axle numbers with gaps, such as 1 and 3, still create 3 views through
                // getAxleView.
                if (axles.size() < this.binding.axleContainer.getChildCount()) {
                    this.binding.axleContainer.removeAllViews();
                }

                boolean trailerAxleEncountered = false;
                for (AxleInfoForProcessing axleInfo : axles) {
                    AxleView av = getAxleView(axleInfo.getAxleNumber());
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) av.getLayoutParams();
                    // Only the first trailer axle in iteration order gets a left margin of four
                    // tire margins, setting the trailer apart. Every other axle is reset to 0,
                    // which matters for reused views.
                    if (!trailerAxleEncountered && axleInfo.isTireOfTrailer()) {
                        lp.leftMargin = (int) (4F * getResources().getDimension(R.dimen.tire_margin));
                        trailerAxleEncountered = true;
                    } else {
                        lp.leftMargin = 0;
                    }

                    av.setMaxTirePairCountOnAxle(axleInfo.getPairsOfTires());
                    av.setMaxTirePairCountOnVehicle(maxTirePairCountOnAxles);

                    // The axle-level value is the target pressure in normalised mode, the target
                    // for the current average temperature in real mode when the GUI config enables
                    // it, and nothing otherwise.
                    if (this.selectedToggleButton == this.PRESSURE_NORMALISED) {
                        av.setValueOnAxle(axleInfo.getTargetPressure());
                    } else if (this.selectedToggleButton == this.PRESSURE_REAL &&
                            getTireGuiConfig().showTargetPressureForCurrentAverageTireTemperatureForAxle) {
                        av.setValueOnAxle(axleInfo.getTargetPressureForCurrentAverageTireTemperatureInBar());
                    } else {
                        av.setValueOnAxle(null);
                    }
                }
                // A state whose axle is missing from the axle info still gets a view, because
                // getAxleView creates it.
                for (TireStateForProcessing tireState : tireInfo.tireStates) {
                    AxleView av = getAxleView(tireState.axle);
                    av.setTireValue(tireState.tire, loadValue(tireState), tireState.stateLevel);
                }
            }

            // One event per line, prefixed with its level unless the level is NONE, whose text is
            // empty. The final trim drops the last newline. Example: WARNING with LOW_PRESSURE and
            // description "x" gives the warning text, ": ", the low-pressure text, " | x".
            if (tireInfo.tireEvents != null) {
                StringBuilder sb = new StringBuilder();
                for (TireEventForProcessing te : tireInfo.tireEvents) {
                    String level = TireStringRepresentator.getStringRepresentation(te.stateLevel);
                    if (level.length() > 0) {
                        sb.append(level);
                        sb.append(": ");
                    }
                    sb.append(TireStringRepresentator.getStringRepresentation(te.stateCode, te.stateDescription));
                    sb.append("\n");
                }
                this.binding.tireInfoEvents.setText(sb.toString().trim());
            } else {
                this.binding.tireInfoEvents.setText(null);
            }
        } else {
            this.binding.tireInfoTimestamp.setVisibility(View.GONE);
            this.binding.noTireDataAvailable.setText(R.string.tire_info_no_data);
            this.binding.noTireDataAvailable.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from onCreate, onResume, service connect, refresh clicks and the runnable. Removing
     * the pending callback before posting keeps a single refresh scheduled, ten minutes after the
     * latest request.
     */
    private void requestData() {
        this.binding.noTireDataAvailable.setText(R.string.lbl_loading);
        this.binding.noTireDataAvailable.setVisibility(View.VISIBLE);

        TireInfoGetBundle getBundle = new TireInfoGetBundle();
        get(getBundle.buildBundle());

        this.refreshDataHandler.removeCallbacks(this.refreshDataRunnable);
        this.refreshDataHandler.postDelayed(this.refreshDataRunnable, REFRESH_INTERVAL);
    }

    /**
     * A ToggleButton replaces its text with textOn or textOff when its state changes, so all three
     * are set to keep the label fixed.
     */
    private void setPressureButtonText(String text) {
        this.binding.toggleButtonPressure.setTextOn(text);
        this.binding.toggleButtonPressure.setTextOff(text);
        this.binding.toggleButtonPressure.setText(text);
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.tire_info_activity_title);
    }

    @Override
    public List<DataType> getDataTypes() {
        return Collections.singletonList(DataType.TIRE);
    }

    @Override
    public IGetBundleVisitor getGetBundleVisitor() {
        // The error text is written after updateTireInfo, so it replaces the no-data or loading
        // text set there, except when the reply carries demo data. The error's description is a
        // string resource id.
        return new AbstractGetBundleVistor() {
            @Override
            public void visit(TireInfoGetBundle getData) {
                TireInfoForProcessing tireInfo = getData.getTireInfo();
                updateTireInfo(tireInfo, true);
                if (getData.getError() != null) {
                    Integer ei = getData.getError().getDescription();
                    if (ei != null && (tireInfo == null || !tireInfo.isDemoData)) {
                        binding.noTireDataAvailable.setText(CompanyBrandingHelper.replaceAppName(TireInfoActivity.this, ei));
                        binding.noTireDataAvailable.setVisibility(View.VISIBLE);
                    }

                    // Overrides the ten-minute refresh that requestData scheduled with a
                    // ten-second retry.
                    if (TireInfoLoadingError.NO_BLUETOOTH_CONNECTION_ESTABLISHED.equals(getData.getError())) {
                        refreshDataHandler.removeCallbacks(refreshDataRunnable);
                        refreshDataHandler.postDelayed(refreshDataRunnable, REFRESH_INTERVAL_ON_BLUETOOTH_ERROR);
                    }
                }
            }
        };
    }

    @Override
    public IProcessBundleVisitor getGetProcessVisitor() {
        // Updates pushed by the service; if deserialising the reading fails, the error is logged
        // and the display keeps the previous reading.
        return new AbstractProcessBundleVistor() {
            @Override
            public void visit(TireInfoProcessBundle getData) {
                try {
                    TireInfoForProcessing tireInfo = getData.getTireInfo();
                    updateTireInfo(tireInfo, true);
                } catch (IOException | ClassNotFoundException e) {
                    LogEx.e(e);
                }
            }
        };
    }

    /**
     * Falls back to a default-constructed config when no value is stored under the key. The result
     * is cached, so a later change to the preference is not seen by this activity instance.
     */
    public TireGuiConfig getTireGuiConfig() {
        if (this.tireGuiConfig == null) {
            this.tireGuiConfig = PrefsHelper.loadXmlPref(this, "TIRE_GUI_CONFIG", TireGuiConfig.class);
            if (this.tireGuiConfig == null) {
                this.tireGuiConfig = new TireGuiConfig();
            }
        }
        return this.tireGuiConfig;
    }

    /**
     * Cancelling still returns the last reading in the result. The view argument is unused, which
     * lets onBackPressed pass null.
     */
    public void onBackClick(View v) {
        if (this.allowBackPress) {
            setResult(Activity.RESULT_CANCELED, getResult());
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onBackClick(null);
    }

    /**
     * The binding must exist before requestData, because requestData writes the loading text into
     * it. Toggle changes redraw from lastTireInfo without clearing the status text.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = LayoutActivityTireBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());

        requestData();

        this.singleChoiceButtonGroup = new SingleChoiceButtonGroup(new ToggleButton[]{
                this.binding.toggleButtonPressure,
                this.binding.toggleButtonPressureReal,
                this.binding.toggleButtonTemperature
        });
        this.singleChoiceButtonGroup.setCheckedChangeListener(new SingleChoiceButtonGroup.ICheckedChangeListener() {
            @Override
            public void onSelectionChanged(int selectedButton) {
                selectedToggleButton = selectedButton;
                updateTireInfo(lastTireInfo, false);
            }
        });

        evaluateIntentExtras();
    }

    @Override
    public void onDataServiceConnected() {
        requestData();
    }

    /**
     * Same result intent as back, but with RESULT_OK.
     */
    public void onOkClick(View v) {
        setResult(Activity.RESULT_OK, getResult());
        finish();
    }

    @Override
    public void onRefreshClick() {
        requestData();
    }

    /**
     * Restores the selection from the buttons' checked state. If neither temperature nor real
     * pressure is checked, the current value is kept. Then it redraws the stored reading and
     * starts a refresh, which restarts the loop stopped in onStop.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (this.binding.toggleButtonTemperature.isChecked()) {
            this.selectedToggleButton = this.TEMPERATURE;
        } else if (this.binding.toggleButtonPressureReal.isChecked()) {
            this.selectedToggleButton = this.PRESSURE_REAL;
        }
        updateTireInfo(lastTireInfo, false);
        requestData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.refreshDataHandler.removeCallbacks(this.refreshDataRunnable);
    }

    @Override
    public void onTireClick(int tireNumberStartingAtOne, int axleNumberStartingAtOne) {

        // One decimal place, so 7.94 is shown as "7.9" and 2 as "2.0"; the leak rate below is
        // appended unformatted.
        DecimalFormat formatter = new DecimalFormat("0.0");

        // Does nothing when the reading has no state for this position. Each line below is added
        // only when its value is non-null, and the real-target line also needs the GUI config
        // flag.
        TireStateForProcessing tireState = this.lastTireInfo.getTireState(axleNumberStartingAtOne, tireNumberStartingAtOne);
        if (tireState != null) {
            StringBuilder text =
                    new StringBuilder(tireState.isTireOfTrailer()
                            ? getString(R.string.lbl_tire_position_trailer) + " "
                            : ""
                    );
            text.append(TireStringRepresentator.getStringRepresentation(
                    axleNumberStartingAtOne,
                    tireNumberStartingAtOne,
                    this.lastTireInfo.getTirePairCountOnAxle(axleNumberStartingAtOne)
            ));
            text.append("\n");

            if (tireState.getPressureNormalisedInBar() != null) {
                text.append(getString(R.string.tire_pressure_normalised));
                text.append(" ");
                text.append(formatter.format(tireState.getPressureNormalisedInBar()));
                text.append(" bar\n");
            }

            if (tireState.getPressureInBar() != null) {
                text.append(getString(R.string.tire_pressure_real));
                text.append(" ");
                text.append(formatter.format(tireState.getPressureInBar()));
                text.append(" bar\n");
            }

            if (tireState.getTargetPressureInBar() != null) {
                text.append(getString(R.string.target_pressure_normalised));
                text.append(" ");
                text.append(formatter.format(tireState.getTargetPressureInBar()));
                text.append(" bar\n");
            }


            if (tireState.getTargetPressureForCurrentTireTemperatureInBar() != null && getTireGuiConfig().showTargetPressureForCurrentTireTemperature) {
                text.append(getString(R.string.target_pressure_real));
                text.append(" ");
                text.append(formatter.format(tireState.getTargetPressureForCurrentTireTemperatureInBar()));
                text.append(" bar\n");
            }

            if (tireState.temperatureInCelsius != null) {
                text.append(getString(R.string.tire_temperature));
                text.append(" ");
                text.append(formatter.format(tireState.temperatureInCelsius));
                text.append(" \u00B0C\n");
            }

            if (tireState.leakRateInPascalPerSecond != null) {
                text.append(getString(R.string.lbl_tire_leak_rate));
                text.append(" ");
                text.append(tireState.leakRateInPascalPerSecond);
                text.append(" Pa/s\n");
            }

            if (this.lastTireInfo.sensorSystemManufacturer != null) {
                text.append(getString(R.string.lbl_tire_sensor_manufacturer));
                text.append(" ");
                text.append(this.lastTireInfo.sensorSystemManufacturer);
                text.append("\n");
            }

            if (tireState.sensorId != null) {
                text.append(getString(R.string.lbl_tire_sensor_id));
                text.append(" ");
                text.append(tireState.sensorId);
                text.append("\n");
            }

            text.append(getString(R.string.tire_state));
            text.append(" ");
            text.append(TireStringRepresentator.getStringRepresentation(tireState.stateLevel));
            text.append("\n");

            if (tireState.stateCode != null || tireState.stateDescription != null) {
                text.append(getString(R.string.tire_state_description));
                text.append(" ");
                text.append(TireStringRepresentator.getStringRepresentation(tireState.stateCode, tireState.stateDescription));
                text.append("\n");
            }

            // Uses the same label as the state description line.
            if (tireState.userInfo != null) {
                text.append(getString(R.string.tire_state_description));
                text.append(" ");
                text.append(tireState.userInfo);
                text.append("\n");
            }

            // The last line shows this tire's own timestamp, not the reading's refresh time.
            text.append(
                    MessageFormatWithQuoteEscaping.format(
                            getString(R.string.last_refresh),
                            DateUtilities.toString(tireState.timestamp)
                    )
            );

            ObvitixTextDialogFragment alert =
                    ObvitixTextDialogFragment.newInstance(
                            getString(R.string.tire_info_dialog_title),
                            text.toString(),
                            "ok",
                            null
                    );

            alert.show(getSupportFragmentManager(), "TireFragment");

        }
    }
}
