/*
 * Checked exception that carries only a message and adds nothing else to Exception.
 */
package de.obvitix.mobile.android.spedionapp.model.trailermanagement;

public class ConcurrentTrailerChangeException extends Exception {

    private static final long serialVersionUID = 2361306427081603412L;

    public ConcurrentTrailerChangeException(String message) {
        super(message);
    }
}
