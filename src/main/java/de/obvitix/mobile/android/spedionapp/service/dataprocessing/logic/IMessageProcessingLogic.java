/*
 * Single-method contract through which a received IMessage is handed over for processing.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic;

import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;

public interface IMessageProcessingLogic {

  public void processRecievedMessage(IMessage message);

}
