/*
 * Callback invoked after a message has been saved to the outgoing queue.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic;

public interface IMainProcessingLogicListener {
  public void onMessageSavedInOutgoingQueue();
}
