/*
 * Strategy contract for HTTP read and connect timeouts, with the read timeout optionally scaled by
 * text length.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.timeout;

public interface IHttpTimeoutAlgo
{
    public int getHttpReadTimeoutForText(int textLength);

    public int getHttpReadTimeout();

    public int getHttpConnectTimeout();
}
