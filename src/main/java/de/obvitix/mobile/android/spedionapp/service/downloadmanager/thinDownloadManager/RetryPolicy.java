/*
 * Contract for per-request retry settings: current timeout, retry count, back-off multiplier, and
 * a retry step that may throw RetryError.
 */
package de.obvitix.mobile.android.spedionapp.service.downloadmanager.thinDownloadManager;

public interface RetryPolicy {

    public int getCurrentTimeout();

    public int getCurrentRetryCount();

    public float getBackOffMultiplier();

    public void retry() throws RetryError;
}
