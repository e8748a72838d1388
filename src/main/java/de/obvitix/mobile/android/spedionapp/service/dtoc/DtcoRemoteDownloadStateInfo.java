/*
 * A Serializable snapshot of remote download status with only public fields and no logic: an
 * enabled flag, a task count, state names, the current task and error descriptions.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc;

import de.obvitix.mobile.android.spedionapp.service.dtoc.task.IRemoteDownloadTask;

import java.io.Serializable;

public class DtcoRemoteDownloadStateInfo implements Serializable {

	private static final long	serialVersionUID	= 6251818439418359306L;

	public boolean isEnabled;
	
	public int nrOfDownloadTasks;
	
	public String currentStateName;
	
	public String previousStateName;

	public IRemoteDownloadTask currentTask;

	public String dtcoErrorDescription;

	public String stateMachineErrorDescription;
}
