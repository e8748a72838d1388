/*
 * Screen where the driver gives a reason and picks a weekly rest destination, which are saved as
 * an input of type INCREASE_DRIVING_TIME_TO_REACH_WEEKLY_REST_DESTINATION. onCreate reads the
 * analysis result from the intent, using the key defined by the summary screen, and shows the
 * driver's name. A radio button check enables Save. onSaveClick checks the reason and builds a
 * DriveAndRestDriverInput with the current time and the result's card number. It wraps the input
 * in a save process bundle, sends it through the inherited sendProcessBundle and closes the
 * screen. The screen declares no data types or visitors, and onDataServiceConnected does nothing.
 */
package de.obvitix.mobile.android.spedionapp.ui.driveAndRest.driverinput;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutDriveAndRestInputActivityBinding;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DriveAndRestDriverInputSaveProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.driveAndRest.summary.DriveAndRestSummaryActivity;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;
import de.obvitix.mobile.dtco.model.driverInput.DriveAndRestDriverInputType;

import java.text.MessageFormat;
import java.util.Date;
import java.util.List;

public class DriveAndRestDriverInputActivity extends AbstractDataServiceClient {

    private LayoutDriveAndRestInputActivityBinding binding;
    /**
     * Set only when the intent carries the extra; onSaveClick reads the driver card number from
     * it.
     */
    private IDtcoAnalysisResult analysisResult;

    /**
     * Clears the error marker on every edit, so the message that onSaveClick sets disappears as
     * soon as the driver types again.
     */
    private void setEditTextErrorRemovalListener() {
        binding.editTextReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // nothing to do here
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // nothing to do here
            }

            @Override
            public void afterTextChanged(Editable s) {
                binding.editTextReason.setError(null);
            }
        });
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.lbl_drive_and_rest_input_title);
    }

    /**
     * The screen only sends a bundle on save, so it declares no data types and no bundle visitors.
     */
    @Override
    public List<DataType> getDataTypes() {
        return null;
    }

    @Override
    public IGetBundleVisitor getGetBundleVisitor() {
        return null;
    }

    @Override
    public IProcessBundleVisitor getGetProcessVisitor() {
        return null;
    }

    /**
     * getCheckedRadioButtonId returns -1 when nothing is checked, which falls through to null.
     */
    public DriveAndRestDriverInputDestination getSelectedDestination() {
        int checkedRadioButton = binding.radioButtonsDestination.getCheckedRadioButtonId();
        if (checkedRadioButton == R.id.radioButtonDriversResidence) {
            return DriveAndRestDriverInputDestination.DRIVERS_PLACE_OF_RESIDENCE;
        } else if (checkedRadioButton == R.id.radioButtonOperationalCentre) {
            return DriveAndRestDriverInputDestination.EMPLOYERS_OPERATIONAL_CENTRE;
        } else {
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = LayoutDriveAndRestInputActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        disableAllActionbarButtons();

        if (getIntent().hasExtra(DriveAndRestSummaryActivity.EXTRA_DTCO_ANALYSIS_RESULT)) {
            analysisResult = (IDtcoAnalysisResult) getIntent().getSerializableExtra(DriveAndRestSummaryActivity.EXTRA_DTCO_ANALYSIS_RESULT);
            binding.driverName.setText(MessageFormat.format(getString(R.string.drive_and_rest_driver_input_driver_name), analysisResult.getDriverName()));
        }

        // Any checked button enables Save. A user cannot uncheck a radio group, so Save stays
        // enabled after the first choice.
        binding.radioButtonsDestination.setOnCheckedChangeListener((group, checkedId) -> binding.buttonSave.setEnabled(true));

        setEditTextErrorRemovalListener();
    }

    @Override
    public void onDataServiceConnected() {

    }

    public void onCancelClick(View view) {
        finish();
    }

    public void onSaveClick(View view) {
        String reason = binding.editTextReason.getText().toString();
        DriveAndRestDriverInputDestination selectedDestination = getSelectedDestination();

        // The reason must have at least two characters: "x" shows the error and keeps the screen
        // open, while "ok" passes. Text is not trimmed, so two spaces also pass.
        if (reason.length() < 2) {
            binding.editTextReason.setError(getString(R.string.lbl_drive_and_rest_input_missing_reason));
        } else {
            // The timestamp is the moment of saving, not the analysis download date. driverDin is
            // filled from the analysis result's card number.
            DriveAndRestDriverInput driverInput = new DriveAndRestDriverInput(
                    new Date(),
                    DriveAndRestDriverInputType.INCREASE_DRIVING_TIME_TO_REACH_WEEKLY_REST_DESTINATION,
                    analysisResult.getDriverCardNumber(),
                    reason,
                    selectedDestination
            );
            DriveAndRestDriverInputSaveProcessBundle processBundle = new DriveAndRestDriverInputSaveProcessBundle(driverInput);
            sendProcessBundle(processBundle.buildBundle());
            // Closes right after sending; the screen does not wait for any reply.
            finish();
        }
    }
}
