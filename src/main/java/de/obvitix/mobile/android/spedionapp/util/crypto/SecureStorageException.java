/*
 * Checked exception thrown by SecurePreferences operations.
 */
package de.obvitix.mobile.android.spedionapp.util.crypto;

/**
 * A value could not be encrypted, decrypted or stored by SecurePreferences.
 */
public class SecureStorageException extends Exception {

    private static final long serialVersionUID = -2620474851916874410L;

    /**
     * The cause is null when a commit failed and no exception was raised.
     */
    public SecureStorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
