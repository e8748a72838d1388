/*
 * Shows a tachograph drive-and-rest analysis for one of two driver card slots as a single
 * scrolling list. The analysis result comes from the launching intent's bundle, from saved
 * instance state, from a user-picked DDD file, or from test data. A MergeAdapter stacks a
 * SimpleAdapter of rest/driving rows (each row coloured by a state analyser) with titled text
 * paragraphs and key-value sections. Subclasses call the add* helpers from insertData to fill the
 * list. onCreate must build the analyser and the adapters before any of those helpers run.
 */
package de.obvitix.mobile.android.spedionapp.ui.driveAndRest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.dtoc.DtcoDriveAndRestTimesAnalysisService;
import de.obvitix.mobile.android.spedionapp.service.dtoc.driverinput.DriveAndRestDriverInputConfig;
import de.obvitix.mobile.android.spedionapp.ui.driveAndRest.driverinput.DriveAndRestDriverInputActivity;
import de.obvitix.mobile.android.spedionapp.ui.driveAndRest.summary.DriveAndRestSummaryActivity;
import de.obvitix.mobile.android.spedionapp.ui.util.ListAdapterHelper;
import de.obvitix.mobile.android.spedionapp.util.adapter.MergeAdapter;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.IFilePickListener;
import de.obvitix.mobile.android.spedionapp.util.ui.OnSingleChoiceDialogListenerWithFragment;
import de.obvitix.mobile.android.spedionapp.util.ui.SeparatedKeyValueListAdapter;
import de.obvitix.mobile.android.spedionapp.util.ui.TextWithHeaderView;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ParcelableSingleChoiceElement;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.SingleChoiceDialogFragment;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;
import de.obvitix.mobile.android.spedionapp.util.ui.file.AndroidFilePickerHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.file.OldAndroidVersionsFilePickerDialogCreator;
import de.obvitix.mobile.android.spedionapp.util.ui.marker.MarkerColor;
import de.obvitix.mobile.android.spedionapp.util.ui.marker.MarkerView;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.base.utils.fms.ActivityType;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;
import de.obvitix.mobile.dtco.analysis.DTCOConnectionState;
import de.obvitix.mobile.dtco.analysis.DriveAndRestStateThresholds;
import de.obvitix.mobile.dtco.analysis.DriverAndRestStateAnalysator;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilter;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilterDefinition;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilterType;
import de.obvitix.mobile.dtco.analysis.data.activity.CardSlot;
import de.obvitix.mobile.dtco.analysis.data.activity.driverCard.DriverCardActivityList;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;
import de.obvitix.mobile.dtco.analysis.data.result.INextRestDurationDtcoAnalysisResult;
import de.obvitix.mobile.dtco.file.driver.DriverDtcoFile;
import de.obvitix.mobile.dtco.model.driverInput.DriveAndRestDriverInputType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractDriveAndRestActivity extends AbstractBasicDriveAndRestActivity implements OnSingleChoiceDialogListenerWithFragment, IFilePickListener {

    /**
     * Key under which the results and the selected slot travel to the next activity; onCreate
     * reads the same key back through initData.
     */
    protected static final String DRIVE_AND_REST_BUNDLE = "DRIVE_AND_REST_BUNDLE";
    /**
     * Map key for the activity class opened when a row is tapped; the click listener only reacts
     * to rows that contain it.
     */
    protected static final String NEXTACTIVITY = "NEXTACTIVITY";
    /**
     * The map keys from ICON to REMAININGDURATION are the "from" columns of the SimpleAdapter
     * built in initList, and addElementToList fills every one of them.
     */
    protected static final String ICON = "icon";
    protected static final String TITLE = "title";
    protected static final String LINE1 = "line1";
    protected static final String LINE2 = "line2";
    protected static final String LINE3 = "line3";
    protected static final String LINE4 = "line4";
    protected static final String LINE1VALUE = "line1value";
    protected static final String LINE2VALUE = "line2value";
    protected static final String LINE3VALUE = "line3value";
    protected static final String LINE4VALUE = "line4value";
    protected static final String REMAININGDURATION = "REMAININGDURATION";
    /**
     * Bundle and intent-extra keys for the two drivers' results and the selected slot. The same
     * strings are used for saving, restoring and forwarding, so renaming one breaks all three
     * paths.
     */
    protected static final String Driver1DtcoAnalysisResult = "Driver1DtcoAnalysisResult";

    protected static final String Driver2DtcoAnalysisResult = "Driver2DtcoAnalysisResult";
    protected static final String Selected_Card_Slot = "SELECTED_DRIVER";

    /**
     * Loaded in the constructor from preferences and never null after that; it decides whether
     * warnings, the summary menu entry and per-type filters apply.
     */
    protected DtcoViewFilterDefinition dtcoViewFilterDefinition;
    /**
     * Both adapters are null until initList runs, so any add* helper called earlier fails.
     */
    protected MergeAdapter mergeAdapter = null;
    protected SimpleAdapter adapter = null;

    /**
     * Row data backing the SimpleAdapter; each entry is one map built by addElementToList.
     */
    protected List<Map<String, ?>> listElements = new ArrayList<Map<String, ?>>();

    /**
     * Paragraph views keyed by their title, so calling addParagraph again with the same title
     * updates the existing view instead of adding a second one.
     */
    private final HashMap<String, TextWithHeaderView> paragraphs = new HashMap<String, TextWithHeaderView>();

    /**
     * Dieser ViewBinder blendet leere Textzeilen aus und färbt die Marker View ein. Wird in initList dem
     * SimpleAdapter übergeben.
     */
    private final SimpleAdapter.ViewBinder viewBinder = new SimpleAdapter.ViewBinder() {

        @Override
        public boolean setViewValue(View view, Object data, String textRepresentation) {

            // SimpleAdapter passes null when a map value is null; hiding the parent collapses the
            // whole label/value line, so a row with fewer lines shows no empty gaps.
            if (view instanceof TextView) {
                View parent = ((View) view.getParent());
                if (data != null) {
                    parent.setVisibility(View.VISIBLE);
                } else {
                    parent.setVisibility(View.GONE);
                }
            }

            // The marker gets its colour from the remaining Duration stored under
            // REMAININGDURATION. Returning true stops SimpleAdapter's default binding for it;
            // other views return false and keep their default text or image binding.
            if (view instanceof MarkerView) {
                MarkerView markerView = (MarkerView) view;
                //Wenn Daten vorhanden, dann resttime holen und entsprechend färben
                if (data == null) {
                    LogEx.v("marker view da ist null");
                    markerView.setColor(MarkerColor.GONE);
                } else {
                    Duration resttime = (Duration) data;
                    // Depends on driverAndRestStateAnalysator, which onCreate sets up before
                    // initList, so rows bound after that point can be coloured.
                    markerView.setColor(getRemainingDurationColor(resttime));
                }
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * Null means the preference has not been read yet; showFine() fills it on first use and then
     * reuses the value.
     */
    private Boolean showFine = null;

    /**
     * Two separate section adapters: addList sends "important" sections to one and all other
     * sections, plus warnings, to the other.
     */
    private final SeparatedKeyValueListAdapter infosSeparatedKeyValueListAdapter;
    private final SeparatedKeyValueListAdapter importantInfosSeparatedKeyValueListAdapter;
    private static final String TAG_DRIVER_INPUT = "TAG_DRIVER_INPUT";
    protected DriveAndRestDriverInputConfig driverInputConfig;
    private DriverAndRestStateAnalysator driverAndRestStateAnalysator;


    /**
     * Runs before onCreate. If reading the filter preference fails at this point,
     * getDtcoViewFilter still leaves a default definition.
     */
    public AbstractDriveAndRestActivity() {
        //Die View-Filter-Konfiguration laden
        getDtcoViewFilter();
        infosSeparatedKeyValueListAdapter = new SeparatedKeyValueListAdapter(this);
        importantInfosSeparatedKeyValueListAdapter = new SeparatedKeyValueListAdapter(this);
    }

    /**
     * Deserializes the XML filter definition stored in preferences. A missing pref, an empty pref
     * or any exception all produce a default DtcoViewFilterDefinition, so callers never see null.
     */
    private void getDtcoViewFilter() {
        try {
            String dtcoViewFilterDefinitionString = PrefsHelper.loadPref(this, "DRIVE_AND_REST_TIMES_VIEW_FILTER_DEFINITION");

            if (dtcoViewFilterDefinitionString != null && dtcoViewFilterDefinitionString.length() != 0) {
                dtcoViewFilterDefinition = (DtcoViewFilterDefinition) SimpleXMLSerializer.deserializeFromString(DtcoViewFilterDefinition.class, dtcoViewFilterDefinitionString);
            } else {
                dtcoViewFilterDefinition = new DtcoViewFilterDefinition();
            }
        } catch (Exception e) {
            dtcoViewFilterDefinition = new DtcoViewFilterDefinition();
            LogEx.e(e);
        }
    }

    /**
     * Restores both results and the slot from a bundle with the same keys that onSaveInstanceState
     * and the click listener write. When the slot is anything other than Driver, including null,
     * the driver 2 toggle is checked.
     */
    private void initData(Bundle savedInstanceState) {
        driver1dtcoAnalysisResult = (IDtcoAnalysisResult) savedInstanceState.getSerializable(Driver1DtcoAnalysisResult);
        driver2dtcoAnalysisResult = (IDtcoAnalysisResult) savedInstanceState.getSerializable(Driver2DtcoAnalysisResult);
        selectedCardSlot = (CardSlot) savedInstanceState.getSerializable(Selected_Card_Slot);

        if (selectedCardSlot == CardSlot.Driver) {
            getDriver1TooggleButton().setChecked(true);
            getDriver2TooggleButton().setChecked(false);
        } else {
            getDriver1TooggleButton().setChecked(false);
            getDriver2TooggleButton().setChecked(true);
        }
    }
	
	 /**
	  * An imported DDD file always becomes the driver 1 result and selects that slot. The driver 2
	  * result is left unchanged. insertData and insertWarnings then rebuild the shown content from
	  * it.
	  */
	 private void processSelectedDriverFile(DriverDtcoFile dddFile) {

        selectedCardSlot = CardSlot.Driver;
        DriverCardActivityList driverCardActivityList = new DriverCardActivityList(dddFile.driverActivityData.cardDriverActivityDriverCardData, dddFile.specificConditions, dddFile.places);
        driver1dtcoAnalysisResult = DtcoDriveAndRestTimesAnalysisService.getAnalysisResultNoCorrection(driverCardActivityList, dddFile, this, true, null, null);	

        insertData();
		insertWarnings();
    }
    
    /**
     * The dialog is not shown from inside the caller; it is posted to a Handler and runs 100 ms
     * later.
     */
    private void showInvalidFileDialog() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ObvitixTextDialogFragment.newInstance(getString(R.string.drive_and_rest_invalid_file_title), getString(R.string.drive_and_rest_invalid_file_text), getString(R.string.ok), null).show(getSupportFragmentManager(), "INVALID_FILE");
            }
        }, 100);

    }

    protected void addDescriptionPragraph(String descriptionText) {
        addParagraph(getString(R.string.lbl_drive_and_rest_time_desc_section_title), descriptionText);
    }

    protected void addElementToList(int icon, String title, String line1, String line1Value, String line2, String line2Value, Class<?> nextActivity, Duration remainingTime) {
        addElementToList(icon, title, line1, line1Value, line2, line2Value, null, null, null, null, nextActivity, remainingTime);
    }

    /**
     * Adds the fine paragraph only when the DRIVE_AND_REST_TIMES_SHOW_FINE preference is set.
     */
    protected void addFinePragraph(String fineText) {
        if (showFine()) {
            addParagraph(getString(R.string.lbl_drive_and_rest_time_fine_section_title), fineText);
        }
    }
    
    /**
     * Adds or updates a titled key-value section in the chosen section adapter. That adapter is
     * attached to the merge adapter the first time only, so repeated calls do not duplicate it.
     */
    protected void addList(String title, LinkedHashMap<String, String> values, boolean important) {
        SeparatedKeyValueListAdapter sectionListAdapter = important ? importantInfosSeparatedKeyValueListAdapter : infosSeparatedKeyValueListAdapter;

        sectionListAdapter.addOrUpdate(
                title,
                values
        );

        if (!mergeAdapter.hasAdapter(sectionListAdapter)) {
            mergeAdapter.addAdapter(sectionListAdapter);
        }
    }

    /**
     * Adds one multi-driver-mode entry (active or inactive) when the result has daily rest data.
     * When it has none, values stays unchanged. dtcoAnalysisResult must not be null.
     */
    protected void addMultiDriverDataIfAvailable(IDtcoAnalysisResult dtcoAnalysisResult, LinkedHashMap<String, String> values) {
        if (dtcoAnalysisResult.getDailyRest() != null) {
            if (dtcoAnalysisResult.getDailyRest().isMultipleDriverModeActive()) {
                values.put(getString(R.string.lbl_drive_and_rest_multi_driver_mode), 
                        getString(R.string.lbl_active));
            } else {
                values.put(getString(R.string.lbl_drive_and_rest_multi_driver_mode), 
                        getString(R.string.lbl_inactive));
            }
        }
    }

    /**
     * Requires mergeAdapter from initList. New views are appended to the end of the merge adapter,
     * so the order of the first addParagraph calls fixes the paragraph order.
     */
    protected void addParagraph(String title, String text) {
        if (paragraphs.containsKey(title)) {
            TextWithHeaderView existingView = paragraphs.get(title);
            setParagraphValues(title, text, existingView);
            existingView.invalidate();
        } else {
            TextWithHeaderView newView = (TextWithHeaderView) getLayoutInflater().inflate(R.layout.layout_include_text_with_header, null);
            setParagraphValues(title, text, newView);
            paragraphs.put(title, newView);
            mergeAdapter.addView(newView);
        }
    }
    
    /**
     * Same as the full addRest but with the default rest icon.
     */
    protected void addRest(INextRestDurationDtcoAnalysisResult nextRestDurationDtcoAnalysisResult, String title,
            Class<?> nextActivity, DTCOConnectionState dtcoConnectionState) {
        addRest(nextRestDurationDtcoAnalysisResult, title, nextActivity, null, dtcoConnectionState);        
    }

    protected void addValuesList(LinkedHashMap<String, String> values) {
        addList(getString(R.string.lbl_drive_and_rest_time_values_section_title), values, false);
    }

    /**
     * Warnings always go into the non-important section adapter but use the warning item layout.
     * The adapter is attached to the merge adapter once.
     */
    protected void addWarningList(String title, LinkedHashMap<String, String> warnings) {
        infosSeparatedKeyValueListAdapter.addOrUpdate(
                title,
                warnings,
                R.layout.layout_warning_key_value_list_item
        );

        if (!mergeAdapter.hasAdapter(infosSeparatedKeyValueListAdapter)) {
            mergeAdapter.addAdapter(infosSeparatedKeyValueListAdapter);
        }
    }

    /**
     * Builds the warning map in display order. Keys are localized titles, so a second put with the
     * same title replaces the value but keeps the first position. With a null result, only the
     * roaming warnings can appear.
     */
    protected LinkedHashMap<String, String> aggregateWarnings(IDtcoAnalysisResult dtcoAnalysisResult) {
        LinkedHashMap<String, String> aggregatedWarnings = new LinkedHashMap<>();

        // Independent of the result: when roaming and roaming downloads are disabled, this adds
        // the roaming entry even if remote download is off.
        if (DeviceInfoHelper.isRoaming(this) && !PrefsHelper.loadBooleanPref(this, "DTCO_REMOTE_DOWNLOAD_IN_ROAMING_ENABLED")) {
            aggregatedWarnings.put(getString(R.string.lbl_drive_and_rest_error_roaming_title),
                    getString(R.string.lbl_drive_and_rest_error_roaming_desc));
        }

        
        //wegen dem Roaming
        if(dtcoAnalysisResult != null)
        {
	        if (isDownloadNotPossibleBecauseOfRoaming()) {
	            aggregatedWarnings.put(getString(R.string.lbl_drive_and_rest_error_roaming_title),
	                                   getString(R.string.lbl_drive_and_rest_error_roaming_desc));
	        }
	
	        // At most one of these connection-state warnings is added. The two no-card cases share
	        // a title and differ only in which slot's description they use.
	        if (dtcoAnalysisResult.getConnectionState() == DTCOConnectionState.NOT_CONNECTED) {
	            aggregatedWarnings.put(getString(R.string.lbl_drive_and_rest_error_no_connection),
	                                   getString(R.string.lbl_drive_and_rest_error_no_connection_desc));
	        } else if (dtcoAnalysisResult.getConnectionState() == DTCOConnectionState.CONNECTED_WAIT_FOR_REMOTE_DL) {
	            aggregatedWarnings.put(getString(R.string.lbl_drive_and_rest_error_wait_for_dl),
                                       getString(R.string.lbl_drive_and_rest_error_wait_for_dl_desc));
	        } else if (dtcoAnalysisResult.getConnectionState() == DTCOConnectionState.CONNECTED_NO_SMART_CARD_IN_SLOT_1) {
	            aggregatedWarnings.put(getString(R.string.lbl_drive_and_rest_error_no_card_in_slot),
		                               getString(R.string.lbl_drive_and_rest_error_no_card_in_slot_1_desc));	        	
	        } else if (dtcoAnalysisResult.getConnectionState() == DTCOConnectionState.CONNECTED_NO_SMART_CARD_IN_SLOT_2) {
	            aggregatedWarnings.put(getString(R.string.lbl_drive_and_rest_error_no_card_in_slot),
                                       getString(R.string.lbl_drive_and_rest_error_no_card_in_slot_2_desc));	        	
	        }
	                
	        // Any state other than CONNECTED adds the end time of the last recorded activity, so
	        // the user can see how old the data is. This reads getLastActivity() from the result
	        // without a null check.
	        if (dtcoAnalysisResult.getConnectionState() != DTCOConnectionState.CONNECTED) {
                aggregatedWarnings.put(getString(R.string.lbl_drive_and_rest_timestamp),
                                       DateUtilities.toString(dtcoAnalysisResult.getLastActivity().getEndTime()));	        	
	        }
        }
        else 
        {
            if (isDownloadNotPossibleBecauseOfRoaming()) {
                aggregatedWarnings.put(getString(R.string.lbl_drive_and_rest_error_roaming_title),
                                       getString(R.string.lbl_drive_and_rest_error_roaming_desc));
            }
            
        }

        return aggregatedWarnings;
    }


    public String booleanToYesNoString(boolean b) {
        if (b) {
            return getString(R.string.yes);
        } else {
            return getString(R.string.no);
        }		
    }

    /**
     * Rounds x/y as a percentage. For example, x = 45 and y = 270 gives 16.67, which rounds to 17.
     * Math.round returns a long, which is then cast to int.
     */
    protected int calcPercentage(Duration x, Duration y) {
        return (int) Math.round( (double) x.getDuration() / y.getDuration() * 100 );
    }

    /**
     * Only empties the SimpleAdapter rows; paragraphs and key-value sections stay in the merge
     * adapter.
     */
    protected void clearList() {
        listElements.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Maps the five known activity types to localized names. Null and any other type return an
     * empty string.
     */
    protected String getActivityName(ActivityType dailyActivityType) {

        if (dailyActivityType == ActivityType.Driving) {
            return getString(R.string.activity_driving);
        }

        if (dailyActivityType == ActivityType.BreakRest) {
            return getString(R.string.activity_rest);
        }

        if (dailyActivityType == ActivityType.Availablility) {
            return getString(R.string.activity_Available);
        }

        if (dailyActivityType == ActivityType.Work) {
            return getString(R.string.activity_work);
        }

        if (dailyActivityType == ActivityType.Undefined) {
            return getString(R.string.activity_unkown);
        }

        return "";
    }

    /**
     * Results missing in memory are filled lazily from the intent extras with the same keys. The
     * Driver slot returns driver 1; any other slot value, including null, returns driver 2, which
     * may still be null.
     */
    protected IDtcoAnalysisResult getDtcoAnalysisResult() {
        
        if (driver1dtcoAnalysisResult == null) {
            driver1dtcoAnalysisResult = (IDtcoAnalysisResult) getIntent().getSerializableExtra(Driver1DtcoAnalysisResult);
        }
        if (driver2dtcoAnalysisResult == null) {
            driver2dtcoAnalysisResult = (IDtcoAnalysisResult) getIntent().getSerializableExtra(Driver2DtcoAnalysisResult);
        }
        if (selectedCardSlot == CardSlot.Driver) {
            return driver1dtcoAnalysisResult;
        } else {
            return driver2dtcoAnalysisResult;
        }
    }

    public AdapterView.OnItemClickListener getOnListItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                LogEx.v("Click " + position);


                // Only SimpleAdapter rows are HashMaps (built in addElementToList); taps on
                // paragraphs and other items are ignored here.
                if (mergeAdapter.getItem(position) instanceof HashMap<?, ?>) {

                    HashMap<String, Object> map = (HashMap<String, Object>) mergeAdapter.getItem(position);

                    if (map == null) {
                        LogEx.v("Map is null");
                        return;
                    }

					try {
                        if (map.containsKey(NEXTACTIVITY)) {

                            // Forwards both drivers' results and the slot inside one bundle, so
                            // the next activity can restore them through the same keys.
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(Driver1DtcoAnalysisResult, driver1dtcoAnalysisResult);
                            bundle.putSerializable(Driver2DtcoAnalysisResult, driver2dtcoAnalysisResult);
                            bundle.putSerializable(Selected_Card_Slot, selectedCardSlot);
                            LogEx.v("Selected CardSlot 1  " + selectedCardSlot);
                            intent.putExtra(DRIVE_AND_REST_BUNDLE, bundle);
								
                            Class<?> destination = (Class<?>) map.get(NEXTACTIVITY);
                            LogEx.v("Next Activity is " + destination);
                            // Rows added with a null nextActivity still contain the key but open
                            // nothing.
                            if (destination != null) {
                                startActivity(destination, intent);
                            }
                        }
                    } catch (Exception e) {
                        LogEx.e("Excpetion : ", e);
                    }
                }
            }
        };
    }

    /**
     * Maps the remaining time to an analyser state and then to a marker colour. This fails if
     * initDriveAndRestStateAnalysator has not run.
     */
    protected MarkerColor getRemainingDurationColor(Duration remainingTime) {
        return DriveAndRestMarkerColorChooser.getMarkerColor(driverAndRestStateAnalysator.getState(remainingTime));
    }

    /**
     * Reads thresholds from the XML preference. If parsing fails, the analyser is built with null
     * thresholds instead of aborting.
     */
    public void initDriveAndRestStateAnalysator(){
        DriveAndRestStateThresholds driveAndRestStateThresholds;
        try{
            driveAndRestStateThresholds = DriveAndRestStateThresholds.fromXML(PrefsHelper.loadPref(this, "DRIVE_AND_REST_TIMES_THRESHOLDS"));
        }catch (Exception e){
            LogEx.e("DriveAndRestStateThresholds load failure",e);
            driveAndRestStateThresholds = null;
        }
        driverAndRestStateAnalysator = new DriverAndRestStateAnalysator(driveAndRestStateThresholds);
    }

    protected void initList() {
        mergeAdapter = new MergeAdapter();

        // The key array and the view-id array are parallel: the n-th key binds to the n-th view.
        // Their order must stay aligned, and REMAININGDURATION must map to the marker.
        adapter = new SimpleAdapter(this, listElements, R.layout.layout_rest_driving_time_list_item, new String[] {
                ICON, TITLE, LINE1, LINE2, LINE3, LINE4, LINE1VALUE, LINE2VALUE, LINE3VALUE, LINE4VALUE, REMAININGDURATION
        }, new int[] { R.id.icon, R.id.header, R.id.textLine1, R.id.textLine2, R.id.textLine3, R.id.textLine4,
                R.id.textLine1Value, R.id.textLine2Value, R.id.textLine3Value, R.id.textLine4Value, R.id.marker });
        adapter.setViewBinder(viewBinder);
        // The SimpleAdapter is the first part of the merge adapter, so rest and driving rows
        // always come before paragraphs and key-value sections added later.
        mergeAdapter.addAdapter(adapter);

        ListView list = ListAdapterHelper.getListView(this);
        list.setTextFilterEnabled(true);
        list.setOnItemClickListener(getOnListItemClickListener());
    }

    @Override
    protected void insertWarnings() {
        // Warnings are skipped entirely when the filter definition turns them off.
        if (dtcoViewFilterDefinition.ShowWarnings) {
            addWarningList(getString(R.string.warnings), aggregateWarnings(getDtcoAnalysisResult()));
        }
    }

    /**
     * True only when all three hold: remote download is enabled, the device is roaming, and
     * roaming downloads are not allowed.
     */
    protected boolean isDownloadNotPossibleBecauseOfRoaming() {
        return PrefsHelper.loadBooleanPref(this, "DTCO_REMOTE_DOWNLOAD_ENABLED") &&
                DeviceInfoHelper.isRoaming(this) &&
                !PrefsHelper.loadBooleanPref(this, "DTCO_REMOTE_DOWNLOAD_IN_ROAMING_ENABLED");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful file-picker result is handled here. Null bytes and parse or processing
        // exceptions both end in the invalid-file dialog. super is called for every result.
        if (requestCode == AndroidFilePickerHelper.REQUEST_CODE_FILEPICKER && resultCode == RESULT_OK) {
            byte[] dddFileBytes = AndroidFilePickerHelper.loadFileFromActivityResult(requestCode, resultCode, data, this, "ddd");
            if (dddFileBytes != null) {
                try {
                    DriverDtcoFile dddFile = new DriverDtcoFile(dddFileBytes);
					processSelectedDriverFile(dddFile);
                } catch (Exception exception) {
                    LogEx.e(exception);
                    showInvalidFileDialog();
                }
            } else {
                LogEx.e("ddd File selection: received null bytes");
                showInvalidFileDialog();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(String dialogCallerId, Object tag, String fragmentTag) {

    }

    @Override
    public void onChoice(String dialogCallerId, Object choice, String fragmentTag) {
        // Reacts only to the driver-input dialog's single choice. The current slot's result is
        // passed on, and when it is null a "data not loaded" dialog is shown instead.
        if (TAG_DRIVER_INPUT.equals(fragmentTag) && choice.equals(DriveAndRestDriverInputType.INCREASE_DRIVING_TIME_TO_REACH_WEEKLY_REST_DESTINATION)) {
            IDtcoAnalysisResult analysisResult = getDtcoAnalysisResult();
            if (analysisResult != null) {
                Intent driverInputIntent = new Intent(this, DriveAndRestDriverInputActivity.class);
                driverInputIntent.putExtra("EXTRA_DTCO_ANALYSIS_RESULT", analysisResult);
                startActivity(driverInputIntent);
            } else {
                ObvitixTextDialogFragment.newInstance(getString(R.string.lbl_drive_and_rest_driver_input_data_not_loaded),
                        getString(R.string.lbl_drive_and_rest_driver_input_data_not_loaded_text),
                        getString(R.string.ok),
                        null).show(getSupportFragmentManager(), "DATA_NOT_LOADED");
            }
        }
    }

    @Override
    public void onSingleChoiceDialogBackPressed(String fragmentTag) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        driverInputConfig = DriveAndRestDriverInputConfig.load(this);

        LogEx.v("savedInstanceState " + savedInstanceState);
        if (savedInstanceState != null) {
            initData(savedInstanceState);
        } else {
            Bundle bundle = getIntent().getBundleExtra(DRIVE_AND_REST_BUNDLE);
            LogEx.v("savedInstanceState " + bundle);
            if (bundle != null) {
                initData(bundle);
            }
        }
        initDriveAndRestStateAnalysator();
        initList();
        insertData();
        insertWarnings();

        ListAdapterHelper.setListAdapter(this, mergeAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_drive_and_rest_activity, menu);
        getActionBarManager().setCamera(false);
        // The summary entry follows the filter definition's ShowSummary flag, and the driver-input
        // entry appears only when the config enables at least one input.
        MenuItem shouldSummaryMenuItem = menu.findItem(R.id.drive_and_rest_activtity_open_summary);
        if (shouldSummaryMenuItem != null) {
            shouldSummaryMenuItem.setEnabled(dtcoViewFilterDefinition.ShowSummary);
            shouldSummaryMenuItem.setVisible(dtcoViewFilterDefinition.ShowSummary);
        }
        boolean anyEnabledDriverInput = driverInputConfig.hasAnyEnabledDriverInput();
        MenuItem driverInputMenuItem = menu.findItem(R.id.drive_and_rest_activity_driver_input);
        if (driverInputMenuItem != null) {
            driverInputMenuItem.setEnabled(anyEnabledDriverInput);
            driverInputMenuItem.setVisible(anyEnabledDriverInput);
        }
        return true;
    }

    @Override
    public void onFilePicked(File pathname) {
        processSelectedDriverFile(new DriverDtcoFile(pathname));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        int id = menuItem.getItemId();

		// Each handled item returns true; any other item goes to the superclass.
		if (id == R.id.drive_and_rest_activtity_open_ddd_file) {
            showDDDFileSelector();
            return true;
        }


        if (id == R.id.drive_and_rest_activtity_open_summary) {
            // The summary receives the selected slot and that slot's current result, which may be
            // null.
            Intent infoIntent = new Intent();
            infoIntent.putExtra("EXTRA_CARD_SLOT", selectedCardSlot);
            infoIntent.putExtra("EXTRA_DTCO_ANALYSIS_RESULT", getDtcoAnalysisResult());
            startActivity(DriveAndRestSummaryActivity.class, infoIntent);
            return true;
        }

        if (id == R.id.drive_and_rest_activity_driver_input) {
            // Offers a single choice. The pick comes back through onChoice, which matches it by
            // the TAG_DRIVER_INPUT fragment tag.
            SingleChoiceDialogFragment.newInstance(
                    getString(R.string.drive_and_rest_activity_driver_input_dialog_title),
                    new ParcelableSingleChoiceElement[] {
                            new ParcelableSingleChoiceElement(
                                    getString(R.string.drive_and_rest_activity_driver_input_dialog_increase_driving_before_week_rest),
                                    DriveAndRestDriverInputType.INCREASE_DRIVING_TIME_TO_REACH_WEEKLY_REST_DESTINATION
                            )
                    }
            ).show(getSupportFragmentManager(), TAG_DRIVER_INPUT);
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Uses the keys initData reads, so a recreated activity keeps its results and slot.
        savedInstanceState.putSerializable(Driver1DtcoAnalysisResult, driver1dtcoAnalysisResult);
        savedInstanceState.putSerializable(Driver2DtcoAnalysisResult, driver2dtcoAnalysisResult);
        savedInstanceState.putSerializable(Selected_Card_Slot, selectedCardSlot);
        super.onSaveInstanceState(savedInstanceState);
    }

    public void setParagraphValues(String title, String text, TextWithHeaderView view) {
        view.setTitle(title);
        view.setText(text);
    }


    /**
     * Öffnet den System-FilePicker für DDD-Dateien oder, auf Android-Versionen, für die er nicht genutzt werden soll,
     * einen eigenen Auswahldialog.
     */
    public void showDDDFileSelector() {
        // The custom dialog is given this activity as both context and IFilePickListener, so its
        // picks arrive in onFilePicked; system picker results arrive in onActivityResult.
        if(!OldAndroidVersionsFilePickerDialogCreator.shouldBeUsedOnCurrentAndroidVersion()) {
            AndroidFilePickerHelper.startFilePicker(this);
        } else {
            new OldAndroidVersionsFilePickerDialogCreator(this,
                                                          "DTCO//DDD//",
                                                          ".ddd",
                                                          this)
                                                          .onCreateDialog(OldAndroidVersionsFilePickerDialogCreator.DIALOG_LOAD_FILE).show();
        }
    }

    protected boolean showFine() {
        if (showFine == null) {
            showFine = PrefsHelper.loadBooleanPref(this, "DRIVE_AND_REST_TIMES_SHOW_FINE");
        }
        return showFine;
    }

    /**
     * Replaces the driver 1 result with generated test data, selects that slot and rebuilds the
     * content.
     */
    public void showTestData(View v) {
        driver1dtcoAnalysisResult = DtcoDriveAndRestTimesAnalysisService.getTestData(this);
        selectedCardSlot = CardSlot.Driver;
        insertData();
        insertWarnings();
    }

    protected void addElementToList(int icon, String title, String line1, String line1Value, String line2,
                                    String line2Value, String line3, String line3Value, Class<?> nextActivity, Duration remainingTime)
    {
        addElementToList(icon, title, line1, line1Value, line2, line2Value, line3, line3Value, null, null, nextActivity, remainingTime);
    }

    protected void addRest(INextRestDurationDtcoAnalysisResult nextRestDurationDtcoAnalysisResult, String title, Class<?> nextActivity, Integer iconRessourceId, DTCOConnectionState dtcoConnectionState) {

        String line1Label = this.getString(R.string.lbl_drive_and_rest_time_used_time);
        String line1Value = nextRestDurationDtcoAnalysisResult.getAlreadyUsedDuration().toHourAndMinuteString();
        String line2Label = this.getString(R.string.lbl_drive_and_rest_time_next_rest);
        String line2Value = nextRestDurationDtcoAnalysisResult.getDurationUntilNextRest().toHourAndMinuteString();
        String line3Label = this.getString(R.string.lbl_drive_and_rest_time_min_duration_of_next_rest);
        String line3Value = nextRestDurationDtcoAnalysisResult.getNextRestDuration().toHourAndMinuteString();
        String line4Label = null;
        String line4Value = null;

        // Während einer laufenden Ruhezeit rücken die Zeilen nach oben und zeigen Restdauer und Ende der Ruhezeit
        if (nextRestDurationDtcoAnalysisResult.getRestDuration() != null) {
            line1Label = this.getString(R.string.lbl_drive_and_rest_time_next_rest);
            line1Value = nextRestDurationDtcoAnalysisResult.getDurationUntilNextRest().toHourAndMinuteString();
            line2Label = this.getString(R.string.lbl_drive_and_rest_time_min_duration_of_next_rest);
            line2Value = nextRestDurationDtcoAnalysisResult.getNextRestDuration().toHourAndMinuteString();
            if (dtcoConnectionState == DTCOConnectionState.CONNECTED && calcMinRestRestTime(nextRestDurationDtcoAnalysisResult).getDuration() > 0) {
                line3Label = this.getString(R.string.lbl_drive_and_rest_rest_overview_activity_duration_until_rest_finished);
                line3Value = calcMinRestRestTime(nextRestDurationDtcoAnalysisResult).toHourAndMinuteString();
                line4Label = this.getString(R.string.lbl_drive_and_rest_rest_overview_activity_end_time_of_rest);
                // The end time is the current time plus the remaining minimum rest, formatted as a
                // date over a time on two lines.
                line4Value = DateUtilities.toString(DateUtilities.add(DateUtilities.getActDateTime(), calcMinRestRestTime(nextRestDurationDtcoAnalysisResult)), "dd.MM.yyyy\nHH:mm");
            } else {
                line3Label = null;
                line3Value = null;
                line4Label = null;
                line4Value = null;
            }
            if (nextRestDurationDtcoAnalysisResult.getDurationUntilNextRest().getDuration() <= 0) {
                line1Label = null;
                line1Value = null;
            }
        }

        // The marker colour is driven by the time until the next rest, not by the rest's own
        // remaining time.
        addElementToList(
                iconRessourceId != null ? iconRessourceId : this.getRestIcon(),
                title,
                line1Label,
                line1Value,
                line2Label,
                line2Value,
                line3Label,
                line3Value,
                line4Label,
                line4Value,
                nextActivity,
                nextRestDurationDtcoAnalysisResult.getDurationUntilNextRest()
        );
    }

    protected void addElementToList(int icon,
                                    String title,
                                    String line1,
                                    String line1Value,
                                    String line2,
                                    String line2Value,
                                    String line3,
                                    String line3Value,
                                    String line4,
                                    String line4Value,
                                    Class<?> nextActivity,
                                    Duration remainingTime)
    {
        // A HashMap is required here: the click listener only reacts to HashMap items. Null values
        // are stored so the viewBinder can hide those lines.
        Map<String, Object> map = new HashMap<>();

        map.put(ICON, icon);
        map.put(TITLE, title);
        map.put(LINE1, line1);
        map.put(LINE2, line2);
        map.put(LINE3, line3);
        map.put(LINE4, line4);
        map.put(LINE1VALUE, line1Value);
        map.put(LINE2VALUE, line2Value);
        map.put(LINE3VALUE, line3Value);
        map.put(LINE4VALUE, line4Value);

        map.put(NEXTACTIVITY, nextActivity);
        map.put(REMAININGDURATION, remainingTime);

        listElements.add(map);

        // Notifies on every added row, so rows appear as soon as each one is added rather than in
        // a single batch.
        adapter.notifyDataSetChanged();
    }

    /**
     * Looks up a per-type filter from the loaded definition; the result for a type it does not
     * contain depends on getDtcoFilterByType.
     */
    public DtcoViewFilter getDtcoViewFilter(DtcoViewFilterType filterType) {
        return dtcoViewFilterDefinition.getDtcoFilterByType(filterType);	
    }

    /**
     * Default row icons; subclasses can override them, and addRest falls back to getRestIcon when
     * no icon id is given.
     */
    public int getDrivingIcon() {
        return R.drawable.ic_driving;
    }

    public int getRestIcon() {
        return R.drawable.ic_resting;
    }

    public int getWorkIcon() {
        return R.drawable.ic_working;
    }


}
