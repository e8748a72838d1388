/*
 * Declares the calls made on a data service connection: connecting and disconnecting, and reading
 * outgoing queue size and the last send exception. It also tracks and resets document-sync
 * completion and sends get or process requests packed in Bundles, while inheriting
 * IBundlePublisher.
 */
package de.obvitix.mobile.android.spedionapp.ui.login;

import android.os.Bundle;

import de.obvitix.mobile.android.spedionapp.service.communication.CommunicationServiceException;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;

public interface IDataServiceProviderAccessor extends IBundlePublisher {

    void connect();

    void disconnect();

    CommunicationServiceException getLastMessageSendException();

    Integer getOutgoingQueueSize();

    boolean hasFinishedDocumentSync();

    boolean hasMsgInQueue();

    void onLoginWithoutPrefsChange();

    void resetFinishedDocumentSyncState();

    void resetQutgoingQueueSize();

    void sendGetBundle(Bundle dataBundle);

    void sendProcessBundle(Bundle dataBundle);

}
