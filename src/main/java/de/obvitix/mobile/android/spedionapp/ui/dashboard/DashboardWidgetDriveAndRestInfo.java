/*
 * A dashboard widget that presents driving and rest times from an IDtcoAnalysisResult.
 * onFinishInflate binds the layout, hides all values, builds the state analysator from thresholds
 * stored in preferences and deserializes the widget configuration from preferences.
 * setDriveAndRestTimes then uses the binding, the analysator and the configuration, which the
 * section setters share. Each section (daily rest times, next pause, next rest, next exceeding) is
 * shown or hidden by its own setter according to a configuration flag. A missing configuration, a
 * connection that is not CONNECTED outside demo mode, or any exception falls back to the no-values
 * state.
 */
package de.obvitix.mobile.android.spedionapp.ui.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutDashboardWidgetDriveandrestInfoBinding;
import de.obvitix.mobile.android.spedionapp.ui.driveAndRest.DriveAndRestTimesTranslator;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;
import de.obvitix.mobile.dtco.analysis.DTCOConnectionState;
import de.obvitix.mobile.dtco.analysis.DriveAndRestState;
import de.obvitix.mobile.dtco.analysis.DriveAndRestStateThresholds;
import de.obvitix.mobile.dtco.analysis.DriverAndRestStateAnalysator;
import de.obvitix.mobile.dtco.analysis.data.result.DtcoAnalysisResult;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.drivingTime.DailyDrivingTimeDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.restTime.DailyRestDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.restTime.DrivingPauseDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.workTime.DailyWorkTimeDtcoAnalysisResultEntry;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DashboardWidgetDriveAndRestInfo extends LinearLayout implements IDriveAndRestTimesInfoPresenter {
    /**
     * Pattern with one optional decimal place, e.g. 3.0 formats as 3.
     */
    private final DecimalFormat df = new DecimalFormat("0.#");
    private LayoutDashboardWidgetDriveandrestInfoBinding binding;
    /**
     * Maps a remaining duration to a DriveAndRestState; built in initDriveAndRestStateAnalysator.
     */
    private DriverAndRestStateAnalysator driverAndRestStateAnalysator;
    /**
     * Null until initWidgetConfig succeeds; setDriveAndRestTimes shows no values while it is null.
     */
    private DriveAndRestDashboardWidgetConfig widgetConfig;

    public DashboardWidgetDriveAndRestInfo(Context context) {
        super(context);
    }

    public DashboardWidgetDriveAndRestInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashboardWidgetDriveAndRestInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void add(List<IDtcoAnalysisResultEntry> list, IDtcoAnalysisResultEntry item) {
        // Only non-null entries whose algorithm name appears in the configured NextRestAlgos are
        // kept; with no list configured, nothing is added.
        if (item != null) {
            if (widgetConfig.NextRestAlgos != null && widgetConfig.NextRestAlgos.contains(item.getAlgoName())) {
                list.add(item);
            }
        }
    }

    private void initWidgetConfig() {
        try {
            // Reads the XML stored under this preference key; a failure is logged and leaves
            // widgetConfig unchanged, which is null on the first load.
            widgetConfig = (DriveAndRestDashboardWidgetConfig) SimpleXMLSerializer.deserializeFromString(DriveAndRestDashboardWidgetConfig.class, PrefsHelper.loadPref(getContext(), "DRIVE_AND_REST_TIMES_DASHBAORD_WIDGET_CONFIG"));
        } catch (Exception e) {
            LogEx.e(e);
        }
    }

    private void setDailyRestTimes(DailyRestDtcoAnalysisResultEntry dailyRestEntry) {
        // widgetConfig must be non-null here; setDriveAndRestTimes checks this before calling.
        if (dailyRestEntry != null && widgetConfig.showDailyRestTimes) {

            // A rest of at least one minute shows when the last rest ended; a shorter one, e.g. 45
            // seconds, clears the start time and shows only the duration.
            if (dailyRestEntry.getAlreadyUsedDuration().getTotalSeconds() >= 60) {
                binding.widgetDriveandrestStarttime.setText(DateUtilities.toTimeShortString(dailyRestEntry.getLastRestEndtime()));
                binding.widgetDriveandrestDuration.setText(dailyRestEntry.getAlreadyUsedDuration().toHourAndMinuteShortString());
            } else {
                binding.widgetDriveandrestStarttime.setText("");
                binding.widgetDriveandrestDuration.setText(dailyRestEntry.getAlreadyUsedDuration().toHourAndMinuteShortString());
            }

            binding.widgetDriveandrestTimesContainer.setVisibility(VISIBLE);
        } else {
            binding.widgetDriveandrestTimesContainer.setVisibility(GONE);
        }
    }

    private void setExceeding(IDtcoAnalysisResult analysisResult) {
        IDtcoAnalysisResultEntry nextExceeding = analysisResult.getNextExceeding();
        // The next exceeding comes from the whole analysis result, not from the filtered list used
        // by setRest.
        if (nextExceeding != null && widgetConfig.showExceedings) {
            binding.widgetDriveandrestExceedingContainer.setVisibility(VISIBLE);
            DriveAndRestState driveAndRestState = driverAndRestStateAnalysator.getState(nextExceeding.getDurationUntilNextExceeding());
            if (driveAndRestState != null) {
                binding.widgetDriveandrestExceedingText.setText(DriveAndRestTimesTranslator.getAlgoName(nextExceeding.getAlgoName()));

                // DISASTER and CRITIAL both show in red with the red icon, WARNING uses the
                // primary colour and the orange icon, and any other state hides the section.
                if (driveAndRestState == DriveAndRestState.DISASTER || driveAndRestState == DriveAndRestState.CRITIAL) {
                    binding.widgetDriveandrestExceedingText.setTextColor(ContextCompat.getColor(
                            getContext(),
                            DarkModeHelper.getColorRessourceIdFromAttribute(getContext(), R.attr.red)
                    ));
                    binding.widgetDriveandrestExceedingIcon.setImageResource(R.drawable.ic_attention_red);
                } else if (driveAndRestState == DriveAndRestState.WARNING) {
                    binding.widgetDriveandrestExceedingText.setTextColor(ContextCompat.getColor(
                            getContext(),
                            DarkModeHelper.getColorRessourceIdFromAttribute(getContext(), R.attr.colorPrimary)
                    ));
                    binding.widgetDriveandrestExceedingIcon.setImageResource(R.drawable.ic_attention_orange);
                } else {
                    binding.widgetDriveandrestExceedingContainer.setVisibility(GONE);
                }

            }
        } else {
            binding.widgetDriveandrestExceedingContainer.setVisibility(GONE);
        }
    }

    /**
     * Hides every section and shows the no-value label; it does not change the widget's own
     * visibility.
     */
    private void setNoValues() {
        binding.widgetDriveandrestNoValue.setVisibility(VISIBLE);

        binding.widgetDriveandrestTimesContainer.setVisibility(GONE);

        binding.widgetDriveandrestPause.setVisibility(GONE);
        binding.widgetDriveandrestPauseProgress.setVisibility(GONE);
        binding.widgetDriveandrestPauseIcon.setVisibility(GONE);

        binding.widgetDriveandrestRest.setVisibility(GONE);
        binding.widgetDriveandrestRestProgress.setVisibility(GONE);
        binding.widgetDriveandrestRestIcon.setVisibility(GONE);

        binding.widgetDriveandrestExceedingContainer.setVisibility(GONE);
    }

    private void setPause(DrivingPauseDtcoAnalysisResultEntry nextPause) {
        if (nextPause != null && widgetConfig.showPause) {
            // The format string gets the length of the coming pause and the time until it is due,
            // both as short hour-and-minute text.
            binding.widgetDriveandrestPause.setText(MessageFormatWithQuoteEscaping.format(getContext().getString(R.string.widget_dashboard_driveandrest_pause_in), nextPause.getNextRestDuration().toHourAndMinuteShortString(), nextPause.getDurationUntilNextRest().toHourAndMinuteShortString()));
            // Progress is the time until the pause as a percentage of the maximum allowed driving
            // time, computed by calcPercentage.
            binding.widgetDriveandrestPauseProgress.setProgress(calcPercentage(nextPause.getDurationUntilNextRest(),
                    nextPause.getMaxAllowedDrivingDuration()));
            binding.widgetDriveandrestPauseIcon.setVisibility(VISIBLE);
            binding.widgetDriveandrestPause.setVisibility(VISIBLE);
            binding.widgetDriveandrestPauseProgress.setVisibility(VISIBLE);
        } else {
            binding.widgetDriveandrestPauseIcon.setVisibility(GONE);
            binding.widgetDriveandrestPause.setVisibility(GONE);
            binding.widgetDriveandrestPauseProgress.setVisibility(GONE);
        }
    }

    private void setRest(IDtcoAnalysisResultEntry nextExceeding) {
        if (nextExceeding != null && widgetConfig.showRest) {

            String type = "";
            // The label depends on the entry's class; an entry of any other type gets an empty
            // label.
            if (nextExceeding instanceof DailyRestDtcoAnalysisResultEntry) {
                type = getContext().getString(R.string.lbl_drive_and_rest_start_activity_rest_time);
            } else if (nextExceeding instanceof DailyDrivingTimeDtcoAnalysisResultEntry) {
                type = getContext().getString(R.string.lbl_drive_and_rest_start_activity_driving_time);
            } else if (nextExceeding instanceof DailyWorkTimeDtcoAnalysisResultEntry) {
                type = getContext().getString(R.string.lbl_drive_and_rest_start_activity_work_time);
            }


            binding.widgetDriveandrestRest.setText(MessageFormatWithQuoteEscaping.format(getContext().getString(R.string.widget_dashboard_driveandrest_rest_in), nextExceeding.getDurationUntilNextExceeding().toHourAndMinuteShortString(), type));
            // The bar shows the remaining time before the limit as a share of the maximum allowed
            // duration.
            binding.widgetDriveandrestRestProgress.setProgress(calcPercentage(
                    nextExceeding.getDurationUntilNextExceeding(),
                    nextExceeding.getMaxAllowedDuration()));
            binding.widgetDriveandrestRestIcon.setVisibility(VISIBLE);
            binding.widgetDriveandrestRest.setVisibility(VISIBLE);
            binding.widgetDriveandrestRestProgress.setVisibility(VISIBLE);
        } else {
            binding.widgetDriveandrestRestIcon.setVisibility(GONE);
            binding.widgetDriveandrestRest.setVisibility(GONE);
            binding.widgetDriveandrestRestProgress.setVisibility(GONE);
        }
    }

    /**
     * Rounds currentValue divided by limit to a whole percent using the raw duration values, e.g.
     * 90 and 270 give 33.33, which rounds to 33; a current value above the limit gives more than
     * 100.
     */
    protected int calcPercentage(Duration currentValue, Duration limit) {
        return (int) (Math.round((double) currentValue.getDuration() / limit.getDuration() * 100));
    }

    public void initDriveAndRestStateAnalysator() {
        // If the thresholds cannot be read, the analysator is still built, with null thresholds.
        DriveAndRestStateThresholds driveAndRestStateThresholds = null;
        try {
            driveAndRestStateThresholds = DriveAndRestStateThresholds.fromXML(PrefsHelper.loadPref(getContext(), "DRIVE_AND_REST_TIMES_THRESHOLDS"));
        } catch (Exception e) {
            LogEx.e("DriveAndRestStateThresholds load failure", e);
        }

        driverAndRestStateAnalysator = new DriverAndRestStateAnalysator(driveAndRestStateThresholds);
    }

    public boolean isDemoMode() {
        // Demo mode is off by default and lets values show even when the connection state is not
        // CONNECTED.
        return PrefsHelper.loadBooleanPref(getContext(), "DEMO_MODUS_ENABLED", false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The binding must exist before setNoValues and before any later update touches the views.
        binding = LayoutDashboardWidgetDriveandrestInfoBinding.bind(this);

        setNoValues();
        initDriveAndRestStateAnalysator();
        initWidgetConfig();
    }

    @Override
    public void setDriveAndRestTimes(IDtcoAnalysisResult analysisResult) {
        // Without a configuration none of the section flags can be read, so only the no-value
        // state is shown.
        if (widgetConfig == null) {
            setNoValues();
            return;
        }

        if (analysisResult != null) {
            // A non-null result makes the widget visible again after a null one hid it with GONE.
            this.setVisibility(VISIBLE);
            // Outside demo mode, values are shown only while the connection state is CONNECTED.
            if (analysisResult.getConnectionState() != DTCOConnectionState.CONNECTED && !isDemoMode()) {
                setNoValues();
            } else {

                try {
                    DailyRestDtcoAnalysisResultEntry dailyRest = analysisResult.getDailyRest();
                    DrivingPauseDtcoAnalysisResultEntry drivingPause = analysisResult.getDrivingPause();

                    // The candidates for the next rest are the daily rest, the daily driving time
                    // and the daily work time, filtered by the configured algorithm names;
                    // DtcoAnalysisResult.getNextExceeding chooses among them.
                    ArrayList<IDtcoAnalysisResultEntry> list = new ArrayList<>();
                    add(list, analysisResult.getDailyRest());
                    add(list, analysisResult.getDailyDrivingTime());
                    add(list, analysisResult.getDailyWorkTime());
                    IDtcoAnalysisResultEntry nextRest = DtcoAnalysisResult.getNextExceeding(list);

                    setDailyRestTimes(dailyRest);
                    setPause(drivingPause);
                    setRest(nextRest);
                    setExceeding(analysisResult);

                    // Runs last, so the no-value label is hidden only when every section was set
                    // without an exception.
                    binding.widgetDriveandrestNoValue.setVisibility(GONE);
                } catch (Exception e) {
                    LogEx.e(e);

                    // Any failure while reading entries or updating views leaves the widget in the
                    // no-value state instead of partly filled.
                    setNoValues();
                }
            }
        } else {
            this.setVisibility(GONE);
        }

    }
}
