/*
 * Callback for updates, given the stored and the new message. TourDataStorageImpl passes the
 * stored tour as both when it blocks a version downgrade.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.listeners;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataSource;

public interface IOnUpdateListener {

  public void process(IMessage currentMessage, IMessage newMessage, DataSource dataSource, DataType dataType);

}
