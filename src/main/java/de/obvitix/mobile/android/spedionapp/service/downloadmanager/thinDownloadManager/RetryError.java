/*
 * Checked exception for a retry policy to throw, either with a fixed "Maximum retry exceeded"
 * message or wrapping a cause.
 */
package de.obvitix.mobile.android.spedionapp.service.downloadmanager.thinDownloadManager;

public class RetryError extends Exception {

    private static final long serialVersionUID = 9182866730101481065L;

    public RetryError() {
        super("Maximum retry exceeded");
    }

    public RetryError(Throwable cause) {
        super(cause);
    }
}
