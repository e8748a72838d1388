/*
 * Callback for a store's deleteAll, given the DataSource behind the clear and the store's
 * DataType. No messages are passed to it.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.listeners;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataSource;

public interface IOnDeleteAllListener {

  public void process(DataSource dataSource, DataType dataType);

}
