/*
 * Checked exception with no details that TourDataStorageImpl.update throws to block an older tour
 * version.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.exceptions;

public class TourVersionDowngradeException extends Exception {
}
