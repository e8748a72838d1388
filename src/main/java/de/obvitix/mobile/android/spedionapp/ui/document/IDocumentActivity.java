/*
 * Contract for activities that react when a document's delivery receipt is clicked and that supply
 * their context wrapper.
 */
package de.obvitix.mobile.android.spedionapp.ui.document;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.document.DocumentFile;

/**
 * Interface for Activities that provide Document content.
 */
public interface IDocumentActivity {

	public void onDocumentDeliveryReceiptClicked(DocumentFile document);
	
	public ContextWrapper getContext();
	
}
