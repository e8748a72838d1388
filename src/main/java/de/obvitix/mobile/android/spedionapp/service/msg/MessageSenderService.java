/*
 * Queues messages delivered by intent and forwards them, oldest first, to a data processing
 * service. sendMessage puts a message into an intent and starts this service. onHandleIntent then
 * appends it to the shared queue and asks for a connection. onServiceConnected drains that queue:
 * it wraps each head message in a SendProcessBundle and passes the built bundle to process.
 */
package de.obvitix.mobile.android.spedionapp.service.msg;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import de.obvitix.mobile.android.spedionapp.model.bundle.process.SendProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.AbstractBroadcastForwarder;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingService;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MessageSenderService extends AbstractBroadcastForwarder {

    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";

    /**
     * Pending messages in arrival order. An entry leaves only when process succeeds for it or when
     * its retries run out.
     */
    private List<AbstractMessage> messageFifo = new ArrayList<>(2);
    /**
     * Consecutive failures of the current head message. It is reset to 0 on a success or when the
     * head is dropped.
     */
    private int errorCounter= 0;

    public MessageSenderService() {
        super("MessageSenderService");
    }

    /**
     * The message travels as a Serializable extra, matching the getSerializableExtra cast in
     * onHandleIntent.
     */
    public static void sendMessage(AbstractMessage msg, Context ctx) {
        Intent intent = new Intent(ctx, MessageSenderService.class);
        intent.putExtra(MessageSenderService.EXTRA_MESSAGE, msg);
        ctx.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, or one without the extra, is ignored and triggers no connection.
        if (intent != null && intent.hasExtra(EXTRA_MESSAGE)) {
            messageFifo.add((AbstractMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
            connectToDataProcessingService();
        }
    }

    @Override
    protected void onServiceConnected(final IDataProcessingService dataProcessingService) {
        // Retries the head message straight away, with no delay. After 11 consecutive failures the
        // head is dropped and the count starts again for the next message.
        while (messageFifo.size() > 0) {
            try {
                dataProcessingService.process(new SendProcessBundle(messageFifo.get(0)).buildBundle());
                // Removal comes only after process returns, so an exception leaves the message at
                // the head for the next attempt.
                messageFifo.remove(0);
                errorCounter = 0;
            } catch (RemoteException | IOException e) {
                LogEx.e(e);
                errorCounter++;
                if (errorCounter > 10) {
                    LogEx.e("Not sending Message, too many errors: " + messageFifo.get(0));
                    messageFifo.remove(0);
                    errorCounter = 0;
                }
            }
        }
    }
}
