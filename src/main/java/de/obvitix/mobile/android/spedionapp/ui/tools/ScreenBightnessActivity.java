/*
 * Screen where the user sets brightness for a day mode and a night mode, picks which one is
 * active, turns an automatic mode on or off and, on devices that allow it, chooses a dark-mode
 * preference. All of this state lives in a ScreenBrightnessStorage. onCreate loads it, and it is
 * reloaded when the service reports an outside brightness change. It is written back when the seek
 * bar is released, when the automatic switch changes and in onStop. When automatic mode is shown,
 * the activity asks the data service for a GPS position bundle, and getBundleVistor turns that
 * position into sunrise and sunset labels.
 */
package de.obvitix.mobile.android.spedionapp.ui.tools;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AbstractGetBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.GpsInfo;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.GpsPositionGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.tools.ScreenBrightness.AbstractScreenBrightnessMode;
import de.obvitix.mobile.android.spedionapp.ui.tools.ScreenBrightness.IScreenBrightnessMode;
import de.obvitix.mobile.android.spedionapp.ui.tools.ScreenBrightness.NigthScreenBrightnessMode;
import de.obvitix.mobile.android.spedionapp.ui.tools.ScreenBrightness.ScreenBrightnessStorage;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModePreference;
import de.obvitix.mobile.android.spedionapp.util.date.SunriseAndSunsetCalculator;
import de.obvitix.mobile.android.spedionapp.util.date.SunriseAndSunsetTimes;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.ArrayList;
import java.util.List;

public class ScreenBightnessActivity extends AbstractDataServiceClient {


    /**
     * Returned by getDataTypes to the base client; it holds only INFO and is static, so every
     * instance shares the same list.
     */
    private static final List<DataType> dataTypes = new ArrayList<DataType>() {
        {add(DataType.INFO);}
    };

    /**
     * Created and loaded in onCreate; every widget handler reads and writes mode, dark-mode
     * preference and automatic flag through it, so it must exist before any listener can fire.
     */
    private ScreenBrightnessStorage screenBrigthnessStorage;

    private SunriseAndSunsetCalculator sunriseAndSunsetCalculator = new SunriseAndSunsetCalculator();

    /**
     * Dragging only updates the percent label; the value is stored, applied and saved once the
     * finger is lifted.
     */
    SeekBar.OnSeekBarChangeListener brightnessChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
            // Shows the raw progress while dragging, before anything is applied to the screen.
            getValueTextView().setText(progress + " %");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        // Reloads storage first, then re-selects the mode from the toggle because the reload may
        // bring back a different active mode; the progress is turned into a fraction (75 becomes
        // 0.75f), applied to system settings and window, then saved.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Load Storage
            screenBrigthnessStorage.load();
            // Keep the mode chosen with the toggle
            screenBrigthnessStorage.setActiveMode(getModeToggleButton().isChecked() ? screenBrigthnessStorage.getNightMode() : screenBrigthnessStorage.getDayMode());

            // Set Value on the active mode
            getActiveMode().setBrightnessValue(seekBar.getProgress() / (float) 100);

            // Apply
            changeScreenBrightness();

            // Store Value in Mode and save
            screenBrigthnessStorage.setActiveMode((AbstractScreenBrightnessMode) getActiveMode());
            screenBrigthnessStorage.save();

            // Re-reads the stored value into seek bar and labels so they show what was actually
            // kept.
            updateValues();
        }

    };
    /**
     * Fills the automatic-mode labels from a GPS position bundle: sunrise and sunset are computed
     * for the reported location at the current date and time.
     */
    private IGetBundleVisitor getBundleVistor = new AbstractGetBundleVistor() {

        @Override
        public void visit(GpsPositionGetBundle getBundle) {

            try {
                GpsInfo actGpsInfo = getBundle.getPostion();

                SunriseAndSunsetTimes sunriseAndSunsetTimes
                        = sunriseAndSunsetCalculator.calc(
                        actGpsInfo.location,
                        DateUtilities.getActDateTime()
                );
                // Sunrise is shown as the time night mode turns off, sunset as the time it turns
                // on.
                getNightModeOffTextView().setText(DateUtilities.toTimeString(sunriseAndSunsetTimes.sunrise));
                getNightModeOnTextView().setText(DateUtilities.toTimeString(sunriseAndSunsetTimes.sunset));
                // The header gets the date of the computed sunrise inserted into the localized
                // template.
                getChangeTimeHeaderTextView().setText(
                        MessageFormatWithQuoteEscaping.format(getString(R.string.lbl_screen_brightness_auto_mode_change_time_header),
                                DateUtilities.toDateString(sunriseAndSunsetTimes.sunrise)));

            } catch (Exception ex) {
                // Any exception from reading the position, calculating or formatting is only
                // logged, so the labels keep their previous text.
                LogEx.e("Exception:", ex);
            }
        }
    };

    /**
     * Syncs switch and description box with the stored flag before the listener is attached, so
     * this first setChecked neither saves nor runs the handler.
     */
    private void initAutomaticMode() {

        updateAutomaticDescBox();

        getAutomaticModeSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // FOLLOW_APP can only be chosen while automatic mode is on (see
                // updateStateOfObvitixBasedNightModeRadioButton). Turning automatic mode off falls
                // back to FOLLOW_OS.
                if (!isChecked) {
                    if (screenBrigthnessStorage.getDarkModePreference() == DarkModePreference.FOLLOW_APP) {
                        // App based dark mode is selected while automatic mode gets switched off.
                        // So select the OS attribute
                        screenBrigthnessStorage.setDarkModePreference(DarkModePreference.FOLLOW_OS);
                        DarkModeHelper.setDarkModeFromPreference(ScreenBightnessActivity.this);
                        // Checking the radio button also fires the radio group listener from
                        // initDarkMode when it was attached, which stores FOLLOW_OS again and
                        // reapplies it.
                        getDarkModeRadioButton().check(getCurrentPreferenceRadioButton(screenBrigthnessStorage.getDarkModePreference()));
                    }
                }
                // The flag is saved at once, unlike a mode change from the toggle, which waits for
                // a later save.
                screenBrigthnessStorage.setAutomaticMode(isChecked);
                screenBrigthnessStorage.save();

                updateAutomaticDescBox();
                // The FOLLOW_APP button is enabled or disabled to match the new flag.
                updateStateOfObvitixBasedNightModeRadioButton();
            }
        });

        // apply the dark mode that matches the stored preference
        DarkModeHelper.setDarkModeFromPreference(ScreenBightnessActivity.this);
    }

    /**
     * Runs only where dark mode is allowed; the stored preference is checked before the listener
     * is attached, so restoring it does not trigger the handler.
     */
    private void initDarkMode() {

        updateStateOfObvitixBasedNightModeRadioButton();

        // Check the correct radio button for the stored dark mode preference
        getDarkModeRadioButton().check(getCurrentPreferenceRadioButton(screenBrigthnessStorage.getDarkModePreference()));

        getDarkModeRadioButton().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The group passes the newly checked id; the isChecked test keeps the handler from
                // acting on a button that is not checked.
                boolean isChecked = ((RadioButton) group.findViewById(checkedId)).isChecked();
                if (isChecked) {
                    // If the checked radio button gets set, we save the attribute DarkModePreference dependend on checkedId.
                    switch (checkedId) {
                        case R.id.darkmode_follow_os:
                            screenBrigthnessStorage.setDarkModePreference(DarkModePreference.FOLLOW_OS);
                            break;
                        case R.id.darkmode_follow_app:
                            screenBrigthnessStorage.setDarkModePreference(DarkModePreference.FOLLOW_APP);
                            break;
                        case R.id.darkmode_on:
                            screenBrigthnessStorage.setDarkModePreference(DarkModePreference.DARK);
                            break;
                        case R.id.darkmode_off:
                            screenBrigthnessStorage.setDarkModePreference(DarkModePreference.LIGHT);
                            break;
                    }
                    // Applies the preference just stored, so the theme changes without leaving the
                    // screen.
                    DarkModeHelper.setDarkModeFromPreference(ScreenBightnessActivity.this);
                }
            }
        });
    }

    /**
     * Reflects the mode storage holds as active; on the first call no listener is attached yet, so
     * this does not switch modes.
     */
    private void initToggleButton() {

        // Checked if night mode is active
        getModeToggleButton().setChecked(screenBrigthnessStorage.getActiveMode() instanceof NigthScreenBrightnessMode);

        getModeToggleButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sets the active mode in storage and applies it to labels and screen; no save
                // call is made here, so the choice is written by a later save such as the one in
                // onStop.
                AbstractScreenBrightnessMode actNightMode = (isChecked ? screenBrigthnessStorage.getNightMode() : screenBrigthnessStorage.getDayMode());
                screenBrigthnessStorage.setActiveMode(actNightMode);
                updateValues();
                changeScreenBrightness();
            }
        });
    }

    /**
     * Looked up on every call, like the other view getters here; none of them are cached.
     */
    private Switch getModeToggleButton() {
        return (Switch) findViewById(R.id.screen_brightness_night_mode_toggle);
    }

    @Override
    protected String getActionBarTitle() {

        return getString(R.string.lbl_screen_brightness_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it already exists while the base class runs
        // its setup.
        setContentView(R.layout.layout_screen_brightness_activity);

        super.onCreate(savedInstanceState);

        // Must be loaded before initToggleButton, updateValues and initAutomaticMode, which all
        // read from it.
        screenBrigthnessStorage = new ScreenBrightnessStorage(this);
        screenBrigthnessStorage.load();
        initToggleButton();

        // Otherwise the theme text and container keep the visibility from the layout and the radio
        // group gets no listener.
        if (DarkModeHelper.isDarkModeAllowedForDevice()) {
            getSelectThemeTextView().setVisibility(View.VISIBLE);
            getDarkModeLinearLayoutContainer().setVisibility(View.VISIBLE);
            initDarkMode();
        }

        updateValues();
        // Runs last; if the stored flag is on, it shows the description box and requests the GPS
        // position.
        initAutomaticMode();
    }

    @Override
    protected void onScreenBrightnessChangedByService() {
        // Storage is reloaded so the stored values match the outside change, and the toggle is
        // reset to the loaded active mode.
        super.onScreenBrightnessChangedByService();

        // Reload the values after the screen brightness has been changed from outside the activity
        screenBrigthnessStorage.load();
        initToggleButton();
    }

    /**
     * Clicking anywhere on the automatic-mode row flips the switch, which runs its change listener
     * and so saves the new flag.
     */
    public void onAutomaticModeLayoutClick(View view) {
        boolean isChecked = getAutomaticModeSwitch().isChecked();
        // Toggles the automatic mode when clicking on the layout
        getAutomaticModeSwitch().setChecked(!isChecked);
    }

    private Switch getAutomaticModeSwitch() {

        return (Switch) findViewById(R.id.screen_brightness_auto_mode_change);
    }



    /**
     * When automatic mode is on, the box is shown and the change times are requested; when off,
     * GONE hides the box and frees its space. Setting the switch to its current state does not
     * fire its listener.
     */
    private void updateAutomaticDescBox() {
        if (screenBrigthnessStorage.useAutomaticMode()) {
            getAutomaticModeSwitch().setChecked(true);
            getAutomaticModeDescBox().setVisibility(LinearLayout.VISIBLE);
            updateAutomaticModeChangeTimes();
        } else {
            getAutomaticModeSwitch().setChecked(false);
            getAutomaticModeDescBox().setVisibility(LinearLayout.GONE);
        }
    }

    private void updateAutomaticModeChangeTimes() {
        // Asks through the base class get for a GPS position bundle; such bundles are handled by
        // getBundleVistor, which fills the change-time labels.
        super.get(new GpsPositionGetBundle().buildBundle());
    }

    private LinearLayout getAutomaticModeDescBox() {

        return (LinearLayout) findViewById(R.id.screen_brightness_auto_mode_desc_box);
    }

    private TextView getSelectThemeTextView() {
        return (TextView) findViewById(R.id.selectThemeTextView);
    }

    private LinearLayout getDarkModeLinearLayoutContainer() {
        return (LinearLayout) findViewById(R.id.darkmode_container);
    }

    private RadioGroup getDarkModeRadioButton() {
        return (RadioGroup) findViewById(R.id.darkmode_radiogroup);
    }

    private void updateValues() {

        // Stored brightness is a fraction scaled to percent and truncated, so 0.756 gives 75; the
        // listener is registered again on each call.
        getBrigthnessSeekbar().setProgress((int) (getActiveMode().getBrightnessValue() * 100));
        getBrigthnessSeekbar().setOnSeekBarChangeListener(brightnessChangeListener);
        LogEx.v("Act Brightness: " + getActiveMode().getBrightnessValue());

        getDescTextView().setText(MessageFormatWithQuoteEscaping.format(getString(R.string.lbl_screen_brightness_desc), getActiveMode().toString(this)));
        getValueTextView().setText((int) (getActiveMode().getBrightnessValue() * 100) + " %");

    }

    /**
     * FOLLOW_APP can be chosen only while automatic mode is stored as on.
     */
    public void updateStateOfObvitixBasedNightModeRadioButton() {
        boolean automaticMode = screenBrigthnessStorage.useAutomaticMode();
        getObvitixAppBasedDarkModeRadioButton().setEnabled(automaticMode);
    }

    private RadioButton getObvitixAppBasedDarkModeRadioButton() {
        return (RadioButton) findViewById(R.id.darkmode_follow_app);
    }

    private SeekBar getBrigthnessSeekbar() {
        return (SeekBar) findViewById(R.id.ScreenBrigthnessSeekbar);
    }

    private IScreenBrightnessMode getActiveMode() {
        // Not cached, so a reload or a mode change in storage shows up on the next call.
        return screenBrigthnessStorage.getActiveMode();
    }

    /**
     * Maps a preference to its radio button id; 0 is returned when no case matches.
     */
    private int getCurrentPreferenceRadioButton(DarkModePreference preference) {
        switch(preference) {
            case FOLLOW_OS:
                return R.id.darkmode_follow_os;
            case LIGHT:
                return R.id.darkmode_off;
            case FOLLOW_APP:
                return R.id.darkmode_follow_app;
            case DARK:
                return R.id.darkmode_on;
        }
        return 0;
    }

    private TextView getNightModeOnTextView() {
        return (TextView) findViewById(R.id.screen_brightness_nightmode_on_time);
    }

    private TextView getNightModeOffTextView() {

        return (TextView) findViewById(R.id.screen_brightness_nightmode_off_time);
    }

    private void changeScreenBrightness() {
        // Writes the active mode both to system settings and to this window, so the change is
        // visible on this screen right away.
        getActiveMode().setToSystemSettings(this);
        getActiveMode().setToCurrentWindow(this);
    }

    private TextView getValueTextView() {
        return (TextView) findViewById(R.id.screen_brightness_value);
    }

    private TextView getChangeTimeHeaderTextView() {
        return (TextView) findViewById(R.id.screen_brightness_auto_mode_change_time_header);
    }

    private TextView getDescTextView() {

        return (TextView) findViewById(R.id.screen_brightness_desc);
    }

    @Override
    public void onDataServiceConnected() {
        // Requests the change times on every service connection, whether automatic mode is on or
        // off.
        updateAutomaticModeChangeTimes();
    }


    @Override
    public List<DataType> getDataTypes() {
        return dataTypes;
    }

    @Override
    public IGetBundleVisitor getGetBundleVisitor() {
        // The visitor that turns GPS position bundles into the change-time labels.
        return getBundleVistor;
    }

    @Override
    public IProcessBundleVisitor getGetProcessVisitor() {
        // No process-bundle visitor is supplied for this screen.
        return null;
    }

    @Override
    public void onStop() {
        // Saves before super.onStop, so toggle and dark-mode choices that were not saved yet are
        // kept.
        screenBrigthnessStorage.save();
        super.onStop();
    }
}
