/*
 * Timeout strategy that ignores the text length: every request gets the default read and connect
 * timeouts given to the constructor.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.timeout;

public class FixHttpTimeoutAlgo extends AbstractHttpTimeoutAlgo
{

    public FixHttpTimeoutAlgo(int defaultHttpReadTimeout, int defaultHttpConnectTimeout)
    {
        super(defaultHttpReadTimeout, defaultHttpConnectTimeout);
    }

    @Override
    public int getHttpReadTimeoutForText(int textLength)
    {
        return getHttpReadTimeout();
    }
}
