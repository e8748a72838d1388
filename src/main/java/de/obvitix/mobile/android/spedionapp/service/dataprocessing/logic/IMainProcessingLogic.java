/*
 * Exposes the central processing logic: its DataProcessingService, sending messages, connection
 * state, outgoing queue size and maintenance logic. It also registers listeners that are told when
 * a message is saved to the outgoing queue.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic;

import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;

public interface IMainProcessingLogic {

  public DataProcessingService getDataProcessingService();

  public void send(IMessage message);

  public void addListener(IMainProcessingLogicListener listener);

  public void removeListener(IMainProcessingLogicListener listener);

  public boolean isConnectionDown();

  public int getOutgoingQueueSize();

  public MaintenanceMessageProcessingLogic getMaintenanceMessageProcessingLogic();

}
