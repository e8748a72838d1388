/*
 * Mutable holder that requestData fills with the query, status code and response body.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.connection.wlan;

public class HttpConnectorResult
{
    public String data;
    public HttpQuery parameter;
    public int statusCode;
}
