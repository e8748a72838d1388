/*
 * Contract for a message transport. It covers start and stop, callbacks for login success or
 * failure, sending, listeners for transmitted and failed messages, registration of receivers for
 * incoming messages, and access to the outgoing queue's size and first entry.
 */
package de.obvitix.mobile.android.spedionapp.service.communication;

import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessageTransmissionFailedListener;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessageTransmittedListener;

public interface ICommunicationService {

    void start();
    void stop();
    void onLoginFinished();
    void onLoginFailed();

    /**
     * Declares a bare Exception, so every caller has to handle or pass on any checked failure.
     */
    void send(IMessage msg)  throws Exception;

    void register(IMessageTransmissionFailedListener listener);
    void register(IMessageTransmittedListener listener);

    void unregister(IMessageTransmissionFailedListener listener);
    void unregister(IMessageTransmittedListener listener);

    void registerMsgReciever(IMessageReciever receiver);
    void unregisterMsgReceiver(IMessageReciever receiver);

    IMessage deleteFirstMsgFromQueue();
    int getOutgoingQueueSize();
}
