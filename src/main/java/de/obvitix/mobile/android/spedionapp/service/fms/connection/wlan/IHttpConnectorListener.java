/*
 * Callback run on the poll thread for each successful response that has a body.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.connection.wlan;

public interface IHttpConnectorListener
{
    public void onContentReceived(HttpConnectorResult result);
}
