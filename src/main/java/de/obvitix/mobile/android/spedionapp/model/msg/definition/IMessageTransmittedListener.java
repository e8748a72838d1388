/*
 * Declares a callback that receives each message once it has been transmitted.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.definition;

public interface IMessageTransmittedListener {
	
	void onMessageTransmitted(IMessage message);

}
