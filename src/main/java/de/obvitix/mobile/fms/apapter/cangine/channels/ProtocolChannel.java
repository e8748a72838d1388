/*
 * Channel bound to one numbered slot of a ProtocolHandler. Outgoing bytes go to the handler with
 * that number, and incoming bytes arrive through OnReceived and fan out to the registered
 * listeners.
 */
package de.obvitix.mobile.fms.apapter.cangine.channels;

public class ProtocolChannel extends AbstractChannel {
	private ProtocolHandler protocolHandler;
	private int number;

	/**
	 * The constructor is package-private, so only code in this package can bind a channel to a
	 * handler and number.
	 */
	ProtocolChannel(ProtocolHandler protocolHandler, int number) {
		this.protocolHandler = protocolHandler;
		this.number = number;
	}
	
	public static final int Fms = 1;
	public static final int Rdl = 2;
	public static final int RdlFlowControl = 3;
	/**
	 * Package-private entry point that pushes bytes received for this channel number to the
	 * listeners.
	 */
	void OnReceived(byte[] data) {
		notifyListeners(data);
	}
			
	
	@Override
	public void Send(byte[] data) {
		
		this.protocolHandler.Send(number, data);
	}

	public int getNumber() {
		return this.number;
	}
	

}
