/*
 * Holds mutable per-download retry state: after each failed attempt the caller invokes retry(),
 * then reads getCurrentTimeout for the next attempt.
 */
package de.obvitix.mobile.android.spedionapp.service.downloadmanager.thinDownloadManager;

/**
 * Allows maxRetries further attempts; each retry grows the timeout by backOffMultiplier times itself.
 */
public class DefaultRetryPolicy implements RetryPolicy {

    private int currentTimeout;
    private int currentRetryCount;
    private final int maxRetries;
    private final float backOffMultiplier;

    public DefaultRetryPolicy(int initialTimeout, int maxRetries, float backOffMultiplier) {
        this.currentTimeout = initialTimeout;
        this.maxRetries = maxRetries;
        this.backOffMultiplier = backOffMultiplier;
    }

    @Override
    public int getCurrentTimeout() {
        return currentTimeout;
    }

    @Override
    public int getCurrentRetryCount() {
        return currentRetryCount;
    }

    @Override
    public float getBackOffMultiplier() {
        return backOffMultiplier;
    }

    @Override
    public void retry() throws RetryError {
        currentRetryCount++;
        // With an initial timeout of 1000 and a multiplier of 1.0, successive retries give 2000,
        // then 4000; the cast truncates fractions.
        currentTimeout += (int) (currentTimeout * backOffMultiplier);
        // The count rises before the check, so with maxRetries 2 the third call throws, and with 0
        // the first does; the timeout has already grown when it throws.
        if (currentRetryCount > maxRetries) {
            throw new RetryError();
        }
    }
}
