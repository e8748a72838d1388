/*
 * Declares a callback that receives a message together with the exception that made its
 * transmission fail.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.definition;

import de.obvitix.mobile.android.spedionapp.service.communication.CommunicationServiceException;

public interface IMessageTransmissionFailedListener {
	
	void onTransmissionFailed(IMessage message, CommunicationServiceException failedMessageException);

}
