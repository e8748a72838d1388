/*
 * Wraps a transport channel and lets data through only after the server has accepted an
 * authentication request. Connect starts the transport, and the transport's connected callback
 * launches a worker thread. That thread waits for the transport, sends the request through a
 * ProtocolHandler, then waits for the reply the handler delivers on its authentication subchannel.
 * A one-byte OK reply marks the channel authenticated and registers the forwarding listener on the
 * transport. After that, listeners of this channel are told it is connected.
 */
package de.obvitix.mobile.fms.apapter.cangine.channels.authentication;

import de.obvitix.mobile.base.utils.converter.ByteArrayConverter;
import de.obvitix.mobile.base.utils.timeout.ITimeoutHelper;
import de.obvitix.mobile.fms.apapter.cangine.channels.AbstractConnectableChannel;
import de.obvitix.mobile.fms.apapter.cangine.channels.ChannelTypes;
import de.obvitix.mobile.fms.apapter.cangine.channels.IConnectableChannel;
import de.obvitix.mobile.fms.apapter.cangine.channels.IConnectedListener;
import de.obvitix.mobile.fms.apapter.cangine.channels.IDataListener;
import de.obvitix.mobile.fms.apapter.cangine.channels.ProtocolHandler;
import de.obvitix.mobile.fms.apapter.cangine.download.automat.IDtcoLogFileWriter;

/**
 * This Channel beackup an Transport Channel and handle the Authentication
 * to the ObviTix Server
 *
 */
public class ObvitixAuthenticationClientChannel<T> extends AbstractConnectableChannel
{

    private final IAuthenticationRequestPacket<T> obvitixAuthenticationRequestPacket;
    private final  ProtocolHandler protocolHandler;
    /**
     * Connect and Disconnect are passed through to this channel, and the protocol handler is built
     * on it.
     */
    IConnectableChannel transportChannel;
    private boolean isAuthenticated;
    /**
     * Null until the authentication subchannel delivers data. Connect resets it so that a reply
     * from an earlier session is not reused.
     */
    private byte[] authenticationResponse;

    private IDtcoLogFileWriter logFileWriter;

    public ObvitixAuthenticationClientChannel(IConnectableChannel transportChannel,
                                              IAuthenticationRequestPacket<T>  obvitixAuthenticationRequestPacket,
                                              ITimeoutHelper timeoutHelper)
    {

        this.transportChannel = transportChannel;
        this.obvitixAuthenticationRequestPacket = obvitixAuthenticationRequestPacket;
        // The listener fields are initialised before this constructor body runs, so registering
        // them here passes non-null objects.
        this.transportChannel.register( connectedLister );
        this.protocolHandler = new ProtocolHandler(this.transportChannel,timeoutHelper);
        this.protocolHandler.getChannels()[ChannelTypes.OBVITIX_AUTHENTICATION_CHANNEL].register( this.AuthenticationListener);

    }

    private void addLog(String text)
    {
        if (logFileWriter == null)
            return;
        logFileWriter.addLog(text);

    }

    //*************************************************************************************
    // Connect Logic
    //
    private final IConnectedListener connectedLister = new IConnectedListener() {
        @Override
        public void Conneced(IConnectableChannel channel) {
            // Runs on a new thread because the dialog sleeps and waits for up to about two minutes
            // and must not hold up the caller of this callback. With TcpClientChannel that caller
            // is the reader thread, which must keep reading for the reply to arrive.
            new Thread( AuthenticationRunable ).start(); // start thread to create Authentication request
        }
    };

    private final Runnable AuthenticationRunable = new Runnable() {
        @Override
        public void run()
        {
            addLog("ObvitixAuthenticationClientChannel Try To Connect to Auth Server");
            int timeoutCounter = 0;

            int connectTimeoutMs = 60000;
            int serverDialogTimeoutMs = 60000;

            while ( !transportChannel.isConnected() )
            {
                // Polls every 100 ms. The counter must exceed 600 (60000 / 100), so the wait gives
                // up after about 60 seconds without notifying listeners.
                if ( timeoutCounter > (connectTimeoutMs / 100))
                {
                    addLog("ObvitixAuthenticationClientChannel Channel Connect timeout");
                    return;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // An interrupt does not end the wait, and the counter still advances.
                    e.printStackTrace();
                }
                timeoutCounter++;
            }

            // Send Auth Reques Packet to Server
            addLog("ObvitixAuthenticationClientChannel Auth Server Connected");
            byte[] data = obvitixAuthenticationRequestPacket.toBytes();
            addLog("ObvitixAuthenticationClientChannel Send Request "+ ByteArrayConverter.toHexString(data));
            // Logging is enabled only while the request is being sent.
            protocolHandler.setDtcoLoggingEnabled(true);
            protocolHandler.Send(4,data);
            protocolHandler.setDtcoLoggingEnabled(false);
            addLog("ObvitixAuthenticationClientChannel Send Request Finished ");
            timeoutCounter = 0;

            // Wait for Auth Response

            while (authenticationResponse == null)
            {
                // Uses the same 100 ms polling and 60-second limit for the server reply, with the
                // counter starting again from zero after sending.
                if ( timeoutCounter > (serverDialogTimeoutMs / 100))
                {
                    addLog("ObvitixAuthenticationClientChannel Auth Request timeout");
                    return;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                timeoutCounter++;

            }

            addLog("ObvitixAuthenticationClientChannel Auth Response recieved");
            // Its result is not used here. Listeners are notified either way and must check
            // isConnected, which is true only if the reply was OK.
            wasAuthenticationSuccessful();
            notifyConnectedListeners();

        }
    };

    private boolean wasAuthenticationSuccessful()
    {
        // Anything other than exactly one byte, such as an empty or two-byte reply, counts as
        // failure.
        if (authenticationResponse == null || authenticationResponse.length != 1)
        {
            addLog("authenticationResponse too Long");
            return false;
        }

        if (authenticationResponse[0] == ObvitixAuthenticationBytes.AUTH_RESPONSE_OK)
        {
            isAuthenticated = true;
            transportChannel.register(dataForwardListener);
            addLog("ObvitixAuthenticationClientChannel Auth OK ; Connected"+isConnected());
            return true;
        }

        addLog("ObvitixAuthenticationClientChannel Auth Error "+ ByteArrayConverter.toHexString(authenticationResponse));
        return false;
    }

    private final IDataListener AuthenticationListener = new IDataListener() {
        @Override
        public void received(byte[] data) {
            addLog("ObvitixAuthenticationClientChannel Data Recieved");
            // Only the latest data block is kept, and the worker thread polls this field for it.
            authenticationResponse = data;

        }
    };

    // **************************************************************************************
    // connect methods
    //
    @Override
    public boolean Connect() {
        authenticationResponse = null;
        isAuthenticated = false;
        // Authentication follows asynchronously once the transport reports connected, so true here
        // only means the attempt has begun.
        transportChannel.Connect();
        addLog("ObvitixAuthenticationClientChannel Connect finished");
        return true;
    }

    @Override
    public void Disconnect() {
        transportChannel.Disconnect();
        isAuthenticated = false;
    }

    @Override
    public void Send(byte[] data) {
        // Data sent before authentication succeeds is silently dropped.
        if (isAuthenticated)
        {
            transportChannel.Send(data);
        }
    }

    public void addLogFileWriter( IDtcoLogFileWriter writer)
    {
        logFileWriter = writer;
        protocolHandler.setLogFileWriter(writer);
    }

    @Override
    public boolean isConnected() {
        return this.isAuthenticated && this.transportChannel.isConnected();
    }

}
