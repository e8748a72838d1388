package de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.command;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.util.encoding.ByteArrayConverter;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.fms.apapter.cangine.utils.DebugHelper;

// description of this class in general: a request to a bluetooth device whose reply is checked by its terminating byte

public class SimpleTireBluetoothCommand extends AbstractTireBluetoothCommand {

	public String request; // the request to send via the Bluetooth interface
	public boolean logReceivedData = false; // logs the received data of the reply
	public boolean exactMatch = false; // only a reply consisting of the terminating byte alone is accepted
	public boolean allowASCIIBell = false;


	// processResult:
	//  - true when the received data ends with a carriage return (or an ASCII bell, if allowed)
	//  - with exactMatch the received data must consist of the terminating byte only
	@Override
	public boolean processResult(byte[] receivedData) {

		// Logged before checking, so rejected replies show up in the log as well.
		if (logReceivedData) {
			writeLog("Command - Received Bytes: " + DebugHelper.PrintableData(receivedData));
			writeLog("Command - Received String: " + ByteArrayConverter.toASCIIString(receivedData).trim());
		}

		if (exactMatch) {
			// An empty reply never matches. With exactMatch, {'O','K',13} returns false here
			// without the bell check.
			if (receivedData.length >= 1 && receivedData[receivedData.length-1] == ASCII_CARRIAGE_RETURN) {
				return receivedData.length == 1;
			}
		} else       {
			if (receivedData.length >= 1 && receivedData[receivedData.length-1] == ASCII_CARRIAGE_RETURN) {
				return true;
			}
		}

		// Reached only when the last byte is not a carriage return; the same length rule applies
		// to the bell.
		if (allowASCIIBell) {
			if (receivedData.length >= 1 && receivedData[receivedData.length-1] == ASCII_BELL) {
				if (exactMatch) {
					return receivedData.length == 1;
				}
				return true;
			}

		}

		return false;
	}

	public String getRequest() {
		return request;
	}

	public String toString() {
		return "SimpleTireBluetoothCommand (" + getRequest() + ")";
	}

	public void writeLog(String logText) {
		LogEx.v(logText);
		LogFileWriter.writeExtraLargeLog(logText, "/Logs/", "TireBluetoothLog.txt");
	}

	public SimpleTireBluetoothCommand(String request) {
		this.request = request;
	}

	public SimpleTireBluetoothCommand(String request, boolean logReceivedData) {
		this.request = request;
		this.logReceivedData = logReceivedData;
	}

	public SimpleTireBluetoothCommand(String request, boolean logReceivedData, boolean exactMatch) {
		this.request = request;
		this.logReceivedData = logReceivedData;
		this.exactMatch = exactMatch;
	}

	/**
	 * Parameter names differ from the fields but map one to one.
	 */
	public SimpleTireBluetoothCommand(String request, boolean logReceivedDataRequired, boolean exactMatchRequired, boolean allowASCIIBellRequired) {
		this.request = request;
		this.logReceivedData = logReceivedDataRequired;
		this.exactMatch = exactMatchRequired;
		this.allowASCIIBell = allowASCIIBellRequired;
	}

}
