/*
 * Callback for a document sync pass that finished without throwing.
 */
package de.obvitix.mobile.android.spedionapp.service.document.sync;

public interface IDocumentSyncListener {

	void onSuccessfulFinished();

}
