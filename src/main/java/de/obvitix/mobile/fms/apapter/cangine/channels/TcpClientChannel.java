/*
 * Runs a TCP client connection on its own thread and exposes it as a connectable channel. Connect
 * starts the thread, which opens the socket, publishes the input and output streams and tells
 * connected listeners. It then reads the server's data byte by byte and hands each byte to data
 * listeners until the stream ends or end is set. Send writes to the output stream from the
 * caller's thread, and Disconnect closes the streams and socket to stop the reader, then waits for
 * it. isConnected and Send both rely on the shared streams being non-null.
 */
package de.obvitix.mobile.fms.apapter.cangine.channels;

import de.obvitix.mobile.base.utils.converter.ByteArrayConverter;
import de.obvitix.mobile.base.utils.log.LogHelper;
import de.obvitix.mobile.fms.apapter.cangine.utils.Debug;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TcpClientChannel extends AbstractConnectableChannel {

    private final String serverAdress;
    private final int serverPort;
    // interne
    private Socket clientSocket = null;
    private Thread clientThread;
    /**
     * Set by Disconnect and cleared when the reader thread starts. It is only checked between
     * reads, so it cannot break off a read that is blocking.
     */
    private boolean end = false;
    /**
     * Byte counters, reset by every Connect and shown by printBytesLog.
     */
    private int bytesSended = 0;
    private int bytesRecieved = 0;

    private InputStream inStream;
    private OutputStream outStream;


    private final Runnable mainTcpThread = new Runnable() {
        public void run()
        {
            end = false;
            try {
                Debug.Print("TCPChannel try to connect to server " + serverAdress + "  on port " + serverPort);
                clientSocket = new Socket();
                clientSocket.connect( new InetSocketAddress(serverAdress,serverPort));   // try to create tcp client socket
                inStream = clientSocket.getInputStream();
                outStream = clientSocket.getOutputStream();
                Debug.Print("TcpClient connected to server");
                // Listeners are told only after both streams are assigned, so isConnected already
                // returns true when they run.
                notifyConnectedListeners();

                while( !end) // read Data
                {
                    if (!clientSocket.isConnected())
                        break;
                    if (clientThread == null || clientThread.isInterrupted())
                        break;

                    // Blocks until one byte arrives. Each byte is delivered as its own one-element
                    // array, so a 5-byte message reaches listeners as 5 calls.
                    int value = inStream.read();
                    if (value < 0)   // end of stream
                        break;
                    byte[] data =  new byte[] {(byte)value};
                    bytesRecieved++;
                    notifyListeners(  data );
                }
                Debug.Print("TCPChannel Read Data Finished");
                clientSocket.close();
                Debug.Print("TCPChannel disconnected from server");
            }
            catch (AssertionError ex)
            {
                Debug.Print("TCPChannel Exception " + LogHelper.getStackTrace(ex));
            }
            catch (Exception ex)
            {
                Debug.Print("TCPChannel Exception " + LogHelper.getStackTrace(ex));
            }
            // Runs after a normal end or an exception, so isConnected turns false and Send does
            // nothing once the reader has stopped.
            inStream = null;
            outStream = null;
            Debug.Print("TCPChannel Thread finished");

        }
    };


    public TcpClientChannel(String serverAdress, int serverPort)
    {
        this.serverAdress = serverAdress;
        this.serverPort = serverPort;
    }


    @Override
    public synchronized boolean Connect() {
        Debug.Print("TCPChannel connect");
        bytesSended = 0;
        bytesRecieved = 0;

        if (clientThread != null)   // if is connect or in connecting
        {
            Debug.Print("TCPChannel connect - Disconnect first");
            Disconnect();
        }


        // create new TCP Thread
        clientThread = new Thread(mainTcpThread);
        clientThread.start();
        Debug.Print("TCPChannel connect finished");
        return true;
    }

    @Override
    public synchronized void Disconnect() {
        // Shutting down and closing the socket makes the reader's blocking read return or throw,
        // and that is what lets the join below finish.
        end = true;
        if (clientSocket != null )
        {
            try {
                Debug.Print("TcpClient Try to Disconnect ");
                if (inStream != null) {
                    try {
                        clientSocket.shutdownInput();
                        inStream.close();
                    }
                    catch (Exception e)
                    {
                        Debug.Print("TCPClient Disconnect Exception - Input Stream close");
                    }
                }
                if (outStream != null) {
                    try {
                        clientSocket.shutdownOutput();
                        outStream.close();
                    }
                    catch (Exception e)
                    {
                        Debug.Print("TCPClient Disconnect Exception - Output Stream close");
                    }
                }

                clientSocket.close();
                clientSocket = null;
                Debug.Print("TCPClient Disconnected");
            } catch (Exception e)
            {
                Debug.Print("TCPClient Disconnect Exception "+LogHelper.getStackTrace(e));
            }
        }

        if (clientThread != null)
        {
            try {
                System.out.println("TCPChannel Wait for Thread");
                // Waits at most 10 seconds. The thread reference is dropped afterwards even if the
                // reader is still running.
                clientThread.join(10000);
                System.out.println("TCPChannel Wait for Thread finished");
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            clientThread = null;
        }

    }

    @Override
    public void Send(byte[] data) {

            try {
                if ( data == null)
                {
                    Debug.Print("TCPClient send Data not: Data ist null");
                    return;
                }

                if (outStream != null)
                {
                   // Counted before writing, so the bytes of a write that throws are still
                   // included. When there is no stream, the data is dropped without an error.
                   bytesSended += data.length;

                   outStream.write(data);
                   outStream.flush();
                   Debug.Print("TCPClient Send:"+clientSocket.getLocalAddress() + ":"+ clientSocket.getLocalPort()+"->" +clientSocket.getRemoteSocketAddress()+":"+clientSocket.getPort()+  " -- "+ByteArrayConverter.toHexString(data));
                }
            }
            catch (Exception e)
            {
                Debug.Print("Exception "+e);
            }
    }

    @Override
    public boolean isConnected() {
        return (clientSocket != null) && ( clientSocket.isConnected() && inStream != null && outStream != null);
    }

    public void printBytesLog()
    {
        Debug.Print("TCPChannel Bytes  Received=" + bytesRecieved+" Sended="+bytesSended);
    }

}
