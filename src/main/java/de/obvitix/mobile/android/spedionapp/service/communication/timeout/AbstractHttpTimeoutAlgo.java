/*
 * Holds the default read and connect timeouts that the timeout strategies share and returns them
 * unchanged; each subclass decides how a text length turns into a read timeout.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.timeout;

public abstract class AbstractHttpTimeoutAlgo implements IHttpTimeoutAlgo
{

    private int defaultHttpReadTimeout;
    private int defaultHttpConnectTimeout;

    public AbstractHttpTimeoutAlgo(int defaultHttpReadTimeout, int defaultHttpConnectTimeout)
    {
        this.defaultHttpReadTimeout = defaultHttpReadTimeout;
        this.defaultHttpConnectTimeout = defaultHttpConnectTimeout;
    }

    @Override
    public int getHttpConnectTimeout()
    {
        return defaultHttpConnectTimeout;
    }

    @Override
    public int getHttpReadTimeout()
    {
        return defaultHttpReadTimeout;
    }
}
