/*
 * Opens a tachograph session through the framed CANgine channel layer against a loopback socket
 * peer. frame builds the wire format, and playTachograph reads frames, records every payload and
 * answers the start-session request. The test connects TcpClientChannel, multiplexes it with
 * ProtocolHandler and opens a session with SimpleDtcoConnection on the Rdl channel. It then checks
 * which payloads reached the peer; the socket must be up before OpenSession, and the finally block
 * ends both session and socket.
 */
package de.obvitix.mobile.fms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.obvitix.mobile.base.utils.timeout.TimerBasedTimeoutHelper;
import de.obvitix.mobile.fms.apapter.cangine.action.Action;
import de.obvitix.mobile.fms.apapter.cangine.channels.IConnectedListener;
import de.obvitix.mobile.fms.apapter.cangine.channels.ProtocolChannel;
import de.obvitix.mobile.fms.apapter.cangine.channels.ProtocolHandler;
import de.obvitix.mobile.fms.apapter.cangine.channels.TcpClientChannel;
import de.obvitix.mobile.fms.apapter.cangine.download.SimpleDtcoConnection;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The remote download link as the CANgine box carries it: framed, multiplexed channels over a
 * socket. A loopback peer plays the box with the tachograph behind it.
 */
public class RemoteDownloadSessionTest {

    /** Start byte, 12-bit length and 4-bit channel, data, 16-bit sum, end byte. */
    static byte[] frame(int channel, byte[] data) {
        // Six bytes of overhead: start byte, two header bytes, two sum bytes, end byte.
        byte[] f = new byte[data.length + 6];
        // The length moves up four bits and the channel takes the low four, so data is limited to
        // 4095 bytes and channels to 0–15; three data bytes give header 0x030 | channel.
        int header = (data.length << 4) | channel;
        f[0] = 0x02;
        f[1] = (byte) (header >> 8);
        f[2] = (byte) header;
        System.arraycopy(data, 0, f, 3, data.length);
        int sum = 0;
        // The sum covers start byte, header and data, each taken unsigned, and is stored high byte
        // first, cut to 16 bits.
        for (int i = 0; i < data.length + 3; i++) sum += f[i] & 0xff;
        f[data.length + 3] = (byte) (sum >> 8);
        f[data.length + 4] = (byte) sum;
        f[data.length + 5] = 0x03;
        return f;
    }

    /** Answers "start session" first with "response pending", then positively; keeps every payload. */
    static void playTachograph(ServerSocket server, List<byte[]> received) {
        // Serves one connection only; each read waits at most 10 s.
        try (Socket socket = server.accept()) {
            socket.setSoTimeout(10_000);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            // The loop ends only through an exception: a read timeout, or end of stream once the
            // client closes the socket.
            while (true) {
                // Bytes before a start byte are skipped, so the peer resynchronises on 0x02.
                if (in.readUnsignedByte() != 0x02) continue;
                int header = in.readUnsignedShort();
                byte[] data = new byte[header >> 4];
                in.readFully(data);
                // Sum and end byte are read and dropped without a check.
                in.readUnsignedShort();
                in.readUnsignedByte();
                received.add(data);
                // Only the start-session request on the Rdl channel gets an answer; everything
                // else is just recorded.
                if ((header & 0xf) == ProtocolChannel.Rdl && Arrays.equals(data, new byte[] {0x10, 0x7E})) {
                    Thread.sleep(100); // the link's latency: the automat sends before it waits for the reply
                    out.write(frame(ProtocolChannel.Rdl, new byte[] {0x7F, 0x10, 0x78}));
                    out.write(frame(ProtocolChannel.Rdl, new byte[] {0x50, 0x7E}));
                }
            }
        } catch (IOException | InterruptedException endOfTest) {
        }
    }

    @Test
    public void sessionIsOpenedOverTheFramedChannel() throws Exception {
        List<byte[]> received = new CopyOnWriteArrayList<>();
        // Port 0 picks any free port; backlog 1 on the loopback address is enough for the single
        // client.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(10_000);
            Thread peer = new Thread(() -> playTachograph(server, received));
            // Daemon, so a peer stuck in a read cannot keep the JVM alive.
            peer.setDaemon(true);
            peer.start();

            TcpClientChannel tcp = new TcpClientChannel("127.0.0.1", server.getLocalPort());
            ProtocolHandler box = new ProtocolHandler(tcp, new TimerBasedTimeoutHelper());
            SimpleDtcoConnection connection = new SimpleDtcoConnection(box.getChannels()[ProtocolChannel.Rdl], null,
                    new TimerBasedTimeoutHelper(), new TimerBasedTimeoutHelper(), null, false);
            CountDownLatch connected = new CountDownLatch(1);
            connection.getSessionStateChangeProcessor().add(new Action<Boolean>() {
                public void doAction(Boolean isConnected) { if (isConnected) connected.countDown(); }
                public String getName() { return "test"; }
            });
            CountDownLatch socketUp = new CountDownLatch(1);
            tcp.register((IConnectedListener) channel -> socketUp.countDown());
            // The test waits on socketUp before OpenSession, so the start request goes out over an
            // open socket.
            tcp.Connect();
            try {
                assertTrue(socketUp.await(10, TimeUnit.SECONDS));
                connection.OpenSession();

                assertTrue(connected.await(10, TimeUnit.SECONDS));
                assertTrue(connection.isSesssionConnected());
                // Polls up to 100 × 50 ms = 5 s for the second payload.
                for (int i = 0; i < 100 && received.size() < 2; i++) Thread.sleep(50);
                assertArrayEquals(new byte[] {0x10, 0x7E}, received.get(0));
                // a new session is kept alive with "tester present"
                assertArrayEquals(new byte[] {0x3E, (byte) 0x80}, received.get(1));
                // Exactly two: the pending reply did not make the connection repeat the start
                // request.
                assertEquals(2, received.size());
            } finally {
                // Closing the socket also ends the peer's read loop.
                connection.TerminateOnlySession();
                tcp.Disconnect();
            }
        }
    }
}
