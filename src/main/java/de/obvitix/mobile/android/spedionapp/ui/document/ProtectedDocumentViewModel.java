/*
 * Holds the protected document screen's state across activity recreation: the document, the
 * driver's inputs, flags for the input and show steps, and one parked dialog. It also holds
 * LiveData for download state, the running flag and progress, which the activity observes.
 */
package de.obvitix.mobile.android.spedionapp.ui.document;

import android.util.Pair;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import de.obvitix.mobile.android.spedionapp.model.document.DocumentFile;

import java.util.HashMap;

public class ProtectedDocumentViewModel extends ViewModel {

    private Pair<DialogFragment, String> dialogToShowInOnResume;
    private DocumentFile document;
    /**
     * Holds DownloadInfo objects despite its name, and stays null until the first progress report.
     */
    private MutableLiveData downloadPercentage;
    private MutableLiveData downloadState;
    private HashMap<String, String> driverInputs;
    private boolean documentShown = false;
    private MutableLiveData isDownloadRunning;

    private boolean isDriverInputAlreadyStarted = false;

    public ProtectedDocumentViewModel() {
	// Observers receive these starting values when they attach: no state text, progress hidden and
	// no download info.
	downloadState = new MutableLiveData(null);
	isDownloadRunning = new MutableLiveData(false);
	downloadPercentage = new MutableLiveData(null);
    }

    public void setDialogToShowInOnResume(DialogFragment dialog, String tag) {
	// Always stores a Pair, even for (null, null), so callers must check the dialog inside it.
	dialogToShowInOnResume = new Pair<DialogFragment, String>(dialog, tag);
    }

    public void setDownloadState(String state) {
	// Every state change also marks the download as running. postValue delivers on the main thread
	// and may drop values posted before it runs, so a following setIsDownloadRunning(false) wins.
	downloadState.postValue(state);
	isDownloadRunning.postValue(true);
    }

    public void setIsDownloadRunning(boolean running) {
	isDownloadRunning.postValue(running);
    }

    public Pair<DialogFragment, String> getDialogToShowInOnResume() {
	return dialogToShowInOnResume;
    }

    public DocumentFile getDocument() {
	return document;
    }

    public MutableLiveData getDownloadInfo() {
	return downloadPercentage;
    }

    public MutableLiveData getDownloadState() {
	return downloadState;
    }

    public HashMap<String, String> getDriverInputs() {
	return driverInputs;
    }

    public MutableLiveData getIsDownloadRunning() {
	return isDownloadRunning;
    }

    public boolean isDocumentShown() {
	return documentShown;
    }

    public boolean isDriverInputAlreadyStarted() {
	return isDriverInputAlreadyStarted;
    }

    public void setDocument(DocumentFile document) {
	this.document = document;
    }

    public void setDocumentShown(boolean documentShown) {
	this.documentShown = documentShown;
    }

    public void setDriverInput(HashMap<String, String> inputs) {
	driverInputs = inputs;
    }

    public void setDriverInputAlreadyStarted(boolean inputAlreadyStarted) {
	isDriverInputAlreadyStarted = inputAlreadyStarted;
    }
}
