/*
 * Offers the session, authentication and download steps of a tachograph connection as separate
 * calls over one shared DtcoAutomat, without chaining them. Callers run OpenSession, Authenticate
 * and Download in order themselves and follow progress through the processors and getters that
 * forward to the three parts. The terminate methods close the parts one by one and call
 * waitUnitActionIsDone between steps so the automat can finish its current state.
 */
package de.obvitix.mobile.fms.apapter.cangine.download;

import de.obvitix.mobile.base.utils.timeout.ITimeoutHelper;
import de.obvitix.mobile.fms.apapter.cangine.action.ActionProcessor;
import de.obvitix.mobile.fms.apapter.cangine.channels.IChannel;
import de.obvitix.mobile.fms.apapter.cangine.channels.ISmartCardChannel;
import de.obvitix.mobile.fms.apapter.cangine.download.automat.DtcoAutomat;
import de.obvitix.mobile.fms.apapter.cangine.download.saver.IDtcoDownloadSaver;
import de.obvitix.mobile.fms.apapter.cangine.utils.Debug;
import de.obvitix.mobile.fms.apapter.cangine.utils.ILogFileWriter;

public class SimpleDtcoConnection   {
	
	private final DtcoAutomat automat;
	private final DtcoSession session;
	private final DtcoAuthentification authentification;
	private final DtcoDownload download;
	
	private int downloadType;
	private Object downloadParameters;
	
	

	public SimpleDtcoConnection(IChannel channel ,ISmartCardChannel smartCardChannel, ITimeoutHelper timeoutChannel,ITimeoutHelper timeoutSmartCard, ILogFileWriter writer,
			boolean isDetailedLoggingEnabled)
	{
		automat = new DtcoAutomat(channel, smartCardChannel, timeoutChannel, timeoutSmartCard, writer, isDetailedLoggingEnabled);
		session = new DtcoSession(automat);
		authentification = new DtcoAuthentification(automat);
		download = new DtcoDownload(automat);
	}
	/**
	 * Starts authentication whether or not the session is connected.
	 */
	public void Authenticate(){
		downloadType = -1;
		downloadParameters = null;
		automat.LastError = "";
		authentification.Start();
	}

	/**
	 * Does nothing when the session is not connected; the saver goes straight to the download and
	 * is not kept.
	 */
	public void Download(int downloadType, Object parameters, IDtcoDownloadSaver downloadSaver, final boolean forceSameTacho)
	{
		this.downloadType = downloadType;
		this.downloadParameters = parameters;
		automat.LastError = "";
		if (isSesssionConnected())
			download.Start(this.downloadType, this.downloadParameters, downloadSaver, forceSameTacho);
	}
	
	public void OpenSession(){
		downloadType=-1;
		downloadParameters=null;
		automat.LastError="";
		if(!session.isConnected()) {
			session.Open();
		}
	}

	/**
	 * Same as Terminate, so no download exit is requested.
	 */
	public void Stop() {
		Terminate();
	}
	
	public void Terminate() 
	{
		// Any exception is caught and printed, so a failing step skips the later ones but nothing
		// reaches the caller.
		try {
			authentification.Close();
			waitUnitActionIsDone();
			session.Close();
			// A separate catch means a timer error is only logged.
			try {automat.stopTimers();} catch (Exception e) { Debug.Print("Terminate Error "+e.getLocalizedMessage());} 
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	
	/** never call from Main/UI Thread (wait for DtcoAutomat)!!! */
	public void TerminateDownloadAndSession() 
	{
		// Unlike Terminate, this does not stop the automat timers.
		download.Exit();
		waitUnitActionIsDone();
		authentification.Close();
		waitUnitActionIsDone();
		session.Close();
	}
	
	public void TerminateOnlySession() {
		session.Close();
	}

	public ActionProcessor<Boolean> getAuthenticationStateChangeProcessor() {
		return authentification.AutheticatedChanged;
	}
	
	public ActionProcessor<Boolean> getDownloadFinishedChangeProcessor() {
		return download.DownloadFinishedSuccessfull;
	}

	public String getLastError() {
		return automat.LastError;
	}
	
	public int getNrOfDownloadedBlocks() {
		return download.getDownloadedBlocks();
	}
	
	public ActionProcessor<Boolean> getSessionStateChangeProcessor() {
		return session.ConnectedChanged;
	}
	

	public String getStateName() {
		return automat.StateName;
	}

	public boolean hasStoneridgeCloseAuthBug() {
		return authentification.hasStoneridgeCloseAuthBug();
	}

	public boolean isAuthenticated() {
		return authentification.isAuthenticated();
	}

	public boolean isSesssionConnected() {
		return session.isConnected();
	}
	

	public void register(IDtcoDownloadProgressListener listener) {
		download.register(listener);
	}
	
	public void resetLastError() {
		automat.LastError = "";
	}

	public void setStoneridgeCloseAuthBugDone() {
		authentification.setStoneridgeCloseAuthBugDone();
	}
	
	public void waitUnitActionIsDone() 
	{
		// Polls StateName every 500 ms while it is non-empty, at most ten times, so it returns
		// after about five seconds even if the automat is still busy; an interrupted sleep is
		// printed and the loop goes on.
		for (int retryCount = 0; automat.StateName != null && !automat.StateName.equals("") && retryCount<10; retryCount++)
		{
			try
			{
				Debug.Print("DtcoConnection: Wait for Action is Done"+(retryCount+1));
				Thread.sleep(500);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
}
