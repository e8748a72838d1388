/*
 * The read timeout grows with each call: the default times a call counter, capped at the maximum,
 * until resetCounter starts the counter at one again.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.timeout;

public class IncreaseHttpTimeoutAlgo extends AbstractHttpTimeoutAlgo
{
    int counter = 1;
    private final int maxHttpReadTimeout;

    public IncreaseHttpTimeoutAlgo(int defaultHttpReadTimeout, int maxHttpReadTimeout, int defaultHttpConnectTimeout)
    {
        super(defaultHttpReadTimeout, defaultHttpConnectTimeout);
        this.maxHttpReadTimeout = maxHttpReadTimeout;
    }

    @Override
    public int getHttpReadTimeout()
    {
        // Every call advances the counter, so a default of 10000 and a max of 35000 yield 10000,
        // 20000, 30000, 35000, 35000 on successive calls.
        return Math.min(super.getHttpReadTimeout() * getMultiplicator(), this.maxHttpReadTimeout);
    }

    @Override
    public int getHttpReadTimeoutForText(int textLength)
    {
        return getHttpReadTimeout();
    }

    private int getMultiplicator()
    {
        return counter++;
    }

    public void resetCounter()
    {
        this.counter = 1;
    }
}
