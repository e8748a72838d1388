package de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.command;

// description of this class in general: used as encapsulation of a request to a tire device and the check of its reply

public abstract class AbstractTireBluetoothCommand {

	/**
	 * Terminating bytes compared against the last byte of a reply.
	 */
	protected static final int ASCII_CARRIAGE_RETURN = 13;
	protected static final int ASCII_BELL = 7;

	// Request must be the content to be sent via Bluetooth. The filtering for a proper result must take place at processResult.
	// This class is abstract in terms of no defined type of request, no defined type of preprocessing and even no defined type of dealing with the replied content.

	public abstract String getRequest();

	/**
	 * Returns true once the reply counts as a complete answer to the request.
	 */
	public abstract boolean processResult(byte[] receivedData);

}
