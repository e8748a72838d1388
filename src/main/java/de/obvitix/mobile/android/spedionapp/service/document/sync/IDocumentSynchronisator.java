/*
 * Contract for document syncing: listener registration, a sync pass, a timeout counter reset and
 * the read-confirmation flag.
 */
package de.obvitix.mobile.android.spedionapp.service.document.sync;

public interface IDocumentSynchronisator {
	void addListener(IDocumentSyncListener listener);

	void doSync();

	void removeListener(IDocumentSyncListener listener);

	void resetSyncCounters();

	void setShouldPerformReadConfirmationCheck(boolean performReadConfirmationCheck);
}
