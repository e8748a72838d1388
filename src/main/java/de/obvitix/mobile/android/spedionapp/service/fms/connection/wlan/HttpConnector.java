/*
 * Polls one or more HTTP endpoints on a dedicated handler thread and passes each successful
 * response body to the registered listeners. start() posts the poll runnable after one second.
 * Each run sends every query in order through requestData and then reposts itself, after
 * queryInterval milliseconds or after 15 seconds when the request failed, until stop() sets the
 * flag and removes pending posts. requestData sends only when the connection manager reports the
 * expected network, and it goes over the main Wi-Fi network when one exists. doSingleRequest uses
 * the same request path for one-off calls.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.connection.wlan;

import android.content.ContextWrapper;
import android.net.Uri;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.service.communication.attachment.stream.StreamCopyProgressPrinter;
import de.obvitix.mobile.android.spedionapp.service.communication.attachment.stream.StreamCopyer;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.AbstractResult;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.WifiConnectionManager;
import de.obvitix.mobile.android.spedionapp.util.handler.SeperateThreadHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.log.LogHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpConnector implements IServiceWorker
{
    private final String baseUrl;
    private final WifiConnectionManager connectionManager;
    private final ContextWrapper context;
    private final List<IHttpConnectorListener> listeners;
    private final String optionalAuthenticationHeaderValue;
    /**
     * Delay in milliseconds between polls after a successful round; the constructor replaces this
     * default.
     */
    private int queryInterval = 1000;
    private final SeperateThreadHandler seperateThreadHandler;
    private final List<HttpQuery> querys;
    private final String logFileName;

    /**
     * The poll runnable checks this before reposting, so a run already in progress when stop() is
     * called does not schedule another.
     */
    private boolean isStopped = false;

    private final Runnable httpPollRunnable = new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    // The list is null when the single-query constructor
                                                    // got a null query; the runnable then returns
                                                    // without reposting, so polling ends.
                                                    if (querys == null)
                                                        return;

                                                    boolean connectionError = false;

                                                    for (final HttpQuery httpQuery : querys)
                                                    {
                                                        final HttpConnectorResult result = new HttpConnectorResult();
                                                        // Each iteration overwrites connectionError, so only
                                                        // the last query decides the next delay. For
                                                        // example, a failing first query followed by a
                                                        // successful second one gives the normal interval.
                                                        connectionError = requestData(httpQuery, result);

                                                        // Listeners hear only about a successful response
                                                        // with a readable body; failures and missing bodies
                                                        // reach nobody.
                                                        if (result.data != null)
                                                        {
                                                            for (final IHttpConnectorListener listener : HttpConnector.this.listeners)
                                                                listener.onContentReceived(result);
                                                        }
                                                    }

                                                    // No repost happens without a live handler or once
                                                    // stop() has set the flag.
                                                    if (!isStopped)
                                                        if (connectionError)
                                                        {
                                                            // after an error the next poll is delayed longer
                                                            if (seperateThreadHandler != null && seperateThreadHandler.getHandler() != null)
                                                                seperateThreadHandler.getHandler().postDelayed(this, 15000);
                                                        }
                                                        else if (seperateThreadHandler != null && seperateThreadHandler.getHandler() != null)
                                                            seperateThreadHandler.getHandler().postDelayed(this, queryInterval);
                                                }
                                            };

    /**
     * Wraps the single query in a list; a null query leaves the list null, so each poll run does
     * nothing.
     */
    public HttpConnector(final String baseUrl, final HttpQuery query, final ContextWrapper context, final WifiConnectionManager connectionManager, final int queryInterval,
            final String logFileName, final String optionalAuthenticationHeaderValue)
    {
        this(baseUrl, getQueryList(query), context, connectionManager, queryInterval, logFileName, optionalAuthenticationHeaderValue);
    }

    public HttpConnector(final String baseUrl, final List<HttpQuery> querys, final ContextWrapper context, final WifiConnectionManager connectionManager, final int queryInterval,
            final String logFileName, final String optionalAuthenticationHeaderValue)
    {
        super();
        this.baseUrl = baseUrl;
        this.logFileName = logFileName;
        this.optionalAuthenticationHeaderValue = optionalAuthenticationHeaderValue;
        // start() calls init() on this handler before posting the first poll, and stop() destroys
        // it.
        this.seperateThreadHandler = new SeperateThreadHandler("HttpConnector");
        this.listeners = new ArrayList<IHttpConnectorListener>();
        this.querys = querys;
        this.connectionManager = connectionManager;
        this.context = context;
        this.queryInterval = queryInterval;
    }

    private void addLog(final String logMessage)
    {
        // Appends the message to the given log file name under the /Logs/ folder.
        LogFileWriter.write(logMessage, "/Logs/", logFileName);
    }

    private static List<HttpQuery> getQueryList(final HttpQuery query)
    {
        if (query == null)
            return null;

        final ArrayList<HttpQuery> result = new ArrayList<HttpQuery>();
        result.add(query);
        return result;
    }

    /**
     * Duplicates are ignored, so each listener is called once per result.
     */
    public void addCallback(final IHttpConnectorListener listener)
    {
        if (!this.listeners.contains(listener))
            this.listeners.add(listener);
    }

    /**
     * Runs the request on the caller's thread without notifying listeners; true means failure, as
     * in requestData.
     */
    public boolean doSingleRequest(final HttpQuery httpQuery, final HttpConnectorResult result)
    {
        return requestData(httpQuery, result);
    }

    /**
     * Uses the main Wi-Fi network when the manager provides one, otherwise the default route. Sets
     * GET, 10-second connect and read timeouts and no caching; requestData then overrides the
     * method with the query's mode.
     */
    protected HttpURLConnection getHttpConnection(final URL url) throws IOException
    {
        HttpURLConnection result;

        if (this.connectionManager.getMainWifiNetwork() != null)
            result = (HttpURLConnection) this.connectionManager.getMainWifiNetwork().openConnection(url);
        else
            result = (HttpURLConnection) url.openConnection();

        result.setRequestMethod("GET");

        result.setConnectTimeout(10 * 1000);
        result.setReadTimeout(10 * 1000);

        result.setUseCaches(false);
        result.setDefaultUseCaches(false);

        return result;
    }

    /**
     * Delegates to the manager's broker-network check with the stored context.
     */
    public boolean isConnectedToMainWifi()
    {
        return this.connectionManager.isNetworkConnectionToMqttBrokerAvailable(this.context);
    }

    public void removeCallback(final IHttpConnectorListener listener)
    {
        if (this.listeners.contains(listener))
            this.listeners.remove(listener);
    }

    /**
     * Returns true on any failure: wrong network, a status outside the accepted range, or an
     * exception. If result is given, parameter is always set, statusCode is set once a response
     * code arrives, and data is set only on success.
     */
    protected boolean requestData(final HttpQuery httpQuery, final HttpConnectorResult result)
    {
        boolean connectionError = false;

        final boolean connectedToMainWifi = isConnectedToMainWifi();

        if (result != null)
            result.parameter = httpQuery;

        if (connectedToMainWifi)
        {
            HttpURLConnection con = null;
            try
            {
                // Example: a base URL B with path "data" and parameter k=v yields B/data?k=v, and
                // the builder encodes the segment and the values.
                final Uri.Builder urlBuilder = Uri.parse(this.baseUrl).buildUpon();

                if (httpQuery.getPath() != null)
                    urlBuilder.appendPath(httpQuery.getPath());

                if (httpQuery.getParameter() != null)
                    for (final Map.Entry<String, String> entry : httpQuery.getParameter().entrySet())
                        urlBuilder.appendQueryParameter(entry.getKey(), entry.getValue());

                final URL url = new URL(urlBuilder.build().toString());

                con = getHttpConnection(url);
                con.setRequestMethod(httpQuery.getRequestMode());

                if (optionalAuthenticationHeaderValue != null)
                    con.setRequestProperty("Authorization", optionalAuthenticationHeaderValue);

                if (httpQuery.getContentType() != null)
                    con.setRequestProperty("Content-Type", httpQuery.getContentType());

                // A body is written only for POST and is ignored for other modes; setDoOutput must
                // come before getOutputStream.
                if (con.getRequestMethod().equals("POST") && httpQuery.getBody() != null)
                {
                    con.setDoOutput(true);

                    final OutputStream out = con.getOutputStream();

                    // Encoded with the platform default charset, which on Android is UTF-8.
                    final byte[] bytes = httpQuery.getBody().getBytes();
                    StreamCopyer.copy(new ByteArrayInputStream(bytes), out, bytes.length, new StreamCopyProgressPrinter());
                }

                // getResponseCode sends the request if it has not been sent yet.
                final int statusCode = con.getResponseCode();
                if (result != null)
                    result.statusCode = statusCode;

                // Codes below 200 or from 299 up count as failures; the error stream text is
                // logged and data stays null.
                if (statusCode < 200 || statusCode >= 299)
                {
                    final String loggedError = AbstractResult.convertStreamToString(con.getErrorStream());
                    LogEx.e("- Error: " + loggedError + " - URL: " + url);
                    addLog("Http Status Code Error - " + loggedError);
                    connectionError = true;
                }
                else
                {
                    final InputStream inputStream = con.getInputStream();
                    if (inputStream != null)
                    {
                        final String resultData = AbstractResult.convertStreamToString(inputStream);

                        if (result != null)
                            result.data = resultData;
                    }
                }
            }
            catch (Exception e)
            {
                LogEx.e(e);
                addLog("Exception Happend - " + LogHelper.getStackTrace(e));
                connectionError = true;
            }
            finally
            {
                // Disconnect runs for every opened connection, including after errors, and a
                // failure here is only logged.
                if (con != null)
                    try
                    {
                        con.disconnect();
                    }
                    catch (Exception e)
                    {
                        LogEx.e(e);
                    }
            }
        }
        else
        {
            // Nothing is sent, so statusCode keeps its prior value, which is 0 for a new result.
            connectionError = true;
            LogEx.v("Not connected to correct wifi");
            addLog("Not connected to correct wifi");
        }

        return connectionError;
    }

    @Override
    public void start()
    {
        // Clearing the flag lets a restarted connector repost, and the first poll runs one second
        // after start.
        this.isStopped = false;
        this.seperateThreadHandler.init();
        this.seperateThreadHandler.getHandler().postDelayed(this.httpPollRunnable, 1000L);
    }

    @Override
    public void stop()
    {
        // The flag is set before pending posts are removed and before the thread is torn down.
        this.isStopped = true;
        if (this.seperateThreadHandler != null && this.seperateThreadHandler.getHandler() != null)
            this.seperateThreadHandler.getHandler().removeCallbacks(this.httpPollRunnable);
        this.seperateThreadHandler.destroy();
    }

    @Override
    public void dispose()
    {
    }

    @Override
    public boolean isEnabled()
    {
        return true;
    }
}
