/*
 * Shared contract of the file and SQLite queues: peek reads the head, pop removes it, push
 * appends.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.queue;

import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;

/**
 * Defines to Queue Interface that uses IMessages.
 *
 */
public interface IPersistentMessageQueue {
	IMessage pop();
	IMessage peek();
	void push(IMessage msg);
	void removeFirst();
	int size();
	void updateMsgInQueue(IMessage msg);
}
