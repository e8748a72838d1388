/*
 * Describes one HTTP request for HttpConnector: an optional path segment, query parameters, a
 * body, a content type and a request method. It also carries a tag that HttpConnector does not
 * read. Every field has a plain setter, so a query can be changed between polls.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.connection.wlan;

import java.util.HashMap;

public class HttpQuery
{
    private String contentType;

    private String body;
    private String path;
    /**
     * Stays null until addParameter or setParameter is called, and requestData adds no query
     * parameters while it is null.
     */
    private HashMap<String, String> parameter;
    /**
     * Passed to setRequestMethod as is; a body is only sent when this is POST.
     */
    private String requestMode = "GET";
    private String tag;

    public HttpQuery(final String tag)
    {
        this.tag = tag;
    }

    public void addParameter(final String key, final String value)
    {
        // The map is created on the first add, and a repeated key replaces the earlier value.
        if (this.parameter == null)
            this.parameter = new HashMap<String, String>();

        this.parameter.put(key, value);
    }

    public String getBody()
    {
        return this.body;
    }

    public String getContentType()
    {
        return this.contentType;
    }

    public HashMap<String, String> getParameter()
    {
        return this.parameter;
    }

    public String getPath()
    {
        return this.path;
    }

    public String getRequestMode()
    {
        return this.requestMode;
    }

    public String getTag()
    {
        return this.tag;
    }

    public void setBody(final String body)
    {
        this.body = body;
    }

    public void setContentType(final String contentType)
    {
        this.contentType = contentType;
    }

    public void setParameter(final HashMap<String, String> parameter)
    {
        // Replaces the whole map, dropping parameters added earlier; the given map is stored by
        // reference.
        this.parameter = parameter;
    }

    public void setPath(final String path)
    {
        this.path = path;
    }

    public void setRequestMode(final String requestMode)
    {
        this.requestMode = requestMode;
    }

    public void setTag(final String tag)
    {
        this.tag = tag;
    }
}
