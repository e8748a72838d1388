/*
 * Opens and tracks a remote session with the tachograph using two automat states. Open moves the
 * automat into a state that sends 0x10 0x7E and sets a timeout, then into a response state that
 * waits for a reply starting 0x50 0x7E. Timeouts are retried, and any other reply ends the
 * attempt. setConnected records the result, switches the automat's alive messages on or off and
 * notifies ConnectedChanged.
 */
package de.obvitix.mobile.fms.apapter.cangine.download;

import de.obvitix.mobile.fms.apapter.cangine.action.Action;
import de.obvitix.mobile.fms.apapter.cangine.action.ActionProcessor;
import de.obvitix.mobile.fms.apapter.cangine.download.automat.DtcoAutomat;
import de.obvitix.mobile.fms.apapter.cangine.download.automat.StateParameters;
import de.obvitix.mobile.fms.apapter.cangine.utils.Debug;
import de.obvitix.mobile.fms.apapter.cangine.utils.DebugHelper;

public class DtcoSession {
	
	public ActionProcessor<Boolean> ConnectedChanged = new ActionProcessor<Boolean>();

	private final DtcoAutomat automat;
	private boolean connected=false;
	
	/**
	 * Resends left after timeouts; Open sets it to 10.
	 */
	private int retry;
	
	public DtcoSession(DtcoAutomat automat) {
		this.automat=automat;
		this.connected=false;
		
	}
	
	/**
	 * Only clears the flag, stops alive messages and logs; no close request is sent here.
	 */
	public void Close() {
		setConnected(false);
		addLog("Close Session");
		addLog("*********************************");
	}
	
	public void Open() {
		automat.incrementSessionCounter();
		addLog("*********************************");
		addLog("Open Session");
		connected=false;
		// Alive messages stay off until the session is confirmed as connected.
		automat.SendAlive(false);
		retry=10;
		automat.GoState(StateStartRemoteSession);
		
	}
	
	
	private final Action<StateParameters> StateStartRemoteSession = new Action<StateParameters>() {
		
		@Override
		public void doAction(StateParameters param) {
			automat.ChannelSend(new byte[] {(byte)0x10,(byte)0x7E});
			automat.GoState(StateStartRemoteSessionResponse);
			automat.SetTimeout(10000);
		}
		
		@Override
		public String getName() {
			return "StateStartRemoteSession";
		}
	};
	
	private final Action<StateParameters> StateStartRemoteSessionResponse = new Action<StateParameters>() {
		
		@Override
		public void doAction(StateParameters param) {
			if(param.Timeout)	{
				addLog("DtcoSession *** timeout");
				// retry goes from 10 down to -1 before giving up, so a request that keeps timing
				// out is resent eleven times, twelve sends in all.
				if(retry>=0) {	
					retry--;
					addLog("DtcoSession *** timeout - retry");
					automat.GoState(StateStartRemoteSession);
				}
				else {
					addLog("DtcoSession *** timeout - all retries done");
					automat.SetLastError("StateStartRemoteSessionResponse: No response timeout");
					automat.GoState(null);	
					setConnected(false); //no connect!
				}
				return;
			}
			
			byte[] data = param.RxRdlData;
			// A null payload is only logged; the state stays in place.
			if(data==null) {
				addLog("DtcoSession *** Data is null");
			}
			else if(DtcoResponse.IsEqual(data,new byte[] {(byte)0x50,(byte)0x7E},2)) {
				addLog("DtcoSession Connect was successful");
				
				automat.StopTimeout();
				automat.GoState(null);	
				setConnected(true);
			}
			else if(DtcoResponse.IsRequestCorrectlyReceivedResponsePending(param.RxRdlData)) {
				addLog("DtcoAuthentification StateStartRemoteSessionResponse wait...");
			}
			else  {
				addLog("DtcoSession *** Unhandled response "+ DebugHelper.PrintableData(param.RxRdlData));
				automat.SetLastError("StateStartRemoteSessionResponse: "+ DebugHelper.PrintableData(param.RxRdlData));
				try {
					// Blocks the calling thread for three seconds before the automat goes idle and
					// the failure is reported.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				automat.GoState(null);	
				setConnected(false); //no connect!
			}
		}
		
		@Override
		public String getName() {
			return "StateStartRemoteSessionResponse";
		}
	};
	

	/**
	 * Notifies ConnectedChanged on every call, even when the value is unchanged; a connect also
	 * sends one alive message at once before SendAlive(true).
	 */
	public void setConnected(boolean connected) {
		addLog("DtcoSession State Change = "+connected);
		this.connected=connected;
		if(connected)
			automat.SendAliveNow();
		automat.SendAlive(this.connected);
		
		{
			if(ConnectedChanged!=null)
				ConnectedChanged.process(this.connected);
		}
	}
	private void addLog(String data) {
		Debug.Print(data);
		this.automat.addLog(data);
	}
	public boolean isConnected() {
		return this.connected;
	}
}
