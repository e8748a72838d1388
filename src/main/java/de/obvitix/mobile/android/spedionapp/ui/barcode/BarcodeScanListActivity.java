/*
 * Collects a list of barcode strings and returns it to the caller as a BarcodeListBundle under
 * BARCODE_SCAN_LIST_RESULT. Barcodes come either from an embedded camera scanner through
 * onScanFinished, or from a scanner that types into the scan text field and ends each code with a
 * newline. If the launching intent carries validation rules, each barcode is checked against them.
 * barcodeList holds the state, and updateBarcodeList rebuilds the visible rows from it after every
 * change. A rejected barcode opens a dialog that pauses the scanner until a button is pressed; the
 * minimum and maximum counts are enforced only when OK is pressed.
 */
package de.obvitix.mobile.android.spedionapp.ui.barcode;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.snackbar.Snackbar;

import de.obvitix.mobile.android.base.model.validator.ValidationSummary;
import de.obvitix.mobile.android.base.util.validation.ValidationManager;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutBarcodeScanListActivityBinding;
import de.obvitix.mobile.android.spedionapp.model.action.validation.ValidationList;
import de.obvitix.mobile.android.spedionapp.model.barcode.BarcodeListBundle;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.EmbeddedOrderScannerDefinitionEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.IActivityWithBarcodeScanningContainer;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.IEmbeddedOrderScannerConsumingBackPress;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.IOrderScanListener;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.OrderScanResult;
import de.obvitix.mobile.android.spedionapp.model.ui.IOnActivityResultListener;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.audio.MediaPlayerHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.ui.FixDisplayOrientationHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.OnSingleChoiceDialogListener;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.SingleChoiceDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BarcodeScanListActivity extends AbstractDataServiceClient implements ObvitixTextDialogFragment.DialogFragmentListener, IActivityWithBarcodeScanningContainer, IOrderScanListener {
    public static final String BARCODE_SCAN_LIST_RESULT = "BARCODE_SCAN_LIST_RESULT";
    public static final String BARCODE_SCAN_LIST_SAVE = "BARCODE_SCAN_LIST_SAVE";
    /**
     * One key with three uses: the column key in each list row map, the saved-state key for the
     * barcode list, and the dialog argument that carries a rejected barcode.
     */
    private static final String BARCODE_STRING = "BARCODE_STRING";
    public static final String BARCODE_VIEW_HEADER_TEXT = "BARCODE_VIEW_HEADER_TEXT";
    /**
     * Request code that BarcodeViewActivity.onActivityResult also accepts as a scan result.
     */
    public static final int BAR_CODE_SCAN_ACTIVITY_RESULT = 2255;
    public static final String MAX_BARCODES = "MAX_BARCODES";
    /**
     * Used when the intent has no MAX_BARCODES, and also as the threshold in onCreate for showing
     * the min/max hint.
     */
    public static final int MAX_BARCODES_DEFAULT = 10;
    public static final String MIN_BARCODES = "MIN_BARCODES";
    private static final String SAVE_VALIDATION = "SAVE_VALIDATION";
    private LayoutBarcodeScanListActivityBinding binding;
    /**
     * Holds an invalid-barcode dialog raised while fragments cannot be shown; onStart shows it and
     * clears it. There is a single slot, so a later deferred dialog replaces an earlier one.
     */
    private DialogFragment dialogToShow;
    /**
     * Null when the intent had no EXTRA_VALIDATION; in that case every barcode is added unchecked.
     */
    private ValidationManager<String> manager;
    private IEmbeddedOrderScannerConsumingBackPress scanner;
    /**
     * True from onStart until onSaveInstanceState. Showing a DialogFragment after state has been
     * saved makes the FragmentManager throw, so dialogs are deferred while this is false.
     */
    private boolean isInStateToShowFragments = false;
    private SimpleAdapter barcodeScanListAdapter = null;
    /**
     * Data list owned by the SimpleAdapter; each row is a one-entry map keyed by BARCODE_STRING,
     * rebuilt from barcodeList.
     */
    private final List<Map<String, ?>> barcodeScanListMap = new LinkedList<>();
    private List<String> barcodeList = new ArrayList<>();
    private List<IOnActivityResultListener> activityResultListeners = new ArrayList<>(2);
    /**
     * Null until onCreate or onRestoreInstanceState sets it; areRequirementFulfilled and
     * onSaveInstanceState unbox both limits, so they must run after that.
     */
    private Integer minBarcodes = null;
    private Integer maxBarcodes = null;

    /**
     * Adds the barcode only if it passes validation. A failure plays the buzzer and builds an
     * error dialog; the dialog is shown now or deferred through dialogToShow.
     */
    private void addBarcodeWithValidation(String barcode) {
        if (manager == null) {
            addBarcodeWithoutValidation(barcode);
        } else {
            final ValidationSummary validationSummary = manager.validate(barcode);
            if (validationSummary.wasSuccessful()) {
                addBarcodeWithoutValidation(barcode);
            } else {
                MediaPlayerHelper.playSound(R.raw.buzzer2, this);
                // The summary's error message is a pattern with the barcode passed as its
                // argument.
                String msg = MessageFormatWithQuoteEscaping.format(
                        validationSummary.getErrorMessage(), barcode);
                DialogFragment fragment;
                // A strict failure offers only a discard button, so the barcode is dropped. A
                // non-strict failure stores the barcode in the dialog arguments so that "use
                // anyway" can add it in onDialogPositiveClick.
                if (validationSummary.isStrict()) {
                    fragment = ObvitixTextDialogFragment.newInstance(validationSummary.getErrorDialogTitle(), msg, null, getString(R.string.lbl_discard));

                } else {
                    Bundle arguments = new Bundle(1);
                    arguments.putString(BARCODE_STRING, barcode);
                    fragment = ObvitixTextDialogFragment.newInstance(validationSummary.getErrorDialogTitle(), msg, getString(R.string.lbl_use_anyway), getString(R.string.lbl_discard), arguments);
                }

                // Pauses the scanner while the dialog is open; both dialog callbacks resume it.
                if (isInStateToShowFragments) {
                    fragment.show(getSupportFragmentManager(), "InvalidBarcode");
                    if (scanner != null) {
                        scanner.pause();
                    }
                } else {
                    dialogToShow = fragment;
                }
            }
        }
    }

    /**
     * Appends without any duplicate check; duplicates are filtered only in onScanFinished. The ok
     * sound plays and the list is redrawn.
     */
    private void addBarcodeWithoutValidation(String barcode) {
        barcodeList.add(barcode);
        MediaPlayerHelper.playSound(R.raw.ok, this);
        updateBarcodeList();
    }

    /**
     * Checks the minimum before the maximum and opens a dialog for the first one violated.
     * Example: min 2, max 5 with one barcode gives "NotEnough" and false; six barcodes give
     * "TooMany".
     */
    private boolean areRequirementFulfilled() {
        int amount = barcodeList.size();
        if (amount < minBarcodes) {
            ObvitixTextDialogFragment.newInstance(getString(R.string.barcode_requirements_not_fulfilled), MessageFormatWithQuoteEscaping.format(getString(R.string.barcode_not_enough), amount, minBarcodes), getString(R.string.ok), null).show(getSupportFragmentManager(), "NotEnough");
            return false;
        }
        if (amount > maxBarcodes) {
            ObvitixTextDialogFragment.newInstance(getString(R.string.barcode_requirements_not_fulfilled), MessageFormatWithQuoteEscaping.format(getString(R.string.barcode_too_many), amount, maxBarcodes), getString(R.string.ok), null).show(getSupportFragmentManager(), "TooMany");
            return false;
        }
        return true;
    }

    private EditText getBarCodeEditText() {
        return findViewById(R.id.scanFiled);
    }

    private ListView getListView() {
        return findViewById(R.id.barcodescan_list);
    }

    /**
     * Creates the adapter early so that restoreBarcodes, which calls notifyDataSetChanged on it,
     * has a non-null adapter.
     */
    private void initList() {
        updateBarcodeList();
    }

    /**
     * Loads barcodes the caller passed under BARCODE_SCAN_LIST_SAVE. It adds rows directly to the
     * adapter's data, then makes the bundle's own list object barcodeList, so later edits change
     * that list.
     */
    private void restoreBarcodes() {
        BarcodeListBundle barcodeListBundle = getIntent().getParcelableExtra(BARCODE_SCAN_LIST_SAVE);
        if (barcodeListBundle != null) {
            for (String barcode : barcodeListBundle.contentList) {
                Map<String, ?> map = new HashMap<>();
                ((Map<String, Object>) map).put(BARCODE_STRING, barcode);
                barcodeScanListMap.add(map);
                barcodeScanListAdapter.notifyDataSetChanged();
            }
            barcodeList = barcodeListBundle.contentList;
        }
    }

    /**
     * Offers Delete for this barcode or DeleteAll. A Snackbar then reports the count and offers
     * undo.
     */
    private void showDeleteEntry(final String barcode) {
        SingleChoiceDialog dialog = new SingleChoiceDialog();
        dialog.addItem(getString(R.string.mnu_barcode_scan_list_delete), BarcodeScanDeleteActionType.Delete);
        dialog.addItem(getString(R.string.mnu_barcode_scan_list_delete_all), BarcodeScanDeleteActionType.DeleteAll);
        dialog.setOnSingleChoiceDialogListener(new OnSingleChoiceDialogListener() {

            public void onChoice(String choiceName, Object value) {
                int barcodesDeletedCount = 0;
                // Copy taken before the change so undo can put back the exact previous content.
                final ArrayList<String> backup = new ArrayList<>(barcodeList);
                BarcodeScanDeleteActionType deleteActionType = (BarcodeScanDeleteActionType) value;
                switch (deleteActionType) {
                    case Delete:
                        // List.remove(Object) removes only the first matching entry.
                        barcodeList.remove(barcode);
                        updateBarcodeList();
                        barcodesDeletedCount = 1;
                        break;
                    case DeleteAll:
                        barcodesDeletedCount = barcodeList.size();
                        barcodeList.clear();
                        updateBarcodeList();
                        break;
                }
                Snackbar.make(findViewById(R.id.barcode_scan_list_root), MessageFormatWithQuoteEscaping.format(getString(R.string.barcodes_deleted), barcodesDeletedCount), Snackbar.LENGTH_LONG)
                        .setAction(R.string.undo, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Undo replaces the whole list with the backup, so barcodes added
                                // after the deletion are dropped as well.
                                barcodeList.clear();
                                barcodeList.addAll(backup);
                                updateBarcodeList();
                            }
                        })
                        .show();
            }

            public void onClick(String siteName, Object value) {
            }

            public void onSingleChoiceDialogBackPressed() {
            }
        });
        // The dialog title is the delete question with the barcode filled in.
        dialog.showDialog(this, MessageFormatWithQuoteEscaping.format(getString(R.string.lbl_barcode_scan_list_activity_delete_question), barcode), true);
    }

    /**
     * Starts the embedded scanner, locks rotation and hides the scan button until stopScanner
     * shows it again; scanner must already exist, so this runs only after onCreate.
     */
    private void showEmbeddedScanner() {
        scanner.start();

        FixDisplayOrientationHelper.disableRotation(this);

        binding.btnBarcodeScanListActivityScanNew.setVisibility(View.INVISIBLE);
    }

    /**
     * Called from onStop and the exit button. The scan button is shown again only when a scanner
     * exists.
     */
    private void stopScanner() {
        if (scanner != null) {
            scanner.stop();
            binding.btnBarcodeScanListActivityScanNew.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds every row from barcodeList and sets a new SimpleAdapter each time, then sets the
     * row click listener that opens the delete dialog for the tapped barcode.
     */
    private void updateBarcodeList() {
        barcodeScanListMap.clear();
        for (String barcode : barcodeList) {
            barcodeScanListMap.add(createItem(barcode));
        }
        barcodeScanListAdapter = new SimpleAdapter(getContext(), barcodeScanListMap, R.layout.layout_barcode_scan_list_item, new String[]{BARCODE_STRING}, new int[]{R.id.list_barcode_scan_entry});
        getListView().setAdapter(barcodeScanListAdapter);
        registerForContextMenu(getListView());
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // SimpleAdapter.getItem returns the row map at that position, which holds the
                // barcode under BARCODE_STRING.
                Map<String, ?> map = (HashMap<String, ?>) barcodeScanListAdapter.getItem(i);
                if (map != null) {
                    LogEx.i("BARCODE_STRING: " + (String) map.get(BARCODE_STRING));
                    showDeleteEntry((String) map.get(BARCODE_STRING));
                }
            }
        });
    }

    /**
     * Builds one list row: a map whose only entry binds the barcode to the row's text view.
     */
    public Map<String, ?> createItem(String barcode) {
        Map<String, Object> map = new HashMap<>();
        map.put(BARCODE_STRING, barcode);

        return map;
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.lbl_barcode_scan_list_activity_title);
    }

    @Override
    public ViewGroup getBarcodeScanningContainer() {
        // View group into which the embedded scanner places its camera preview.
        return findViewById(R.id.scandit_container);
    }

    @Override
    public List<DataType> getDataTypes() {
        // Asks for no data types from the data service.
        return new ArrayList<>();
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(findViewById(R.id.scanFiled).getWindowToken(), 0);
    }

    /**
     * The scanner types characters into the field, and afterTextChanged fires on each change. Once
     * the text ends with a newline, all CR and LF characters are stripped and the rest is
     * submitted; for example "12345\r\n" becomes "12345". Clearing the field fires the watcher
     * again with empty text, and that call does nothing.
     */
    protected void initPidionBarcodeScanning() {
        EditText editText = getBarCodeEditText();
        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                String str = editable.toString();
                LogEx.v("AfterTextChanged " + str);
                if (str.endsWith("\n")) {
                    str = str.replace("\r", "");
                    str = str.replace("\n", "");
                    addBarcodeWithValidation(str);
                    editable.clear();
                }
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
    }

    /**
     * Back behaves like cancel: the current list is returned with RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        onCancelClick(null);
    }

    /**
     * The cancel result still carries the current list. If building it throws, the error is logged
     * and the activity finishes anyway.
     */
    public void onCancelClick(View view) {
        try {
            BarcodeListBundle barcodeListBundle = new BarcodeListBundle();
            barcodeListBundle.contentList = barcodeList;
            // The Parcelable cast selects the putExtra overload for Parcelable values.
            setResult(RESULT_CANCELED, getIntent().putExtra(BARCODE_SCAN_LIST_RESULT, (Parcelable) barcodeListBundle));
        } catch (Exception e) {
            LogEx.e("Exception: ", e);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LayoutBarcodeScanListActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        disableAllActionbarButtons();

        initList();
        initPidionBarcodeScanning();
        Intent intent = getIntent();

        ValidationList simpleEntries = (ValidationList) intent.getSerializableExtra("EXTRA_VALIDATION");
        if (simpleEntries != null) {
            LanguageTranslator translator = new LanguageTranslator(this);
            // The validation manager's error title is translated once here.
            manager = new ValidationManager<>(translator.translate(simpleEntries.getErrorTitle(this)));
            manager.addAllEntries(simpleEntries.buildSimpleEntries(new LanguageTranslator(this), this));
        }


        minBarcodes = intent.getIntExtra(MIN_BARCODES, 0);
        maxBarcodes = intent.getIntExtra(MAX_BARCODES, MAX_BARCODES_DEFAULT);
        // The hint appears only when a limit differs from the defaults; min 0 / max 10 stays
        // hidden, min 1 / max 10 shows it. A max above 10 with min 0 also stays hidden.
        if (minBarcodes > 0 || maxBarcodes < MAX_BARCODES_DEFAULT) {
            binding.minMaxText.setText(MessageFormatWithQuoteEscaping.format(getString(R.string.barcode_list_min_max), minBarcodes, maxBarcodes));
            binding.minMaxText.setVisibility(View.VISIBLE);
        }

        restoreBarcodes();
        scanner = (IEmbeddedOrderScannerConsumingBackPress) new EmbeddedOrderScannerDefinitionEntry().build(this, null, null, null);
        scanner.addListener(this);

        String barcodeViewHeaderText = intent.getStringExtra(BARCODE_VIEW_HEADER_TEXT);
        if (barcodeViewHeaderText != null) {
            binding.barcodeScanListHeader.setVisibility(View.VISIBLE);
            binding.barcodeScanListHeader.setText(barcodeViewHeaderText);
        }

        binding.btnBarcodeScanListActivityScanNew.setOnClickListener(this::onScanNewClick);
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        if (scanner != null) {
            scanner.resume();
        }
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        // Only the non-strict branch of addBarcodeWithValidation stores BARCODE_STRING, so a null
        // here means nothing is added.
        String barcode = dialog.getArguments().getString(BARCODE_STRING);
        if (barcode != null) {
            addBarcodeWithoutValidation(barcode);
        }
        if (scanner != null) {
            scanner.resume();
        }
    }

    public void onExitButtonClicked(View view) {
        stopScanner();
    }

    /**
     * Finishes with RESULT_OK only when the count is within the limits; otherwise the requirement
     * dialog stays open and the activity stays.
     */
    public void onOkClick(View view) {
        if (areRequirementFulfilled()) {
            try {
                BarcodeListBundle barcodeListBundle = new BarcodeListBundle();
                barcodeListBundle.contentList = barcodeList;
                setResult(RESULT_OK, getIntent().putExtra(BARCODE_SCAN_LIST_RESULT, (Parcelable) barcodeListBundle));
            } catch (Exception e) {
                LogEx.e("Exception: ", e);
            }
            finish();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            barcodeList = savedInstanceState.getStringArrayList(BARCODE_STRING);
            manager = (ValidationManager<String>) savedInstanceState.getSerializable(SAVE_VALIDATION);
            minBarcodes = savedInstanceState.getInt(MIN_BARCODES, 0);
            maxBarcodes = savedInstanceState.getInt(MAX_BARCODES, MAX_BARCODES_DEFAULT);
            updateBarcodeList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the soft keyboard 100 ms after resume, through a Handler on the main thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                hideKeyboard();
            }
        }, 100);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The cast requires barcodeList to be an ArrayList, including when restoreBarcodes took
        // the list from the bundle.
        outState.putStringArrayList(BARCODE_STRING, (ArrayList<String>) barcodeList);
        outState.putSerializable(SAVE_VALIDATION, manager);
        outState.putInt(MIN_BARCODES, minBarcodes);
        outState.putInt(MAX_BARCODES, maxBarcodes);
        // From here until onStart, new invalid-barcode dialogs go to dialogToShow instead of being
        // shown.
        isInStateToShowFragments = false;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onScanFinished(OrderScanResult scanResult) {
        if (barcodeList.contains(scanResult.getId())) {
            MediaPlayerHelper.playSound(R.raw.buzzer2, this);
            Toast.makeText(this, R.string.barcode_already_scanned, Toast.LENGTH_SHORT).show();
        } else {
            addBarcodeWithValidation(scanResult.getId());
        }
    }

    public void onScanNewClick(View view) {
        showEmbeddedScanner();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shows any dialog deferred while state was saved, before fragments are allowed to show
        // directly again.
        if (dialogToShow != null) {
            dialogToShow.show(getSupportFragmentManager(), "InvalidBarcode");
            dialogToShow = null;
        }
        isInStateToShowFragments = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopScanner();
    }

    @Override
    public IGetBundleVisitor getGetBundleVisitor() {
        return null;
    }

    @Override
    public IProcessBundleVisitor getGetProcessVisitor() {
        return null;
    }

    @Override
    public void onDataServiceConnected() {
    }
}
