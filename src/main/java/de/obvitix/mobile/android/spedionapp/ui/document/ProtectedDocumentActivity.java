/*
 * Runs a screen that asks the driver for configured inputs, sends them to the server to get a
 * download URL for a protected document, downloads the file and opens it. The inputs are gathered
 * through an ActionChooser built from an XML configuration stored in preferences. The chosen
 * values go to startDownload, which does the network work on a new thread and reports state and
 * progress through the ProtectedDocumentViewModel's LiveData to the progress views. Failures raise
 * tagged dialogs whose positive button either repeats the request, asks for the inputs again or
 * closes the screen. onResume drives the sequence: it closes the screen once the document was
 * shown, otherwise shows a parked dialog, otherwise starts the inputs once.
 */
package de.obvitix.mobile.android.spedionapp.ui.document;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.ActivityProtectedDocumentBinding;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinition;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.document.DocumentFile;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.RestfulSimpexClient;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexErrorCode;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.service.document.DocumentManagementLogFileWriter;
import de.obvitix.mobile.android.spedionapp.service.document.download.DocumentDownloader;
import de.obvitix.mobile.android.spedionapp.service.document.download.DocumentStreamDownloader;
import de.obvitix.mobile.android.spedionapp.service.document.download.IDocumentDownloadProgressListener;
import de.obvitix.mobile.android.spedionapp.service.document.protect.ProtectedDocumentCheckConfig;
import de.obvitix.mobile.android.spedionapp.service.document.protect.ProtectedDocumentUrlRequest;
import de.obvitix.mobile.android.spedionapp.service.document.protect.ProtectedDocumentUrlResponse;
import de.obvitix.mobile.android.spedionapp.ui.AbstractActionDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.action.ActionChooser;
import de.obvitix.mobile.android.spedionapp.ui.action.ActionChooserInfos;
import de.obvitix.mobile.android.spedionapp.ui.action.IOnActionChosenOrAbortedHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;
import de.obvitix.mobile.base.utils.converter.FileSizePrinter;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;

/**
 * ProtectedDocumentActivity is responsible for downloading and showing protected documents.<br>
 * First the user gets asked for statically configured inputs and after successful acceptance it downloads the file and show it to the user.
 */
@Deprecated
public class ProtectedDocumentActivity extends AbstractActionDataServiceClient implements IOnActionChosenOrAbortedHandler, ObvitixTextDialogFragment.DialogFragmentListener {

    /**
     * Tags tell onDialogPositiveClick which error dialog a click came from; retry-request and
     * retry-inputs continue the flow, and the other three close the activity.
     */
    private static final String DIALOG_TAG_CONFIG_ERROR = "DIALOG_TAG_CONFIG_ERROR";
    private static final String DIALOG_TAG_INPUT_MISSING = "TAG_INPUT_MISSING";
    private static final String DIALOG_TAG_PASSWORD_CHANGE = "TAG_PASSWORD_CHANGE";
    private static final String DIALOG_TAG_RETRY_INPUTS = "TAG_RETRY_INPUTS";
    private static final String DIALOG_TAG_RETRY_REQUEST = "TAG_RETRY_REQUEST";
    /**
     * Intent extra key under which the caller must put a serializable DocumentFile, which onCreate
     * hands to the view model. Without it the document is null, and the first download attempt
     * fails with an exception that shows the retry dialog.
     */
    public static final String EXTRA_DOCUMENT = "EXTRA_DOCUMENT";

    /**
     * Request code passed to DocumentShowDialog when the downloaded document is opened.
     */
    private static final int REQUEST_CODE_DOCUMENT_SHOW = 453;
    private ActivityProtectedDocumentBinding binding;
    private ProtectedDocumentViewModel protectedDocumentViewModel;
    private Handler handler;

    public ProtectedDocumentActivity() {
	super();
	// The Handler binds to the looper of the thread that constructs it, which for an activity is
	// the main thread, so runnables posted from the download thread run on the UI thread.
	handler = new Handler();
    }

    @Override
    protected String getActionBarTitle() {
	return getString(R.string.protected_document_title);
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

    private void initViewModelObservers() {
	// The LiveData are raw types, so each observer casts its value. While a download runs the
	// progress container is shown; otherwise it is removed from the layout.
	protectedDocumentViewModel.getIsDownloadRunning().observe(this, isDownloading -> {
	    if ((Boolean) isDownloading) {
		binding.containerProgress.setVisibility(View.VISIBLE);
	    } else {
		binding.containerProgress.setVisibility(View.GONE);
	    }
	});
	protectedDocumentViewModel.getDownloadState().observe(this, downloadState -> {
	    binding.textViewProgress.setText((String) downloadState);
	});
	protectedDocumentViewModel.getDownloadInfo().observe(this, downloadInfo -> {
	    DownloadInfo info = (DownloadInfo) downloadInfo;
	    // The info starts as null in the view model, so nothing changes until the first progress
	    // report. From then on the bar switches from indeterminate to the reported percentage, and
	    // the text shows downloaded size over total size.
	    if (info != null) {
		binding.progressBarAuthentication.setIndeterminate(false);
		binding.progressBarAuthentication.setProgress(info.progressInPercent);
		LogEx.v("DownloadedBytes: " + info.downloadedBytes);
		binding.textViewDownloadedBytes.setText(FileSizePrinter.getFileSize(info.downloadedBytes) + "/" + FileSizePrinter.getFileSize(info.sizeInBytes));
	    }
	});

    }

    @Override
    public void onActionChosen(Action action, ActionDefinition actionDefinition) {
	// The inputs are kept in the view model so that a retry from the request-error dialog can send
	// the same values without asking the driver again.
	protectedDocumentViewModel.setDriverInput(action.additionalValues);
	startDownload(action.additionalValues);
    }

    @Override
    public void onActionDefinitionChosen(ActionDefinition definition, Activity activity, ActionChooserInfos infos) {

    }

    @Override
    public void onActionDefintionAborted(ActionDefinition def, Activity activity) {
	// Aborting the input dialog leaves nothing to download, so the screen closes.
	finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// The chooser sees the result first, so results of its own input screens reach it; the
	// superclass still receives every result.
	ActionChooser.getInstance(this, this, this).analyseActivityResult(requestCode, resultCode, data);
	super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	binding = ActivityProtectedDocumentBinding.inflate(getLayoutInflater());
	setContentView(binding.getRoot());
	Intent intent = getIntent();
	DocumentFile document = (DocumentFile) intent.getSerializableExtra(EXTRA_DOCUMENT);
	// The view model outlives configuration changes, so the inputs and flags survive a recreated
	// activity; the document is set again from the intent on each create.
	protectedDocumentViewModel = ViewModelProviders.of(this).get(ProtectedDocumentViewModel.class);
	protectedDocumentViewModel.setDocument(document);
	initViewModelObservers();

    }

    @Override
    protected Dialog onCreateDialog(int id) {
	// Dialogs managed by the ActionChooser take precedence; only ids it returns no dialog for fall
	// back to the default handling.
	Dialog dialog = ActionChooser.getInstance(this, this, this).getDialoge(id);
	if (dialog != null) {
	    return dialog;
	}
	return super.onCreateDialog(id);
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
	// Any negative button, such as cancel on the retry dialogs, ends the screen.
	finish();
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
	if (DIALOG_TAG_RETRY_REQUEST.equals(dialog.getTag())) {
	    // Reuses the inputs stored by onActionChosen.
	    startDownload(protectedDocumentViewModel.getDriverInputs());
	} else if (DIALOG_TAG_RETRY_INPUTS.equals(dialog.getTag())) {
	    // Clears the rejected inputs before the chooser asks for new ones.
	    protectedDocumentViewModel.setDriverInput(null);
	    startDriverInputs();
	} else if (DIALOG_TAG_PASSWORD_CHANGE.equals(dialog.getTag()) || DIALOG_TAG_CONFIG_ERROR.equals(dialog.getTag())
		|| DIALOG_TAG_INPUT_MISSING.equals(dialog.getTag())) {
	    finish();
	}
	// Dismissed in every branch, including tags not matched above.
	dialog.dismiss();
    }

    @Override
    protected void onResume() {
	super.onResume();
	// Once the document has been handed to the show dialog, coming back here closes the activity.
	// This check comes first so that a finished screen neither shows a parked dialog nor asks for
	// the inputs again.
	if (protectedDocumentViewModel.isDocumentShown()) {
	    finish();
	} else if (protectedDocumentViewModel.getDialogToShowInOnResume() != null && protectedDocumentViewModel.getDialogToShowInOnResume().first != null) {
	    final Pair<DialogFragment, String> dialoge = protectedDocumentViewModel.getDialogToShowInOnResume();
	    // Cleared before showing so that the same dialog is not shown again on the next resume.
	    protectedDocumentViewModel.setDialogToShowInOnResume(null, null);
	    dialoge.first.show(getSupportFragmentManager(), dialoge.second);
	} else if (!protectedDocumentViewModel.isDriverInputAlreadyStarted()) {
	    // The flag lives in the view model, so the chooser starts only on the first resume and not
	    // again after a rotation or a return from another screen.
	    protectedDocumentViewModel.setDriverInputAlreadyStarted(true);
	    startDriverInputs();
	}
    }

    @Override
    protected void onStart() {
	super.onStart();
	ActionChooser.getInstance(this, this, null);
    }

    @Override
    protected void onStop() {
	ActionChooser.removeReferencesToActivity(this);
	super.onStop();
    }

    /**
     * Starts the download for the document.
     * 
     * @param inputs the inputs provided from the user which get validated against the server
     */
    private void startDownload(HashMap<String, String> inputs) {
	DocumentManagementLogFileWriter.writeLog("Start authentication for protected document");
	protectedDocumentViewModel.setDownloadState(getString(R.string.protected_document_download_state_authenticating));
	// The URL request and the download are network calls, so the work runs on a separate thread
	// started at the end of this method, and view model updates from it use postValue.
	final Runnable downloadTask = new Runnable() {
	    @Override
	    public void run() {
		// Vehicle and driver ids come from stored preferences and are sent together with the
		// document's customer tree entry id and the inputs.
		int vehicleId = Vehicle.loadFromPreference(ProtectedDocumentActivity.this).Id;
		int driverId = Driver.loadFromPreference(ProtectedDocumentActivity.this).Id;
		ProtectedDocumentUrlRequest protectedDocumentUrlRequest = new ProtectedDocumentUrlRequest(inputs);
		try {
		    final DocumentFile document = protectedDocumentViewModel.getDocument();
		    // Progress starts from zero bytes on each attempt, including retries.
		    document.setDownloadedBytes(0);
		    RestfulSimpexClient client = RestfulSimpexClient.createClient(ProtectedDocumentActivity.this);
		    ProtectedDocumentUrlResponse urlResponse = client.getProtectedDocumentUrl(vehicleId, driverId, document.getCustomerTreeEntryId(),
			    protectedDocumentUrlRequest);
		    DocumentManagementLogFileWriter.writeLog("Start download for protected document: " + document.getCustomerTreeEntryId());
		    protectedDocumentViewModel.setDownloadState(getString(R.string.protected_document_download_state_downloading));
		    document.setUrl(urlResponse.downloadUrl);
		    final DocumentDownloader downloader = new DocumentDownloader(ProtectedDocumentActivity.this);
		    downloader.addListener(new IDocumentDownloadProgressListener() {
			@Override
			public void onProgressChange(DocumentFile document) {
			    // Only reports for this screen's document are forwarded, and postValue lets them
			    // come from any thread.
			    if (document.getDocumentId() == protectedDocumentViewModel.getDocument().getDocumentId()) {
				protectedDocumentViewModel.getDownloadInfo()
					.postValue(new DownloadInfo(document.getDownloadProgress(), document.getDownloadedBytes(), document.getSize()));
			    }
			}

			@Override
			public void onSuccessfulFinished() {
			    handler.post(new Runnable() {
				@Override
				public void run() {
				    // The show dialog must be opened on the UI thread, hence the post through the
				    // handler.
				    DocumentShowDialog.getInstance(ProtectedDocumentActivity.this).show(document, 1, REQUEST_CODE_DOCUMENT_SHOW);
				}
			    });
			}
		    });
		    // An already finished download is not fetched again; the show dialog below opens in
		    // either case, on the UI thread.
		    if (!document.isDownloadFinished()) {
			RestfulSimpexClient.createClient(ProtectedDocumentActivity.this).downloadUrlBasedFile(document, new DocumentStreamDownloader(downloader, document));
		    }
		    handler.post(() -> DocumentShowDialog.getInstance(ProtectedDocumentActivity.this).show(document, 1, REQUEST_CODE_DOCUMENT_SHOW));
		    // Marks the document as shown so that onResume closes this activity when the user
		    // returns from the document.
		    protectedDocumentViewModel.setDocumentShown(true);
		    protectedDocumentViewModel.setDownloadState(getString(R.string.protected_document_download_state_finished));
		} catch (RestfulSimpexException e) {
		    // The server error code chooses the dialog. A wrong input offers to enter the inputs
		    // again. A required password change or a missing input offers only OK, which closes
		    // the screen. Any other code offers to repeat the request with the same inputs.
		    DocumentManagementLogFileWriter.writeLog("Error at downloading protected document: " + e.getErrorCode());
		    protectedDocumentViewModel.setDownloadState(getString(R.string.error));
		    // Must come after setDownloadState, which posts running as true; the later postValue
		    // wins, so the progress container is hidden.
		    protectedDocumentViewModel.setIsDownloadRunning(false);
		    LogEx.e(e);
		    if (e.getErrorCode() == RestfulSimpexErrorCode.ProtectedDocumentRequiredInputWrong) {
			showErrorDialog(getString(R.string.protected_document_input_error_title),
				getString(R.string.protected_document_input_error_text), getString(R.string.try_again), getString(R.string.cancel),
				DIALOG_TAG_RETRY_INPUTS);
		    } else if (e.getErrorCode() == RestfulSimpexErrorCode.ProtectedDocumentDriverPasswordNeedsChange) {
			showErrorDialog(getString(R.string.protected_document_password_change_error_title),
				getString(R.string.protected_document_password_change_error_text), getString(R.string.ok), null, DIALOG_TAG_PASSWORD_CHANGE);
		    } else if (e.getErrorCode() == RestfulSimpexErrorCode.ProtectedDocumentRequiredInputMissing) {
			showErrorDialog(getString(R.string.protected_document_missing_input_error_title),
				getString(R.string.protected_document_missing_input_error_text), getString(R.string.ok), null, DIALOG_TAG_INPUT_MISSING);
		    } else {
			showRetryRequestDialog(e.getMessage());
		    }
		} catch (Exception e) {
		    // Any other failure, such as a null document or a null URL response, offers to repeat
		    // the request.
		    protectedDocumentViewModel.setDownloadState(getString(R.string.error));
		    showRetryRequestDialog(e.getMessage());
		}
	    }
	};
	Thread downloadThread = new Thread(downloadTask);
	downloadThread.start();
    }

    /**
     * Loads the inputs from the config which need to be provided by the user and starts an {@link ActionChooser} to get the inputs.
     */
    private void startDriverInputs() {
	final ActionChooserInfos actionChooserInfos = ActionChooserInfos.getDefaultActionChooserInfos();
	actionChooserInfos.isFirstActionCancelable = true;
	try {
	    // A missing or unreadable config, or a definition that builds to null, ends in the catch
	    // below. That catch shows the config error dialog, whose OK closes the screen.
	    ProtectedDocumentCheckConfig config = PrefsHelper.loadXmlPref(this, "DOCUMENT_MANAGEMENT_PROTECTED_DOCUMENT_CHECK_CONFIG",
		    ProtectedDocumentCheckConfig.class);
	    ActionDefinition actionDefinition = config.driverInputProtectedDocumentCheck.buildActionDefinition(this);
	    if (actionDefinition == null) {
		throw new IllegalStateException("Invalid or empty ActionDefinition for ProtectedDocuments");
	    }
	    ActionChooser.getInstance(this, this, this).processActionDefinition(null, actionDefinition, "1", 0, this, null, actionChooserInfos, true);
	} catch (Exception e) {
	    LogEx.e(e);
	    showErrorDialog(getString(R.string.error), getString(R.string.protected_document_config_error), getString(R.string.ok), null,
		    DIALOG_TAG_CONFIG_ERROR);
	}
    }

    private void showRetryRequestDialog(String message) {
	// MessageFormat fills the text's placeholders with the exception message.
	showErrorDialog(getString(R.string.unknown_error), MessageFormat.format(getString(R.string.unknown_error_text), message), getString(R.string.try_again),
		getString(R.string.cancel), DIALOG_TAG_RETRY_REQUEST);
    }

    /**
     * Shows an error dialog, or keeps it to be shown in the next {@link #onResume()} if the activity is finishing or the dialog can't be shown now.
     * 
     * @param title the title for the dialog
     * @param text the message of the dialog
     * @param positiveText the positive button text
     * @param negativeButtonTest the negative button text, may be <code>null</code>
     * @param tag the tag which is needed to identify the dialog for callbacks
     */
    private void showErrorDialog(String title, String text, String positiveText, String negativeButtonTest, String tag) {
	DialogFragment dialog = ObvitixTextDialogFragment.newInstance(title, text, positiveText, negativeButtonTest);
	if (!isFinishing()) {
	    try {
		// Showing a fragment after the activity state was saved throws IllegalStateException, and
		// the dialog is then parked for the next onResume. Only one dialog is parked, so a later
		// one replaces an earlier one.
		dialog.show(getSupportFragmentManager(), tag);
	    } catch (IllegalStateException e) {
		protectedDocumentViewModel.setDialogToShowInOnResume(dialog, tag);
	    }
	} else {
	    protectedDocumentViewModel.setDialogToShowInOnResume(dialog, tag);
	}
    }
}
