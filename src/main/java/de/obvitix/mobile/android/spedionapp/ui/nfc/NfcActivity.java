/*
 * Runs a screen that captures a single NFC tag ID, and optionally its additional data, and returns
 * it to the caller as an NFCBundle under NFC_RESULT. Settings come from intent extras. Tags arrive
 * through a headless dispatch fragment, which calls back into onNfcTagDetected. A tag is checked
 * against an optional validation list before it is stored in the shared NfcViewModel, which the
 * one-row adapter observes. Validation dialogs found while the activity is stopped wait in
 * dialogToShow until onStart. Done and back both finish with the bundle built from the view model.
 */
package de.obvitix.mobile.android.spedionapp.ui.nfc;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.obvitix.mobile.android.base.model.validator.ValidationSummary;
import de.obvitix.mobile.android.base.util.validation.ValidationManager;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.action.validation.ValidationList;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.bundle.NFCBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.KeyValueAttachment;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceEnvironmentHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.nfc.NfcHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;

import java.util.List;

/**
 * Activity reading the ID (and optional additional data) of a single NFC tag and returning it as {@link NFCBundle}.
 */
@SuppressLint("NewApi")
public class NfcActivity extends AbstractDataServiceClient implements ObvitixTextDialogFragment.DialogFragmentListener, NfcForegroundDispatchFragment.OnNfcTagDetectedListener {

	/**
	 * When true, the dispatch fragment reverses the ID in two-character blocks, for example
	 * "04A1B2" becomes "B2A104".
	 */
	public static String EXTRA_BLOCKWISE_REVERSE_ID = "EXTRA_BLOCKWISE_REVERSE_ID";
	private static final String TAG_VALIDATION_DIALOG = "TAG_VALIDATION_DIALOG";
	private static final String TAG_NFC_DIALOG = "TAG_NFC_DIALOG";
	/**
	 * When true, the dispatch fragment reverses the ID character by character, for example
	 * "04A1B2" becomes "2B1A40".
	 */
	public static String EXTRA_REVERSE_ID = "EXTRA_REVERSE_ID";
	public static String EXTRA_TITLE_NFC_IDS = "EXTRA_TITLE_NFC_IDS";
	/**
	 * **** INTENT PARAMETER ****
	 */
	public static String EXTRA_TITLE = "EXTRA_TITLE"; // in: String
	public static String EXTRA_TEXT = "EXTRA_TEXT"; // in: String

	/**
	 * Argument key of the detected NFC ID passed to the validation dialog.
	 */
	public static String EXTRA_ID = "EXTRA_ID";
	/**
	 * Result extra key under which done and back put the NFCBundle into the returned intent.
	 */
	public static String NFC_RESULT = "NFC_RESULT";
	public static String EXTRA_ATTRIBUTE_NAME = "EXTRA_ATTRIBUTE_NAME";
	public static String EXTRA_SHOW_ADDITIONAL_DATA = "EXTRA_SHOW_ADDITIONAL_DATA";
	/**
	 * Serializable KeyValueAttachment extras holding a previously captured ID and additional data,
	 * restored by loadSettingsFromIntent.
	 */
	public static String NFC_ID_SAVE = "NFC_ID_SAVE";
	public static String NFC_ADDITIONAL_DATA_SAVE = "NFC_ADDITIONAL_DATA_SAVE";
	/**
	 * Only set when the intent carries a validation list; while null, every detected ID is
	 * accepted.
	 */
	private ValidationManager<String> validationManager;
	private Button doneButton;
	private NfcViewModel viewModel;
	private String actionbarTitle = null;
	/**
	 * NFC settings dialog returned by the helper in onResume, kept so it can be dismissed before
	 * state is saved.
	 */
	private ObvitixTextDialogFragment openDialog = null;
	/**
	 * Validation dialog created while the activity was stopped, shown in onStart.
	 */
	private ObvitixTextDialogFragment dialogToShow = null;
	/**
	 * Tracks whether the activity is between onStart and onStop, where showing a DialogFragment is
	 * allowed.
	 */
	private boolean isStarted = false;
	private boolean isReverseNFCID = false;
	private boolean isBlockwieseReverseNFCID = false;

	private void addItem(String nfcTagId, String nfcTagAdditionalData) {
		// Only the first tag is kept; later scans leave the stored ID untouched and just show the
		// toast.
		if (viewModel.getNfcTagId() == null) {
			// Additional data is set before the ID because the adapter reads it inside the ID
			// observer; in the other order the row would show stale data.
			viewModel.setNfcTagAdditionalData(nfcTagAdditionalData);
			viewModel.setNfcTagId(nfcTagId);
		} else {
			Toast.makeText(this, R.string.nfc_only_one_tag, Toast.LENGTH_SHORT).show();
		}
		doneButton.setEnabled(true);
	}

	/**
	 * Helper method to create a {@link NFCBundle} full-filling the intent requirements.
	 *
	 * @return Parcelable reference to a NFCBundle containing the loaded values (in many cases null)
	 */
	private Parcelable createBundle() {
		final NFCBundle nfcBundle = new NFCBundle();
		// The attribute name is only copied together with an ID, so a bundle without an ID carries
		// neither.
		if (viewModel.getNfcTagId() != null) {
			nfcBundle.valueTagId = viewModel.getNfcTagId();
			if (viewModel.getNfcTagIdAttributeName() != null) {
				nfcBundle.attributeNameOfTagId = viewModel.getNfcTagIdAttributeName();
			}
		}
		// The view model returns null here unless showing additional data is enabled, so hidden
		// data never reaches the result.
		if (viewModel.getNfcTagAdditionalData() != null) {
			nfcBundle.valueAdditionalData = viewModel.getNfcTagAdditionalData();
		}
		return nfcBundle;
	}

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
	 * Loads the known intent extras into the views, the view model and the fields.
	 */
	private void loadSettingsFromIntent(Intent receivedIntent) {
		// The view model must already exist, since the attribute name and saved values go straight
		// into it.
		if (receivedIntent != null) {
			LanguageTranslator languageTranslator = new LanguageTranslator(this);

			String title = receivedIntent.getStringExtra(EXTRA_TITLE);
			if (title != null) {
				actionbarTitle = languageTranslator.translate(title);
				setActionBarTitle(actionbarTitle);
			}
			String text = receivedIntent.getStringExtra(EXTRA_TEXT);
			if (text != null) {
				((TextView) findViewById(R.id.tv_text)).setText(languageTranslator.translate(text));
			}
			String nfcIds = receivedIntent.getStringExtra(EXTRA_TITLE_NFC_IDS);
			if (nfcIds != null) {
				String translatedNfcIds = languageTranslator.translate(nfcIds);
				((TextView) findViewById(R.id.tv_title_ids)).setText(translatedNfcIds);
			}

			String attributeName = receivedIntent.getStringExtra(EXTRA_ATTRIBUTE_NAME);
			viewModel.setNfcTagIdAttributeName(attributeName);

			KeyValueAttachment savedNFCID = (KeyValueAttachment) receivedIntent.getSerializableExtra(NFC_ID_SAVE);
			KeyValueAttachment savedNFCAdditionalData = (KeyValueAttachment) receivedIntent.getSerializableExtra(NFC_ADDITIONAL_DATA_SAVE);
			// A saved ID only applies when the view model holds none, so after recreation the view
			// model's current tag wins over the intent. Saved additional data is only taken
			// together with a saved ID.
			if (savedNFCID != null && savedNFCID.getValue() != null && viewModel.getNfcTagId() == null) {
				viewModel.setNfcTagId(savedNFCID.getValue());
				if (savedNFCAdditionalData != null && savedNFCAdditionalData.getValue() != null) {
					viewModel.setNfcTagAdditionalData(savedNFCAdditionalData.getValue());
				}
			}

			// Both flags are read by the dispatch fragment through the listener methods at the end
			// of this class.
			boolean reverseId = receivedIntent.getBooleanExtra(EXTRA_REVERSE_ID, false);
			isReverseNFCID = reverseId;
			boolean blockwiseReverseID = receivedIntent.getBooleanExtra(EXTRA_BLOCKWISE_REVERSE_ID, false);
			isBlockwieseReverseNFCID = blockwiseReverseID;
			LogEx.v("NFC Reverse= " + reverseId + " Blockwise:" + blockwiseReverseID);
		}
	}

	private void setupForegroundDispatch() {
		// Use a Fragment to handle foreground dispatch.
		// The Fragment will take care of checking adapter state, enabling/disabling foreground
		// dispatch.
		NfcForegroundDispatchFragment.show(getSupportFragmentManager());
	}

	/**
	 * Implementation of {@link NfcForegroundDispatchFragment.OnNfcTagDetectedListener#createPendingIntent()} to pass to NfcFragment.
	 *
	 * @return A PendingIntent returning to {@link NfcActivity#onNewIntent(Intent)}.
	 */
	@Override
	public PendingIntent createPendingIntent() {
		// The pending intent relaunches this class in single-top mode, so each scanned tag reaches
		// onNewIntent instead of starting a new instance.
		return NfcForegroundDispatchFragment.createPendingIntent(this, NfcActivity.class);
	}

	@Override
	protected String getActionBarTitle() {
		if (actionbarTitle == null) {
			return getString(R.string.lbl_nfc_title_default);
		}
		return actionbarTitle;
	}

	public void onBackClicked(View view) {
		// A cancelled result still carries the bundle of whatever is currently captured.
		setResult(RESULT_CANCELED, getIntent().putExtra(NFC_RESULT, createBundle()));
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogEx.v("NFC: onCreate");
		setContentView(R.layout.layout_nfc_activity);

		// The view model outlives configuration changes, so a captured tag survives rotation.
		viewModel = ViewModelProviders.of(this).get(NfcViewModel.class);

		// The flag must be set before the adapter binds its row, because binding decides then
		// whether the additional-data views are made visible.
		boolean showAdditionalData = getIntent().getBooleanExtra(EXTRA_SHOW_ADDITIONAL_DATA, false);
		viewModel.setShowNFCAdditionalData(showAdditionalData);
		doneButton = findViewById(R.id.btn_done);

		LogEx.v("NFC: available: " + DeviceEnvironmentHelper.hasNFCSensor(this));
		LogEx.v("NFC: active: " + DeviceEnvironmentHelper.isNFCSensorActive(this));

		disableAllActionbarButtons();
		// Started before the intent is read; show returns early if the fragment already exists
		// after recreation.
		setupForegroundDispatch();

		RecyclerView recyclerView = findViewById(R.id.nfc_recycler_view);
		RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 1);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(new NfcAdapter(viewModel, this));

		// Runs after the adapter is attached, so a restored ID is pushed to the row through the
		// observer.
		loadSettingsFromIntent(getIntent());
		// Done stays disabled until an ID has been restored or scanned.
		if (viewModel.getNfcTagId() == null) {
			doneButton.setEnabled(false);
		}
		ValidationList validationList = (ValidationList) getIntent().getSerializableExtra("EXTRA_VALIDATION");
		if (validationList != null) {
			LanguageTranslator languageTranslator = new LanguageTranslator(this);
			validationManager = new ValidationManager<>(languageTranslator.translate(validationList.getErrorTitle(this)));
			validationManager.addAllEntries(validationList.buildSimpleEntries(new LanguageTranslator(this), this));
		}
	}

	@Override
	public void onDialogNegativeClick(DialogFragment dialog) {
		if (dialog.getTag().equals(TAG_VALIDATION_DIALOG)) {
			LogEx.v("tag discarded");
			//discard nfc tag, do nothing
		}
	}

	@Override
	public void onDialogPositiveClick(DialogFragment dialog) {
		if (dialog.getTag().equals(TAG_NFC_DIALOG)) {
			NfcHelper.onDialogPositiveClick(this);
		} else if (dialog.getTag().equals(TAG_VALIDATION_DIALOG) && dialog.getArguments() != null) {
			String id = dialog.getArguments().getString(EXTRA_ID);
			if (id != null) {
				addItem(id, null);
			}
		}
	}

	public void onDoneClicked(View view) {
		// Returns RESULT_OK with the bundle; the button is only enabled once addItem has run or an
		// ID was restored.
		setResult(RESULT_OK, getIntent().putExtra(NFC_RESULT, createBundle()));
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		LogEx.v("onNewIntent");
		// Forward intent to NFC Fragment in case it has been recreated.
		NfcForegroundDispatchFragment.onNewIntent(intent, getSupportFragmentManager());
	}

	@Override
	public void onNfcTagDetected(String id, List<String> additionalData) {
		// A null ID is ignored.
		if (id != null) {
			if (validationManager != null) {
				ValidationSummary summary = validationManager.validate(id);
				// On a failed check nothing is stored yet; the ID only goes into the dialog
				// arguments, and the return skips addItem.
				if (!summary.wasSuccessful()) {
					Bundle arguments = new Bundle(1);
					ObvitixTextDialogFragment dialogFragment;
					arguments.putString(EXTRA_ID, id);
					// A strict failure leaves out the use-anyway label that otherwise comes with
					// the discard label.
					if (summary.isStrict()) {
						dialogFragment = ObvitixTextDialogFragment.newInstance(summary.getErrorDialogTitle(), summary.getErrorMessage(),
								null, getString(R.string.lbl_discard), arguments);
					} else {
						dialogFragment = ObvitixTextDialogFragment.newInstance(summary.getErrorDialogTitle(), summary.getErrorMessage(),
								getString(R.string.lbl_use_anyway), getString(R.string.lbl_discard), arguments);
					}

					// While stopped, the dialog is parked and shown in onStart instead, since
					// showing a fragment then can throw an IllegalStateException.
					if (isStarted) {
						dialogFragment.show(getSupportFragmentManager(), TAG_VALIDATION_DIALOG);
					} else {
						dialogToShow = dialogFragment;
					}
					return;
				}
			}
			String nfcTagAdditionalData = null;
			// Only the first entry is used, so ["A", "B"] stores "A".
			if (additionalData != null && !additionalData.isEmpty()) {
				nfcTagAdditionalData = additionalData.get(0);
			}
			addItem(id, nfcTagAdditionalData);
		}
	}

	public void onResetClicked(View view) {
		doneButton.setEnabled(false);
		viewModel.clearNFCData();
		// The activity's own intent is read again by loadSettingsFromIntent on recreation;
		// overwriting the saved extras keeps the old tag from coming back.
		getIntent().putExtra(NFC_ID_SAVE, new KeyValueAttachment());
		getIntent().putExtra(NFC_ADDITIONAL_DATA_SAVE, new KeyValueAttachment());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The helper is asked again on every resume, and the result may be null.
		openDialog = NfcHelper.showNFCSettingsDialogIfNotActive(this, TAG_NFC_DIALOG, true);
	}

	// Dismiss the NFC settings dialog before the state is saved.
	@Override
	protected void onSaveInstanceState(Bundle outBundle) {
		if (openDialog != null) {
			openDialog.dismiss();
			openDialog = null;
		}
		super.onSaveInstanceState(outBundle);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Shows a validation dialog deferred while stopped, once fragment transactions are allowed
		// again.
		if (dialogToShow != null) {
			dialogToShow.show(getSupportFragmentManager(), TAG_VALIDATION_DIALOG);
			dialogToShow = null;
		}
		isStarted = true;
	}

	@Override
	protected void onStop() {
		isStarted = false;
		super.onStop();
	}

	@Override
	public void onDataServiceConnected() {
		// nothing
	}

	@Override
	public boolean isReverseNFCIDEnabled() {
		return isReverseNFCID;
	}

	@Override
	public boolean isBlockwiseReverseNFCIDEnabled() {
		return isBlockwieseReverseNFCID;
	}
}
