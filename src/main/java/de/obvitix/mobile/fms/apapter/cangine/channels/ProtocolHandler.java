/*
 * Frames byte blocks for 12 logical channels over one transport channel and parses incoming bytes
 * back into frames. A frame is a start byte, two header bytes holding a 12-bit length and a 4-bit
 * channel, the body, a 16-bit checksum sent high byte first, and the end byte. Received bytes go
 * into a shared queue that a chain of state objects consumes, each selecting the next state. A
 * timeout restarted after each accepted byte returns a stalled frame to the start-byte search.
 * Valid frames are delivered to the matching logical channel, and channel 0 bodies are first
 * unwrapped as packets.
 */
package de.obvitix.mobile.fms.apapter.cangine.channels;

import de.obvitix.mobile.base.utils.converter.ByteArrayConverter;
import de.obvitix.mobile.base.utils.converter.ByteConverter;
import de.obvitix.mobile.base.utils.converter.ByteListConverter;
import de.obvitix.mobile.base.utils.log.LogHelper;
import de.obvitix.mobile.base.utils.timeout.ITimeoutHelper;
import de.obvitix.mobile.fms.apapter.cangine.action.Action;
import de.obvitix.mobile.fms.apapter.cangine.download.automat.IDtcoLogFileWriter;
import de.obvitix.mobile.fms.apapter.cangine.utils.Debug;

import java.util.ArrayList;
import java.util.List;

public class ProtocolHandler implements IChannelPublisher {

	/**
	 * No-op logger used until setErrorLogger supplies one, and again whenever it is given null, so
	 * errorLogger is never null.
	 */
	private static IErrorLogger NO_ERROR_LOGGER = new IErrorLogger() {

		@Override
		public void logError(String message) {
		}

		@Override
		public void logCriticalError(Throwable throwable) {
		}

	};

	public static final int DEFAULT_PROTOCOL_START_BYTE = 0x02;
	public static final int DEFAULT_PROTOCOL_END_BYTE = 0x03;

	/**
	 * Number of logical channels the constructor creates; it also bounds the packet ids accepted
	 * on channel 0 to 1 through 11.
	 */
	private static final int NR_OF_CHANNELS = 12;

	/**
	 * Sizes the receive queue's initial capacity (twice this) and rxBlockData (four times, 16384
	 * bytes), which caps an accepted body length.
	 */
	public static final int MAX_BODY_SIZE = 0x1000;

	/**
	 * Running sum of start byte, both header bytes and all body bytes of the frame being received;
	 * masked to 16 bits and compared with rxBlockChecksum at the end byte.
	 */
	private int rxBlockCheck;
	private int rxBlockChecksum;
	/**
	 * Body length parsed from the header; StateRxData counts it down to zero, so afterwards only
	 * rxDataLength still holds the length.
	 */
	private int rxBlockLength;
	private IErrorLogger errorLogger = NO_ERROR_LOGGER;
	private boolean isDtcoLoggingEnabled = false;
	private int rxDataLength;
	private IDtcoLogFileWriter logFileWriter;

	/**
	 * State whose doAction consumes the next queued bytes; only SetState changes it.
	 */
	private Action<Boolean> currentState = null;
	private int rxBlockChannel = -1;
	private int protocolStartByte = DEFAULT_PROTOCOL_START_BYTE;

	/**
	 * Fires 4000 ms after the last accepted byte unless cleared: the current state runs with true,
	 * which sends every state except StateWaitStx back to StateWaitStx, and any queued bytes are
	 * then parsed again from there.
	 */
	private final Runnable ProtocolTimeoutRunnable = new Runnable() {

		@Override
		public void run() {
			DoState(Boolean.TRUE);
			RunDataProcessing();
		}

	};
	
	private final IDataListener TransportReceived = new IDataListener() {

		@Override
		public void received(byte[] buf) {
			// This only logs when the queue exceeds 40960 entries; the new bytes are still
			// appended.
			if (rxChannelData != null && rxChannelData.size() > 10 * 4096) {
				errorLogger.logCriticalError(new Throwable("ProtocolHandler rxChannelData size is " + rxChannelData.size() + " - State: " + (currentState != null ? currentState.getName() : "null")));
			}
			rxChannelData.addAll(ByteArrayConverter.toList(buf));
			RunDataProcessing();
		}

	};

	private final Action<Boolean> StateWaitStx = new Action<Boolean>() {

		@Override
		public void doAction(Boolean isTimeout) {
			try {
				// Discards bytes until a start byte arrives; a start byte seeds the checksum and
				// starts the frame timeout.
				while (rxChannelData.size() > 0) {
					int b = getFirstByteFromRXChannel();

					rxChannelData.remove(0);

					if (b == DEFAULT_PROTOCOL_START_BYTE) {
						rxBlockCheck = b;
						SetTimeout(4000);
						SetState(StateRxLen1);
						return;
					}
				}
			}catch (Exception e) {
				errorLogger.logError("Exception in StateWaitStx: " + e + " Size:" + rxChannelData.size() + " " + LogHelper.getStackTrace(e));
			}
		}

		@Override
		public String getName() {
			return "StateWaitStx";
		}

	};

	private final Action<Boolean> StateRxLen1 = new Action<Boolean>() {

		@Override
		public void doAction(Boolean isTimeout) {
			try {
				if (isTimeout) {
					SetState(StateWaitStx);
					return;
				}

				if (rxChannelData == null || rxChannelData.size() == 0) {
					return;
				}

				int b = getFirstByteFromRXChannel();
				rxChannelData.remove(0);
				SetTimeout(4000);
				rxBlockCheck += b & 0xff;
				// The first header byte gives the upper eight bits of the length; for header bytes
				// 00 23 the length is (0x00 << 4) + (0x23 >> 4) = 2 and the channel is 0x23 & 0xf
				// = 3.
				rxBlockLength = b << 4;
				SetState(StateRxLen2);
			}catch (Exception e) {
				errorLogger.logError("Exception in StateRxLen1: " + e + " " + LogHelper.getStackTrace(e));
			}
		}

		@Override
		public String getName() {
			return "StateRxLen1";
		}

	};

	private final Action<Boolean> StateRxLen2 = new Action<Boolean>() {

		@Override
		public void doAction(Boolean isTimeout) {
			if (isTimeout) {
				SetState(StateWaitStx);
				return;
			}

			if (rxChannelData.size() == 0) {
				return;
			}

			// The byte is read but removed only after it passes the checks below, so on rejection
			// StateWaitStx examines it again as a possible start byte.
			int b = getFirstByteFromRXChannel();
			rxBlockCheck += b;
			rxBlockLength += b >> 4;
			rxBlockChannel = b & 0xf;
			// Only channels 0 to 7 are accepted in a frame header; higher logical channels arrive
			// wrapped as packets on channel 0.
			if (rxBlockChannel < 0 || rxBlockChannel > 7) {
				errorLogger.logError("ProtocolHandler - Error invalid channel number " + rxBlockChannel);
				SetState(StateWaitStx);
				return;
			}

			if (rxBlockLength <= 0) {
				errorLogger.logError("ProtocolHandler - Error rxBlockLength is too low " + (rxBlockLength));
				SetState(StateWaitStx);
				return;
			}
			if (rxBlockLength >= rxBlockData.length) {
				errorLogger.logCriticalError(new Throwable("ProtocolHandler - Error rxBlockLength is too large " + (rxBlockLength) + ". Channel: " + rxBlockChannel));
				SetState(StateWaitStx);
				return;
			}

			rxChannelData.remove(0);
			SetTimeout(4000);
			rxDataLength = rxBlockLength;
			SetState(StateRxData);
		}

		@Override
		public String getName() {
			return "StateRxLen2";
		}

	};

	private final Action<Boolean> StateRxData = new Action<Boolean>() {

		@Override
		public void doAction(Boolean isTimeout) {
			if (isTimeout) {
				Debug.Print("*** receive data timeout");
				SetState(StateWaitStx);
				return;
			}

			SetTimeout(4000);
			// Each body byte is stored at rxDataLength minus the remaining count, so the first
			// lands at index 0; the loop stops at the last body byte, leaving the checksum bytes
			// queued for the next state.
			while (rxChannelData.size() > 0) {
				int b = getFirstByteFromRXChannel();
				rxChannelData.remove(0);
				rxBlockCheck += b;
				rxBlockData[rxDataLength - rxBlockLength] = (byte) b;

				rxBlockLength--;

				if (rxBlockLength == 0) {
					SetState(StateRxCheck1);
					return;
				}
			}
		}

		@Override
		public String getName() {
			return "StateRxData";
		}

	};

	private final Action<Boolean> StateRxCheck1 = new Action<Boolean>() {

		@Override
		public void doAction(Boolean isTimeout) {
			if (isTimeout) {
				Debug.Print("*** receive check1 timeout");
				SetState(StateWaitStx);
				return;
			}

			if (rxChannelData.size() == 0) {
				return;
			}

			int b = getFirstByteFromRXChannel();
			rxChannelData.remove(0);
			SetTimeout(4000);
			// The first checksum byte is the high byte, matching the order SendData writes.
			rxBlockChecksum = b << 8;

			SetState(StateRxCheck2);
		}

		@Override
		public String getName() {
			return "StateRxCheck1";
		}

	};

	private final Action<Boolean> StateRxCheck2 = new Action<Boolean>() {

		@Override
		public void doAction(Boolean isTimeout) {
			if (isTimeout) {
				Debug.Print("*** receive check2 timeout");
				SetState(StateWaitStx);
				return;
			}

			if (rxChannelData.size() == 0) {
				return;
			}

			int b = getFirstByteFromRXChannel();
			rxChannelData.remove(0);
			SetTimeout(4000);
			rxBlockChecksum += b;

			SetState(StateRxEtx);
		}

		@Override
		public String getName() {
			return "StateRxCheck2";
		}

	};

	private final Action<Boolean> StateRxEtx = new Action<Boolean>() {

		@Override
		public void doAction(Boolean isTimeout) {
			if (isTimeout) {
				Debug.Print("*** receive ETX timeout");
				SetState(StateWaitStx);
				return;
			}

			if (rxChannelData.size() == 0) {
				return;
			}

			int b = getFirstByteFromRXChannel();
			// A byte other than the end byte stays queued, the frame is dropped and StateWaitStx
			// rescans from that byte; the timeout is cleared only on a proper end byte.
			if (b == DEFAULT_PROTOCOL_END_BYTE) {
				rxChannelData.remove(0);

				ClearTimeout();

				rxBlockCheck &= 0xffff;
				if (rxBlockChecksum == rxBlockCheck) {
					// The body is copied out because rxBlockData is reused for the next frame.
					byte[] data = new byte[rxDataLength];
					System.arraycopy(rxBlockData, 0, data, 0, rxDataLength);
					
					publishData(rxBlockChannel, data);
				} else {
					Debug.Print("*** invalid checksum is %1$s, expected %2$s", rxBlockChecksum, rxBlockCheck);
				}
			}

			SetState(StateWaitStx);
		}

		@SuppressWarnings("deprecation")
		private void publishData(int channel, byte[] data) {
			// Channel 0 bodies shorter than 5 bytes are rejected before decoding; decoded packets
			// with ids outside 1 to 11 are dropped by setting channel to -1.
			if (channel == 0) {
				if (data == null || data.length < 5) {
					errorLogger.logError("PublishData - No data in packet");
					return;
				}
				
				Packet packet = Packet.fromBytes(data);
				
				if (packet.getId() > 0 && packet.getId() < NR_OF_CHANNELS) {
					// we deliver the packet
					data = packet.getTransportData();
					channel = packet.getId();
				} else {
					// packet id wasn't good
					channel  = -1;
				}
			}

			ProtocolChannel receiver = channel >= 0 ? logicalChannels.get(channel) : null;
			if (receiver != null) {
				receiver.OnReceived(data);
			}
		}

		@Override
		public String getName() {
			return "StateRxEtx";
		}

	};

	private final IChannel transportChannel;
	private final List<Byte> rxChannelData;
	private final byte[] rxBlockData;
	private final List<ProtocolChannel> logicalChannels;
	private final ITimeoutHelper timeoutHelper;


	/**
	 * Creates the 12 logical channels, subscribes to the transport's received data and initialises
	 * the timeout helper before entering StateWaitStx.
	 */
	public ProtocolHandler(IChannel transportChannel, ITimeoutHelper timeoutHelper) {
		if (transportChannel == null) {
			throw new NullPointerException("Protocol handler must have an underlying transport channel");
		}
		logicalChannels = new ArrayList<ProtocolChannel>();
		for (int i = 0; i < NR_OF_CHANNELS; i++) {
			logicalChannels.add(new ProtocolChannel(this, i));
		}

		this.transportChannel = transportChannel;
		this.rxChannelData = new ArrayList<Byte>(2 * MAX_BODY_SIZE);
		this.rxBlockData = new byte[4 * MAX_BODY_SIZE];
		this.transportChannel.register(TransportReceived);
		
		this.timeoutHelper = timeoutHelper;
		this.timeoutHelper.init();
		
		SetState(StateWaitStx);
	}

	private void ClearTimeout() {
		timeoutHelper.stopTimeout(ProtocolTimeoutRunnable);
	}

	private void DoState(Boolean arg) {
		Action<Boolean> state = currentState;
		if (state != null) {
			state.doAction(arg);
		}
	}

	/**
	 * Runs the current state once even with an empty queue, then keeps running it while bytes
	 * remain, so one call parses every complete frame queued. Exceptions thrown by states, such as
	 * the null-entry exception from getFirstByteFromRXChannel, are logged here and end this pass.
	 */
	private void RunDataProcessing() {
		try {
			if (currentState == null) {
				SetState(StateWaitStx);
			}
			DoState(false);
			while (rxChannelData.size() > 0) {
				DoState(false);
			}
		} catch (Exception e) {
			errorLogger.logError("RunDataProcessing Exception " + e + " " + LogHelper.getStackTrace(e));
		}
	}

	/**
	 * Always reports connected, whatever the transport's state.
	 */
	@Override
	public boolean isConnected() {
		return true;
	}

	// Send ermöglicht nur für Channels bis 7 direkt senden zu können!

	private void SendData(int channel, byte[] data) {
		List<Byte> list = new ArrayList<Byte>();
		int b = (data.length << 4) + channel;
		list.add((byte) getProtocolStartByte());
		int csum = getProtocolStartByte();
		csum += b >> 8;
		list.add((byte) (b >> 8));
		csum += b & 0xff;
		list.add((byte) (b & 0xff));
		for (byte i: data) {
			csum += ByteConverter.byteToInt(i);
			list.add(i);
		}
		csum &= 0xffff;
		list.add((byte) (csum >> 8));
		list.add((byte) (csum & 0xff));
		list.add((byte) DEFAULT_PROTOCOL_END_BYTE);
		byte[] d = ByteListConverter.toByteArray(list);
		transportChannel.Send(d);
		addLog("ProtocolHandler Send Data " + ByteArrayConverter.toHexString(d));
	}

	/**
	 * Restarts the frame timeout; an interval of zero or less only clears it.
	 */
	private void SetTimeout(int interval) {
		ClearTimeout(); // falls noch einer läuft
		if (interval > 0) {
			timeoutHelper.setTimeout(interval, ProtocolTimeoutRunnable);
		}
	}
	/**
	 * Writes only when DTCO logging is enabled and a writer has been set.
	 */
	private void addLog(String logText) {
		if (isDtcoLoggingEnabled()) {
			if (logFileWriter != null) {
				logFileWriter.addLog(logText);
			}
		}
	}


	private void SetState(Action<Boolean> state) {
		currentState = state;
	}

	/**
	 * Sendet byte data an den Channel.
	 */
	public void Send(int channel, byte[] data) {
		// Channels above 7 are wrapped in a Packet carrying the channel id and sent on channel 0,
		// where the receiving side unwraps ids 1 to 11.
		if (channel <= 7) {
			SendData(channel, data);
		} else {
			SendData(0, new Packet(channel, data).getBytes());
		}
	}

	/**
	 * The array is indexed by channel number, in the order the constructor created the channels.
	 */
	public IChannel[] getChannels() {
		return logicalChannels.toArray(new IChannel[0]);
	}

	private int getFirstByteFromRXChannel() {
		
		// null-Einträge am Anfang entfernen und mit Anzahl melden
		Byte b = rxChannelData.get(0); 
		// All leading null entries are removed and reported by count through an
		// IllegalArgumentException, so the calling state consumes no byte in that call.
		if(b==null) {
			rxChannelData.remove(0);
			int count = 1;
			while(rxChannelData.size()>0) {
				b = rxChannelData.get(0);
				if(b==null) {
					count++;
					rxChannelData.remove(0);
				}else {
					break;
				}
			}
			throw new IllegalArgumentException("RX Byte is null exception. Removed " + count + " null values.");
		}
		return ByteConverter.byteToInt(b);
	}

	public int getProtocolStartByte() {
		return protocolStartByte;
	}
	public void setProtocolStartByte(int protocolStartByte) {
		this.protocolStartByte = protocolStartByte;
	}

	public void setErrorLogger(IErrorLogger errorLogger) {
		if(errorLogger!=null){
			this.errorLogger = errorLogger;
		}else{
			this.errorLogger = NO_ERROR_LOGGER;
		}
	}

	public IErrorLogger getErrorLogger(){
		return this.errorLogger;
	}

	public void setDtcoLoggingEnabled(boolean isDtcoLoggingEnabled) {
		this.isDtcoLoggingEnabled = isDtcoLoggingEnabled;
	}

	public boolean isDtcoLoggingEnabled() {
		return isDtcoLoggingEnabled;
	}

	public IDtcoLogFileWriter getLogFileWriter() {
		return logFileWriter;
	}

	public void setLogFileWriter(IDtcoLogFileWriter logFileWriter) {
		this.logFileWriter = logFileWriter;
	}

}
