/*
 * Exposes a remote smart card as a connectable channel over one transport. Connecting,
 * disconnecting and connection notifications go through an authentication wrapper, while a
 * ProtocolHandler on the unwrapped transport splits traffic into data, control, attribute and
 * proxy-info logical channels. Queries send a one-byte command on the control channel and then
 * poll, in 100 ms sleeps, for a field that the matching listener sets when the reply arrives, so
 * callers block until the reply or a fixed limit.
 */
package de.obvitix.mobile.fms.apapter.cangine.channels;

import de.obvitix.mobile.base.utils.converter.ByteArrayConverter;
import de.obvitix.mobile.base.utils.converter.ByteConverter;
import de.obvitix.mobile.base.utils.timeout.ITimeoutHelper;
import de.obvitix.mobile.fms.apapter.cangine.channels.authentication.ObvitixAuthenticationClientChannel;
import de.obvitix.mobile.fms.apapter.cangine.channels.authentication.VehicleIDAuthenticationRequestPacket;
import de.obvitix.mobile.fms.apapter.cangine.download.automat.IDtcoLogFileWriter;
import de.obvitix.mobile.fms.apapter.cangine.utils.Debug;

public class RemoteSmartCardClientChannel extends AbstractConnectableChannel implements ISmartCardChannel {
	
    private final ObvitixAuthenticationClientChannel<VehicleIDAuthenticationRequestPacket> transportChannel;
    private boolean reconnectDone;
    /**
     * Holds the last connected reply from the control channel, as one of the two response command
     * codes; it is null while a query is outstanding.
     */
    private Integer isSmardCardConnected;
    private final static int REMOTE_SMARD_CARD_COMMAND_GET_ATTRIBUTES = 0x43;
    private final static int REMOTE_SMARD_CARD_COMMAND_RECONNECT_REQUEST = 0x44;
    private final static int REMOTE_SMARD_CARD_COMMAND_RECONNECT_DONE = 0x45;
    private final static int REMOTE_SMARD_CARD_COMMAND_CONNECTED_REQUEST = 0x46;
    private final static int REMOTE_SMARD_CARD_COMMAND_CONNECTED_RESPONSE_CONNECTED = 0x47;
    private final static int REMOTE_SMARD_CARD_COMMAND_CONNECTED_RESPONSE_NOT_CONNECTED = 0x48;

    
    /**
     * Set by the attributes listener; GetAttributes clears it before asking so that an older reply
     * is not returned.
     */
    private byte[] remoteSmartCardAttributes;
	private final ProtocolHandler protocolHandler;
	private IDtcoLogFileWriter logFileWriter;
    
    public RemoteSmartCardClientChannel(IConnectableChannel transportChannel, VehicleIDAuthenticationRequestPacket vehicleIdNumberReqestPacket, ITimeoutHelper timeoutHelper) {
        this.transportChannel = new ObvitixAuthenticationClientChannel<VehicleIDAuthenticationRequestPacket> (transportChannel, vehicleIdNumberReqestPacket, timeoutHelper);
        this.transportChannel.register(new IConnectedListener() {
			
			@Override
			public void Conneced(IConnectableChannel channel) {
				notifyConnectedListeners();
			}
		});
        // The constructor parameter shadows the field here, so the handler frames traffic directly
        // on the given transport rather than through the authentication wrapper.
        this.protocolHandler = new ProtocolHandler(transportChannel, timeoutHelper);
        this.protocolHandler.getChannels()[ChannelTypes.REMOTE_SMARD_CARD_DATA_CHANNEL_ID].register(new IDataListener() {
			
			@Override
			public void received(byte[] data) {
				if(data!=null){
					notifyListeners(data);
				}
			}
		});
        this.protocolHandler.getChannels()[ChannelTypes.REMOTE_SMARD_CARD_CONTROL_CHANNEL_ID].register(new IDataListener() {
			
			@Override
			public void received(byte[] data) {
				addLog("RemoteSmartCardClientChannel Data con Controll Channel: " + ByteArrayConverter.toHexString(data));
				// Only single-byte messages are treated as commands, and unknown command bytes are
				// ignored; any other control message is only logged.
				if(data.length == 1){
					int command = ByteConverter.byteToInt(data[0]);
					switch (command) {
						case REMOTE_SMARD_CARD_COMMAND_RECONNECT_DONE:{
							reconnectDone = true;
							Debug.Print("RemoteSmartCardClientChannel - Reconnect done = true ");
							break;
						}
						case REMOTE_SMARD_CARD_COMMAND_CONNECTED_RESPONSE_CONNECTED:{
							isSmardCardConnected = REMOTE_SMARD_CARD_COMMAND_CONNECTED_RESPONSE_CONNECTED;
							break;
						}
						case REMOTE_SMARD_CARD_COMMAND_CONNECTED_RESPONSE_NOT_CONNECTED:{
							isSmardCardConnected = REMOTE_SMARD_CARD_COMMAND_CONNECTED_RESPONSE_NOT_CONNECTED;
							break;
						}
						default:
							break;
					}
				}
			}
		});
        this.protocolHandler.getChannels()[ChannelTypes.REMOTE_SMARD_CARD_GETATTRIBUTES_CHANNEL_ID].register(new IDataListener() {
			
			@Override
			public void received(byte[] buf) {
				remoteSmartCardAttributes = buf;
			}
		});
     }

	@Override
	public boolean Connect() {
        return transportChannel.Connect();
	}

	@Override
	public void Disconnect() {
        transportChannel.Disconnect();
	}

	@Override
	public byte[] GetAttributes() {
		// Waits up to 301 sleeps of 100 ms, about 30 seconds, and returns null if no attributes
		// arrived; an interrupted sleep does not count toward that limit.
		remoteSmartCardAttributes = null;
		SendControlData(new byte []{REMOTE_SMARD_CARD_COMMAND_GET_ATTRIBUTES});
		int i = 0;
		while (remoteSmartCardAttributes == null && i <= 300) {
			try {
				Thread.sleep(100);
				i++;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return remoteSmartCardAttributes;
	}

	@Override
	public boolean isConnected() {
		return (transportChannel.isConnected() && isSmardCardConnected());
	}

	@Override
	public void Reconnect() {
		// Blocks until the remote side reports the reconnect done or about 30 seconds pass; the
		// caller gets no indication of which happened.
		addLog("RemoteSmartCardClientChannel - Reconnect started ");
		reconnectDone = false;
		SendControlData(new byte []{REMOTE_SMARD_CARD_COMMAND_RECONNECT_REQUEST});
		int i = 0;
		while (!reconnectDone && i <= 300) {
			try {
				Thread.sleep(100);
				i++;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		addLog("RemoteSmartCardClientChannel - Reconnect finshed ");
	}

	@Override
	public void Send(byte[] data) {
        this.protocolHandler.getChannels()[ChannelTypes.REMOTE_SMARD_CARD_DATA_CHANNEL_ID].Send(data);
	}
	
	private void SendControlData(byte[] data){
		this.protocolHandler.getChannels()[ChannelTypes.REMOTE_SMARD_CARD_CONTROL_CHANNEL_ID].Send(data);
	}
	
	public boolean isTransportChannelConnected(){
		return transportChannel.isConnected();
	}
	
	private void addLog(String logText){
		if(logFileWriter!=null){
			logFileWriter.addLog(logText);
		}
	}
	
	/**
	 * The same writer is handed to the authentication wrapper, so both log to it.
	 */
	public void addLogFileWriter(IDtcoLogFileWriter logFileWriter){
		this.logFileWriter = logFileWriter;
		transportChannel.addLogFileWriter(logFileWriter);
	}
	
	public boolean isSmardCardConnected(){
		addLog("RemoteSmartCardClientChannel - IsSmardCardConnected started ");
		isSmardCardConnected = null;
		SendControlData(new byte []{REMOTE_SMARD_CARD_COMMAND_CONNECTED_REQUEST});
		// Gives up once i exceeds 50, that is after 51 sleeps of 100 ms or about 5.1 seconds, and
		// then returns false.
		int i = 0;
		while (isSmardCardConnected == null) {
			if(i > 50){
				addLog("RemoteSmartCardClientChannel - IsSmardCardConnected Timeout");
				return false;
			}
			try {
				Thread.sleep(100);
				i++;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		addLog("RemoteSmartCardClientChannel - IsSmardCardConnected finshed " + isSmardCardConnected);
		if(isSmardCardConnected != null && isSmardCardConnected == REMOTE_SMARD_CARD_COMMAND_CONNECTED_RESPONSE_CONNECTED){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public void publishAuthenticationInfo(SmardCardAuthenticationInfo authenticationInfo) {
		// Proxy info goes out on its own logical channel as the bytes from
		// authenticationInfo.getBytes().
		protocolHandler.getChannels()[ChannelTypes.REMOTE_SMARD_CARD_PROXY_INFO_CHANNEL_ID].Send(authenticationInfo.getBytes());
	}
}
