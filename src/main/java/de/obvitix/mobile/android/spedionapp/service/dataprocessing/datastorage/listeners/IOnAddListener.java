/*
 * Callback for additions to a store, given the message and the DataType of the store.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.listeners;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;

public interface IOnAddListener {

  public void process(IMessage message, DataType dataType);
}
