/*
 * Holds the captured tag across configuration changes for the activity and its adapter. The ID is
 * LiveData so the row updates when it changes. Additional data, the attribute name and the show
 * flag are plain fields read on demand.
 */
package de.obvitix.mobile.android.spedionapp.ui.nfc;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class NfcViewModel extends ViewModel {

	private String nfcTagAdditionalData;
	private final MutableLiveData<String> nfcTagId = new MutableLiveData<>();
	private String nfcTagIdAttributeName;
	private boolean showNFCAdditionalData;

	/**
	 * Setting the ID to null notifies the adapter's observer, which blanks both texts.
	 * LiveData.setValue must be called on the main thread.
	 */
	public void clearNFCData() {
		this.nfcTagAdditionalData = null;
		this.nfcTagId.setValue(null);
	}

	public String getNfcTagAdditionalData() {
		// Stored data is hidden unless showing is enabled, so the adapter and the result bundle
		// both get null when the flag is off.
		if (nfcTagAdditionalData != null && showNFCAdditionalData) {
			return nfcTagAdditionalData;
		}
		return null;
	}

	public String getNfcTagId() {
		return nfcTagId.getValue();
	}

	public String getNfcTagIdAttributeName() {
		return nfcTagIdAttributeName;
	}

	public MutableLiveData<String> getNfcTagIdMutableLiveData() {
		return nfcTagId;
	}

	public void setNfcTagAdditionalData(String nfcTagAdditionalData) {
		this.nfcTagAdditionalData = nfcTagAdditionalData;
	}

	public void setNfcTagId(String nfcTagId) {
		this.nfcTagId.setValue(nfcTagId);
	}

	public void setNfcTagIdAttributeName(String nfcTagIdAttributeName) {
		this.nfcTagIdAttributeName = nfcTagIdAttributeName;
	}

	public void setShowNFCAdditionalData(boolean showNFCAdditionalData) {
		this.showNFCAdditionalData = showNFCAdditionalData;
	}

	public boolean showNFCAdditionalData() {
		return showNFCAdditionalData;
	}
}
