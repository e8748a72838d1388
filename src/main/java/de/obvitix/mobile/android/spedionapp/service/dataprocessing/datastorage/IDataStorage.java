/*
 * Declares a message store that holds IMessage objects and looks them up by message or by numeric
 * ID. It offers add, update, delete and delete-all operations, plus four listener kinds that
 * callers can set and remove. Update, delete, deleteByID and deleteAll take a DataSource that
 * names where the change came from, and update may refuse a change with a checked exception.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage;

import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.list.MessageList;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.exceptions.MsgNotInDataStorageException;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.exceptions.TourVersionDowngradeException;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.listeners.IOnAddListener;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.listeners.IOnDeleteAllListener;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.listeners.IOnDeleteListener;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.listeners.IOnUpdateListener;

public interface IDataStorage {
  public void setOnUpdateListener(IOnUpdateListener onUpdateListener);

  public void setOnAddListener(IOnAddListener onAddListener);

  public void setOnDeleteListener(IOnDeleteListener onDeleteListener);

  public void setOnDeleteAllListener(IOnDeleteAllListener onDeleteAllListener);

  public void removeOnUpdateListener(IOnUpdateListener onUpdateListener);

  public void removeOnAddListener(IOnAddListener onAddListener);

  public void removeOnDeleteAllListener(IOnDeleteAllListener onDeleteAllListener);

  public void removeOnDeleteListener(IOnDeleteListener onDeleteListener);

  /**
   * Drops every registered listener of all four kinds at once, instead of removing them one by
   * one.
   */
  public void removeAllListener();

  /**
   * Both checked exceptions let an implementation reject a change. TourDataStorageImpl throws
   * TourVersionDowngradeException when a source other than WEBSERVICE offers an older tour
   * version.
   */
  public void update(IMessage newMessage, DataSource source) throws MsgNotInDataStorageException,
      TourVersionDowngradeException;

  public void add(IMessage newMessage);

  public void delete(IMessage messageToDelete, DataSource source);

  /**
   * Looks up the stored counterpart of the given message, not an ID. TourDataStorageImpl relies on
   * this to fetch the current tour before comparing versions.
   */
  public IMessage get(IMessage message);

  public IMessage getByID(Long id);

  public void deleteByID(Long id, DataSource source);

  public void deleteAll(DataSource source);

  public MessageList getAll();

  public int size();

}
