/*
 * Callback for deleting a single message, given the message, the DataSource that asked for the
 * delete, and the store's DataType.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.listeners;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataSource;

public interface IOnDeleteListener {

  public void process(IMessage messageToDelete, DataSource dataSource, DataType dataType);

}
