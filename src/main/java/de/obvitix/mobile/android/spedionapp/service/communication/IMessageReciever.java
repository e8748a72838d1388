/*
 * Callback through which consumers receive incoming messages, one process() call per message.
 */
package de.obvitix.mobile.android.spedionapp.service.communication;

import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;

public interface IMessageReciever {

    void process( IMessage msg);
}
