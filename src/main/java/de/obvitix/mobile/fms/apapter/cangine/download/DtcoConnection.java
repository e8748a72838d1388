/*
 * Runs a tachograph download as a chain of phases over one DtcoAutomat, which the DtcoSession,
 * DtcoAuthentification and DtcoDownload all share. Start, Authenticate and OpenSession record the
 * request and begin with the first phase not yet met: open the session, then authenticate, then
 * download. Each time the automat reports an empty or null state name, the private
 * AutomatStateChanged handler checks the result and starts the next phase or falls back to
 * Inactive. Phase changes and session connect or disconnect are published as text through
 * ConnectionStateChanged.
 */
package de.obvitix.mobile.fms.apapter.cangine.download;

import de.obvitix.mobile.base.utils.timeout.ITimeoutHelper;
import de.obvitix.mobile.fms.apapter.cangine.action.Action;
import de.obvitix.mobile.fms.apapter.cangine.action.ActionProcessor;
import de.obvitix.mobile.fms.apapter.cangine.channels.IChannel;
import de.obvitix.mobile.fms.apapter.cangine.channels.ISmartCardChannel;
import de.obvitix.mobile.fms.apapter.cangine.download.automat.DtcoAutomat;
import de.obvitix.mobile.fms.apapter.cangine.download.saver.IDtcoDownloadSaver;
import de.obvitix.mobile.fms.apapter.cangine.utils.Debug;
import de.obvitix.mobile.fms.apapter.cangine.utils.ILogFileWriter;

public class DtcoConnection  {
	
	/**
	 * Receives DownloadState names from setDownloadState and the session's connected or not
	 * connected messages.
	 */
	public ActionProcessor<String> ConnectionStateChanged = new ActionProcessor<String>();
	/**
	 * Registered with the automat in the constructor, so its listeners get the automat's state
	 * names.
	 */
	public ActionProcessor<String> DtcoAutomatStateChanged = new ActionProcessor<String>();
	
	
	private DtcoAutomat automat;
	private DtcoSession session;
	private DtcoAuthentification authentification;
	private DtcoDownload download;
	
	public enum DownloadState {
		Inactive,
		OpenSession,
		Authentication,
		Downloading
	}
	
	/**
	 * Current phase; only setDownloadState writes it, and the automat handler reads it to choose
	 * the next step.
	 */
	private DownloadState state;
	/**
	 * Download request stored by Start; Authenticate and OpenSession reset it to -1, with null
	 * parameters and a null saver.
	 */
	private int downloadType;
	private Object downloadParameters;
	public IDtcoDownloadSaver downloadSaver;
	
	private final Action<String> AutomatStateChanged = new Action<String>() {
		
		
		@Override
		public void doAction(String name) {
			// only react once the automat has no active state anymore
			if( name!=null && !name.equals("") ) return; 
			if( state==null || !state.equals(name)  ) {
				if(ConnectionStateChanged!=null)
					ConnectionStateChanged.process(getDownloadState().toString());
			}
			
			
			// Example: after Authenticate the saver is null, so once the session connects and
			// authentication succeeds, the Authentication case goes to Inactive rather than
			// starting a download.
			switch (getDownloadState()) {
			case  OpenSession:
				// While the session is not yet connected the phase stays OpenSession and nothing
				// new starts.
				if(session.isConnected()) {
					if(authentification.isAuthenticated() && downloadSaver!=null) {
						setDownloadState(DownloadState.Downloading);	
						download.Start(downloadType, downloadParameters, downloadSaver, true);
					}
					else if(!authentification.isAuthenticated()) {
						setDownloadState(DownloadState.Authentication);
						authentification.Start();
					}
					else 
						setDownloadState(DownloadState.Inactive);
				}
				break;
			case  Authentication:
				if(authentification.isAuthenticated() && downloadSaver!=null) {
					setDownloadState(DownloadState.Downloading);	
					download.Start(downloadType, downloadParameters, downloadSaver, true);
				}
				else 
					setDownloadState(DownloadState.Inactive);
				break;
			// A finished or failed download both return to Inactive; the result is not checked
			// here.
			case Downloading:
				setDownloadState(DownloadState.Inactive);
				break;
			default:
				break;
			}
		}
		
		@Override
		public String getName() {
			return "AutomatStateChanged";
		}
	};

	public DtcoConnection(IChannel channel ,ISmartCardChannel smartCardChannel, ITimeoutHelper timeoutChannel,ITimeoutHelper timeoutSmartCard,ILogFileWriter writer) {
		setDownloadState(DownloadState.Inactive);
		// Detailed logging is always off for this connection.
		automat =new DtcoAutomat(channel,smartCardChannel,timeoutChannel,timeoutSmartCard,writer,false);
		automat.AutomatStateChanged.add(this.DtcoAutomatStateChanged);
		automat.AutomatStateChanged.add(this.AutomatStateChanged);
		
		
		session =new DtcoSession(automat);
		session.ConnectedChanged.add(new Action<Boolean>() {
			
			@Override
			public void doAction(Boolean changes) {
				
				Debug.Print("DtcoConnection connected");
				if(ConnectionStateChanged!=null){
					if(changes) 
						ConnectionStateChanged.process("DtcoSession: Connected");
					else
						ConnectionStateChanged.process("DtcoSession: Not Connected");
				}
			}
			
			@Override
			public String getName() {
				return "Connected";
			}
		});
		authentification =new DtcoAuthentification(automat);
		download = new DtcoDownload(automat);
	}
	/**
	 * Clears any download request so the handler stops at Inactive after authentication; opens the
	 * session first when it is not connected.
	 */
	public void Authenticate(){
		downloadType=-1;
		downloadParameters=null;
		downloadSaver=null;
		automat.LastError="";
		if(!session.isConnected()) {
			setDownloadState(DownloadState.OpenSession);
			session.Open();
		}
		else {
			setDownloadState(DownloadState.Authentication);
			authentification.Start();
		}
	}
	
	/**
	 * When the session is already connected this only clears the request and the error and leaves
	 * the phase unchanged.
	 */
	public void OpenSession(){
		downloadType=-1;
		downloadParameters=null;
		downloadSaver=null;
		automat.LastError="";
		if(!session.isConnected()) {
			setDownloadState(DownloadState.OpenSession);
			session.Open();
		}
	}
	
	/**
	 * Begins at the first unmet step; the automat handler carries on with the later steps as each
	 * one ends.
	 */
	public void Start(int downloadType,Object parameters, IDtcoDownloadSaver downloadSaver) {
		this.downloadType=downloadType;
		this.downloadParameters=parameters;
		this.downloadSaver=downloadSaver;
		automat.LastError="";
		if(!session.isConnected()) {
			setDownloadState(DownloadState.OpenSession);
			session.Open();
		}
		else if(!authentification.isAuthenticated()) {
			setDownloadState(DownloadState.Authentication);
			authentification.Start();
		}
		else {
			setDownloadState(DownloadState.Downloading);
			download.Start(this.downloadType, this.downloadParameters, downloadSaver, true);
		}
	}
	
	/**
	 * Only resets the phase; the automat is not stopped, so when it goes idle the handler sees
	 * Inactive and takes no further step.
	 */
	public void Stop() {
		setDownloadState(DownloadState.Inactive);
	}
	
	
	/**
	 * Authentication is closed before the timers stop, and the session is closed last.
	 */
	public void Terminate() {
		setDownloadState(DownloadState.Inactive);
		authentification.Close();
		automat.stopTimers();
		download.Exit();
		session.Close();
	}
	public String getLastError() {
		return automat.LastError;
	}
	public boolean isAuthenticated() {
		return authentification.isAuthenticated();
	}
	public String getStateName() {
		return automat.StateName;
	}
	
	
	public boolean isSesssionConnected() {
		return session.isConnected();
	}
	
	/**
	 * Publishes on every call, even when the phase does not change.
	 */
	public void setDownloadState(DownloadState state)  {
		this.state=state;
		if(ConnectionStateChanged!=null)
			ConnectionStateChanged.process(state.toString());
	}
	
	public DownloadState getDownloadState() {
		return this.state;
	}
}
