/*
 * Runs a throwaway HTTP server on the loopback interface so the remote-file checks meet real
 * responses. The server handles only /file.pdf and always sends the same ETag header; any other
 * path gets the server's default not-found answer. The download status mapping is checked without
 * the server.
 */
package de.obvitix.mobile.android.base.util.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DownloadManager;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The ETag check and the existence check against a local HTTP server, and the status mapping. */
public class DownloadManagerHelperTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back into base once the
        // server has started.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/file.pdf", exchange -> {
            exchange.getResponseHeaders().add("ETag", "\"AB12CD\"");
            // A Range request gets a two-byte body with 206, a HEAD request only headers, where -1
            // means no body, so the handler answers whichever request form the helper sends.
            boolean range = exchange.getRequestHeaders().containsKey("Range");
            byte[] body = range ? new byte[] { 1, 2 } : new byte[] { 1, 2, 3, 4 };
            if ("HEAD".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(200, -1);
            } else {
                exchange.sendResponseHeaders(range ? 206 : 200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void checksRemoteFile() throws Exception {
        // The expected value has no quotes and is in lower case while the header is quoted upper
        // case, so the check must strip the quotes and ignore case.
        assertTrue(DownloadManagerHelper.checkETag(base + "/file.pdf", "ab12cd"));
        assertFalse(DownloadManagerHelper.checkETag(base + "/file.pdf", "ab12ce"));
        // A missing file gives no ETag at all.
        assertFalse(DownloadManagerHelper.checkETag(base + "/missing.pdf", "ab12cd"));

        assertTrue(DownloadManagerHelper.checkRemoteFileExists(base + "/file.pdf"));
        assertFalse(DownloadManagerHelper.checkRemoteFileExists(base + "/missing.pdf"));

        assertEquals(HttpDownloadState.SUCCESSFUL, DownloadManagerHelper.getStatus(DownloadManager.STATUS_SUCCESSFUL));
        // A status code without a mapping falls back to UNKNOWN.
        assertEquals(HttpDownloadState.UNKNOWN, DownloadManagerHelper.getStatus(0));
    }
}
