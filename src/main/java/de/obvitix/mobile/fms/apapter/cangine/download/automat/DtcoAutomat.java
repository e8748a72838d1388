/*
 * Runs a protocol state machine that sits between a main data channel and an optional smart-card
 * channel. Received main-channel data, card data, card connections and protocol timeouts are each
 * wrapped in a StateParameters and passed through DoState to the current state action. GoState
 * replaces that action and runs it once at once. timeoutHelper repeats a keep-alive send every
 * 3500 while keep-alive is on, and each ChannelSend restarts it, so keep-alives only follow idle
 * periods. timeoutHelper2 carries the protocol timeout set by SetTimeout.
 */
package de.obvitix.mobile.fms.apapter.cangine.download.automat;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.timeout.ITimeoutHelper;
import de.obvitix.mobile.fms.apapter.cangine.action.Action;
import de.obvitix.mobile.fms.apapter.cangine.action.ActionProcessor;
import de.obvitix.mobile.fms.apapter.cangine.channels.IChannel;
import de.obvitix.mobile.fms.apapter.cangine.channels.IConnectableChannel;
import de.obvitix.mobile.fms.apapter.cangine.channels.IConnectedListener;
import de.obvitix.mobile.fms.apapter.cangine.channels.IDataListener;
import de.obvitix.mobile.fms.apapter.cangine.channels.ISmartCardChannel;
import de.obvitix.mobile.fms.apapter.cangine.channels.SmardCardAuthenticationInfo;
import de.obvitix.mobile.fms.apapter.cangine.utils.DebugHelper;
import de.obvitix.mobile.fms.apapter.cangine.utils.ILogFileWriter;

public class DtcoAutomat implements IDtcoLogFileWriter
{
	public final static String DTCO_ERROR_LOG_FILE_NAME = "DetailedRemoteDLLogfile.txt";
	public final static String DTCO_ERROR_LOG_DIR_NAME = "/DTCO/";
	public final static int DTCO_ERROR_LOG_FILE_SIZE = 1024 * 512;
	public final static int DTCO_ERROR_LOG_FILE_COUNT = 3;
	
	public String LastError;
	
	private IChannel Channel;
	private ISmartCardChannel SmartCardChannel;
	/**
	 * After any GoState this holds at most one action; it is replaced, not cleared, so no old
	 * state can still receive events.
	 */
	private ActionProcessor<StateParameters> ProtocolState = new ActionProcessor<StateParameters>();
	public String StateName;
	/**
	 * Listeners get the new StateName after every GoState and SetStateInfo.
	 */
	public ActionProcessor<String> AutomatStateChanged = new ActionProcessor<String>();

	private final ILogFileWriter logWriter;
	private final boolean isDetailedLoggingEnabled;

	ITimeoutHelper timeoutHelper;
	/**
	 * The protocol timeout has its own helper, separate from the keep-alive helper, so each
	 * runnable is scheduled independently.
	 */
	ITimeoutHelper timeoutHelper2;
	
	private boolean isKeepAliveActive = false;
	private final static int KeepAliveIntervall = 3500;
	/**
	 * Time of the last ChannelSend, used only to log the gap before a keep-alive.
	 */
	private long lastSendTime;

	/**
	 * Shown in log lines as "S-n" and raised only through incrementSessionCounter, so lines from
	 * different sessions can be told apart.
	 */
	private int sessionCounter = 0;
	
	public DtcoAutomat(IChannel channel, ISmartCardChannel smartCardChannel, ITimeoutHelper timeoutHelper, ITimeoutHelper timeoutHelper2, ILogFileWriter logWriter, boolean isDetailedLoggingEnabled) 
	{
		this.logWriter = logWriter;
		this.isDetailedLoggingEnabled = isDetailedLoggingEnabled;
		this.timeoutHelper = timeoutHelper;
		this.timeoutHelper2 = timeoutHelper2;
		
		// Both helpers are initialised before any listener is registered that could schedule a
		// timeout.
		this.timeoutHelper.init();
		this.timeoutHelper2.init();
		
		// Init Vu Channel
		this.Channel = channel;
		// Unregistering first avoids a second entry if this listener was already on the channel.
		this.Channel.unRegister(ChannelReceived);
		this.Channel.register(ChannelReceived);
		
		// Init Card Channel
		this.SmartCardChannel = smartCardChannel;
		// The card channel may be null, but the Card* methods, isCardConnected and SendInfoToProxy
		// dereference it, so callers must only use them when a card channel was given.
		if (SmartCardChannel != null)
		{
			// Card-channel logging goes through this automat's addLog, so it gets the same session
			// prefix and log file.
			this.SmartCardChannel.addLogFileWriter(this);
			
			this.SmartCardChannel.unRegister(CardReceived);
			this.SmartCardChannel.register(CardReceived);

			this.SmartCardChannel.unRegister(CardConnected);
			this.SmartCardChannel.register(CardConnected);
		}
		addLog("***************************\ninit");
	}

	private void resetKeepAliveTimer() 
	{
		timeoutHelper.stopLastAndSetNewTimeout(KeepAliveIntervall, keepAliveRunnable);
	}

	public void CardConnect()
	{
		SmartCardChannel.Connect();
	}

	public void CardDisconnect()
	{
		SmartCardChannel.Disconnect();
	}

	public byte[] CardGetAttributes()
	{
		return SmartCardChannel.GetAttributes();
	}

	public void CardReset()
	{
		SmartCardChannel.Reconnect();
	}

	public void CardSend(byte[] data)
	{
		SmartCardChannel.Send(data);
	}

	/**
	 * Each outgoing packet is logged. While keep-alive is active, the keep-alive timer restarts,
	 * so a keep-alive goes out only after a full interval with no other send.
	 */
	public void ChannelSend(byte[] data)
	{
		Channel.Send(data);
		addLog("SendToVU:       " + DebugHelper.PrintableData(data));
		
		long act = DateUtilities.getActDateTime().getTime();
		// This is an identity test: only the shared wait array matches, as sent by SendAliveNow or
		// keepAliveRunnable, and a copy with equal bytes does not.
		if(data == wait)
		{
			addLog("DtcoAutomat Send KeepAlive " + (act - lastSendTime));
		}
		
		lastSendTime = act;
		
		if(isKeepAliveActive) 
		{
			resetKeepAliveTimer();
		}
	}

	/**
	 * Fixed two-byte packet used only for keep-alive sends.
	 */
	private final static byte wait[] = { 0x3e, (byte) 0x80 };

	public void DoState(StateParameters parameters)
	{
		if (ProtocolState != null)
		{
			ProtocolState.process(parameters);
		}
	}

	public void GoState(Action<StateParameters> action)
	{
		if (action != null)
		{
			// Logs the old and new state names before StateName is overwritten.
			addLog("Dtco Automat State Change : " + StateName + " -> " + action.getName());
			StateName = action.getName();
		}
		else
		{
			addLog("Dtco Automat State Change : " + StateName + " -> null");
			StateName = "";		
		}
		
		ProtocolState = null;
		ProtocolState = new ActionProcessor<StateParameters>();
		if (action != null)
		{
			ProtocolState.add(action);
		}
		
		if (AutomatStateChanged != null)
		{
			AutomatStateChanged.process(StateName);
		}
		
		// The new state runs once at once, with Timeout false and no data, so it can do its entry
		// work before any event arrives.
		DoState(new StateParameters(false));
	}

	public void SendAlive(boolean isActive) 
	{
		// The flag is set before the timer changes, and ChannelSend reads it to decide whether to
		// restart the keep-alive.
		isKeepAliveActive = isActive;
		
		try 
		{
			if (isActive)
			{
				resetKeepAliveTimer();
			}
			else 
			{
				timeoutHelper.stopTimeout(keepAliveRunnable);				
			}
		} 
		catch (Exception e) 
		{
			// A failure from the timeout helper is logged and swallowed, so the flag may already
			// be changed even though the timer was not.
			addLog("DTCOAutomat - Exception at SendAlive" + e.getMessage());
		}
	}

	public void SendAliveNow() 
	{
		ChannelSend(wait);
	}

	public void SendInfoToProxy(SmardCardAuthenticationInfo data)
	{
		SmartCardChannel.publishAuthenticationInfo(data);
	}

	public void SetStateInfo(String txt)
	{
		// Needs a current action; for example, an action named "Read" with txt "3/5" gives "Read
		// 3/5".
		StateName = ProtocolState.getFirstAction().getName() + " " + txt;

		if (AutomatStateChanged != null)
		{
			AutomatStateChanged.process(StateName);
		}
	}

	public void SetTimeout(int Intervall)
	{
		// A zero or negative interval is ignored and leaves any running protocol timeout
		// untouched.
		if (Intervall > 0)
		{
			timeoutHelper2.stopLastAndSetNewTimeout(Intervall, protocolTimeoutRunnable);
		}
	}

	public void StopTimeout()
	{
		timeoutHelper2.stopTimeout(protocolTimeoutRunnable);
	}
	
    private final Runnable protocolTimeoutRunnable = new Runnable() 
    {
    	@Override
    	public void run() 
    	{
    		// On expiry the current state receives Timeout true with no data.
    		DoState(new StateParameters(true));
    	}
    };
    
    private final Runnable keepAliveRunnable = new Runnable()
    {
        @Override
  	  	public void run()
        {
        	ChannelSend(wait);
        	// Re-arms itself, so keep-alives repeat every interval until SendAlive(false) or
        	// stopTimers cancels them.
        	timeoutHelper.stopLastAndSetNewTimeout(KeepAliveIntervall, keepAliveRunnable);
        }
    };	  
	  
	private final IDataListener ChannelReceived = new IDataListener()
	{
		@Override
		public void received(byte[] data)
		{
			addLog("RecievedFromVU: " + DebugHelper.PrintableData(data));
			// Main-channel data goes into RxRdlData, with card data null.
			DoState(new StateParameters(data, null));
		}
	};

	private final IDataListener CardReceived = new IDataListener()
	{
		@Override
		public void received(byte[] data)
		{
			// Card data goes into RxCardData, with main-channel data null, and unlike main-channel
			// data it is not logged here.
			DoState(new StateParameters(null, data));
		}
	};

	private final IConnectedListener CardConnected = new IConnectedListener()
	{
		@Override
		public void Conneced(IConnectableChannel Channel)
		{
			// A card connection reaches the current state as a plain non-timeout event with no
			// data.
			DoState(new StateParameters(false));
		}
	};

	public boolean isCardConnected()
	{
		return SmartCardChannel.isConnected();
	}

	/**
	 * isKeepAliveActive is left unchanged, so a later ChannelSend re-arms the keep-alive if it was
	 * on.
	 */
	public void stopTimers() 
	{
		try 
		{
			timeoutHelper.stopTimeout(keepAliveRunnable);
			timeoutHelper2.stopTimeout(protocolTimeoutRunnable);
		} 
		catch (Exception e) 
		{
			addLog("DTCOAutomat - Exception at stop timers " + e.getMessage());
		}
	}
	
	public void SetLastError(String error)
	{
		this.LastError = error;
	}
	
	@Override
	public void addLog(String message)
	{
		// Logs nothing unless detailed logging was enabled at construction and a writer exists.
		// With sessionCounter 2 and message "init", the entry reads "S-2 - init" in
		// DetailedRemoteDLLogfile.txt under /DTCO/, with size 524288 and count 3 passed on.
		if (isDetailedLoggingEnabled && logWriter != null)
		{
			String logMessage = "S-" + sessionCounter;
			System.out.print("Dtco ChannelLog - " + logMessage + "-" + message 
					+  "\n");
			logWriter.writeEntry(logMessage + " - " + message, DTCO_ERROR_LOG_DIR_NAME, DTCO_ERROR_LOG_FILE_NAME, DTCO_ERROR_LOG_FILE_SIZE, DTCO_ERROR_LOG_FILE_COUNT);
		}
	}

	public void incrementSessionCounter()
	{
		sessionCounter++;
	}
}
