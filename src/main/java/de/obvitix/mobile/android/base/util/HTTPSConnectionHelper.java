/*
 * Opens a connection for a URL without connecting it; any scheme other than http or https makes
 * the cast throw ClassCastException.
 */
package de.obvitix.mobile.android.base.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens HTTP and HTTPS connections; HTTPS uses the platform's default trust store and host name
 * check.
 */
public class HTTPSConnectionHelper {

    public static HttpURLConnection getConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }
}
