/*
 * Measures the local clock's offset from an NTP server named in preferences, over UDP port 123,
 * and returns it in milliseconds. Network traffic tagging is started before the exchange and
 * always stopped in finally. The method sends one request, waits up to 12 s for the reply and then
 * applies the four-timestamp offset formula. IO errors are logged and rethrown to the caller.
 */
package de.obvitix.mobile.android.spedionapp.service.device.time;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.util.info.NetworkInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class NtpTimeHelper {

    private static final int PORT = 123;

    ContextWrapper context;

    public NtpTimeHelper(ContextWrapper context) {
        this.context = context;
    }

    public Long getOffset() throws IOException {
        DatagramSocket socket = null;
        try {
            NetworkInfoHelper.startTag(NetworkInfoHelper.NETWORK_TRAFFIC_TAG_TIME_NTP);
            final String timeServer = PrefsHelper.loadPref(context, "TIMECHECK_NTP_SERVER");
            socket = new DatagramSocket();

            // A failed name lookup throws UnknownHostException, an IOException, so it is logged
            // and rethrown.
            final InetAddress address = InetAddress.getByName(timeServer);
            final byte[] buffer = new NtpMessage().toByteArray();
            final DatagramPacket outgoung = new DatagramPacket(buffer, buffer.length, address, PORT);
            // receive throws SocketTimeoutException if no reply arrives within 12000 ms.
            socket.setSoTimeout(12000);

            LogEx.v("Send NTP request - " + timeServer + ":" + PORT);
            socket.send(outgoung);
            // The reply is read into the request buffer, overwriting it.
            final DatagramPacket incoming = new DatagramPacket(buffer, buffer.length);
            LogEx.v("Reiever NTP response - " + timeServer + ":" + PORT);
            socket.receive(incoming);
            LogEx.v("Received NTP request successful. - " + timeServer + ":" + PORT);
            // The arrival time is taken right after receive and before parsing, keeping it close
            // to the true arrival.
            final double destinationTimestamp = NtpMessage.now();

            final NtpMessage msg = new NtpMessage(incoming.getData());

            socket.close();


            final double originateTime = msg.originateTimestamp;
            final double receiveTime = msg.receiveTimestamp;

            final double transmitTime = msg.transmitTimestamp;

            // Timestamps are in seconds. With T1=100.0, T2=100.6, T3=100.7 and T4=100.3, the
            // offset is (0.6+0.4)/2=0.5 s, returned as 500 ms. A positive value means the server
            // is ahead.
            double clockOffset = ((receiveTime - originateTime) + (transmitTime - destinationTimestamp)) / 2;

            return Math.round(clockOffset * 1000);
        } catch (IOException e) {
            LogEx.w("NTP error - " + this, e);
            throw e;
        } finally {
            // Closing an already closed DatagramSocket has no effect, so the earlier close on
            // success is harmless.
            if (socket != null) {
                socket.close();
            }
            NetworkInfoHelper.stopTag(NetworkInfoHelper.NETWORK_TRAFFIC_TAG_TIME_NTP);
        }
    }
}
