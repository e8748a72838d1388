/*
 * Checked exception with no fields or message, declared by IDataStorage.update.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.exceptions;

public class MsgNotInDataStorageException extends Exception {
}
