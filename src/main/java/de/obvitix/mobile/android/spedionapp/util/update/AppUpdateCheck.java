/*
 * Finds, downloads and installs app updates from one or more update URLs. start tries the URLs in
 * order, running a fixed chain of tasks (availability check, download, forced and silent mode
 * override) on one UpdateTaskInfo per URL. It returns the description from the first URL where
 * every task succeeds. A static registry lets a new start cancel older checks through stop.
 * installAppOrUpdateWithConfigurations then installs silently through MDM or shows the update, and
 * download progress reaches registered listeners through notifyProgressListeners.
 */
package de.obvitix.mobile.android.spedionapp.util.update;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.data.TestableUpdateDescription;
import de.obvitix.mobile.android.spedionapp.model.data.UpdateDescription;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.maintenance.RemoteMaintenanceLogFileWriter;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.update.tasks.AppUpdateParameter;
import de.obvitix.mobile.android.spedionapp.util.update.tasks.CheckUpdateAvailableUpdateTask;
import de.obvitix.mobile.android.spedionapp.util.update.tasks.DownloadUpdateTask;
import de.obvitix.mobile.android.spedionapp.util.update.tasks.FileReadUpdateTask;
import de.obvitix.mobile.android.spedionapp.util.update.tasks.ForcedAndSilentModeOverrideTask;
import de.obvitix.mobile.android.spedionapp.util.update.tasks.InstallUpdateTask;
import de.obvitix.mobile.android.spedionapp.util.update.tasks.ShowNotificationUpdateTask;
import de.obvitix.mobile.android.spedionapp.util.update.tasks.defintion.AbstractUpdateTask;
import de.obvitix.mobile.android.spedionapp.util.update.tasks.defintion.IUpdateTask;
import de.obvitix.mobile.android.spedionapp.util.update.tasks.defintion.UpdateTaskInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppUpdateCheck implements IAppUpdateProgressNotifier {

    /**
     * Shared by all instances; copy-on-write so stop can iterate while checks are added or
     * removed.
     */
    private static final List<AppUpdateCheck> currentlyRunningUpdates = new CopyOnWriteArrayList<AppUpdateCheck>();
	private ContextWrapper context;
	private final List<IUpdateTask> tasks = new ArrayList<IUpdateTask>();
	/**
	 * Set by stop or setInstallUpdateTaskCancelled and cleared at each start. Once set, start
	 * skips the remaining URLs and showUpdateActivity cancels its notification task.
	 */
	private boolean cancelled;
	private AppUpdateParameter appUpdateParameter;
	private final List<IAppUpdateProgressListener> progressListeners = new CopyOnWriteArrayList<IAppUpdateProgressListener>();
	/**
	 * When set, replaces the UPDATE_URL pref as the source of URLs.
	 */
	private String overridenUpdateUrl;

	public AppUpdateCheck(ContextWrapper context)
	{
		this.context = context;
		
		// add Update Tasks - Important: Order of Tasks is relevant here.
		this.tasks.add(new CheckUpdateAvailableUpdateTask());
		// Receives this instance as its progress notifier.
		this.tasks.add(new DownloadUpdateTask(this));
		this.tasks.add(new ForcedAndSilentModeOverrideTask());
	}
	
	public AppUpdateCheck(ContextWrapper context, AppUpdateParameter appUpdateParameter)
	{
		this(context);
		this.appUpdateParameter = appUpdateParameter;
	
	}
	
	/**
	 * True only when both versions equal those stored in prefs. Otherwise the current values are
	 * stored and false is returned, so after a version change only the first call returns false.
	 */
	public static boolean compareAppVersionInManifestWithVersionInPrefs(ContextWrapper context)
	{
		//Load pref values
		String versionNameInManifest = DeviceInfoHelper.getAppVersion(context);
		String versionNameInPrefs = PrefsHelper.loadPref(context, "APP_VERSION");
		
		String launcherVersionInManifest = DeviceInfoHelper.getAppLauncherVersion(context);
		String launcherVersionInPrefs = PrefsHelper.loadPref(context, "APP_LAUNCHER_VERSION");
		
		if ( versionNameInManifest.equals(versionNameInPrefs) && (launcherVersionInManifest.equals(launcherVersionInPrefs)) )
		{
			return true;
		}

		PrefsHelper.savePref(context, "APP_VERSION", versionNameInManifest);
		PrefsHelper.savePref(context, "APP_LAUNCHER_VERSION", launcherVersionInManifest);
		
		return false;
	}
	
	private String[] getUpdateURLs()
	{
		// Both sources hold semicolon-separated URLs; for example a;b gives two URLs tried in that
		// order.
		return overridenUpdateUrl==null ? PrefsHelper.loadPref(context, "UPDATE_URL").split(";") : overridenUpdateUrl.split(";");
	}

	/** Returns true if the settings permanently block an app Update from being shown to the user
	 */
	private boolean isShowUpdateBlockedPermanently()
	{
		return PrefsHelper.loadBooleanPref(context, "UPDATE_APP_BLOCK_DRIVER_NOTIFICATION");
	}

	/** Returns true if the temporary setting to block an app Update from being shown is set
	 */
	private boolean isShowUpdateBlockedTemporary()
	{
		// Shown updates are held back while this pref is true.
		boolean settingEnabled = PrefsHelper.loadBooleanPref(context, "ACTION_CHOOSER_CURRENTLY_IN_USE");
		return settingEnabled;
	}
	
    private void stopCurrentlyRunningUpdates()
    {
        for(AppUpdateCheck auc : currentlyRunningUpdates)
        {
            // Each stopped check skips its remaining URLs and cancels its tasks.
            auc.stop();
        }
    }
	
    /**
     * Fetches all pending updates for all update URLs
     * @return A list of remote App Updates
     */
    public List<UpdateDescription> getAllPendingUpdates()
    {
    	List<UpdateDescription> allUpdates = new ArrayList<UpdateDescription>();
    	
        // Unlike start, only the availability check runs, one task instance serves every URL, and
        // all successes are collected, not just the first.
        CheckUpdateAvailableUpdateTask task = new CheckUpdateAvailableUpdateTask();
        String[] updateUrls = getUpdateURLs();
        for (String updateURL : updateUrls)
        {
            try
            {
                //shared and initially empty Update Task Info
                final UpdateTaskInfo updateTaskInfo = new UpdateTaskInfo(this.context, updateURL);
                boolean wasSuccess = task.doTask(updateTaskInfo);
                if (wasSuccess)
                {
                	allUpdates.add(updateTaskInfo.updateDescription);
                }
            }
            catch (AppUpdateException e)
            {
                // A failing URL is logged and skipped, so the others are still checked.
                LogEx.e(e);
            }
        }
        
    	return allUpdates;
    }
    
    public File getUpdateFile(UpdateDescription updateDescription)
    {
    	return new FileReadUpdateTask().getUpdateFile(updateDescription, this.context);
    }

	/**
	 * Works on the passed appUpdateCheck, not on this, and with no URLs it uses the pref or
	 * override. A null result means nothing is installed, and failures are only logged.
	 */
	public void installAppOrUpdateWithConfigurations(AppUpdateCheck appUpdateCheck, String... primaryUpdateURL)
	{
		try
		{	
		    UpdateDescription updateDescription;
		    if (primaryUpdateURL == null || primaryUpdateURL.length == 0)
		    {
		        updateDescription = appUpdateCheck.start();
		    }
		    else
		    {
		        updateDescription = appUpdateCheck.start(primaryUpdateURL);
		    }
		    
		    if (updateDescription == null) return;
		    // Silent install needs both the update's silent flag and an MDM route; otherwise the
		    // user is shown the update.
		    if (appUpdateCheck.isSilentInstallRequiredAndPossible(updateDescription))
		    {
		        //Silent Install
                appUpdateCheck.installUpdate(updateDescription);
                LogEx.v("SilentInstall done");
		    }
		    else
		    {
		        //Show Apk Install
		        appUpdateCheck.showUpdateActivity(updateDescription, false);
		    }
		}
		catch (final AppUpdateException e)
		{
			RemoteMaintenanceLogFileWriter.writeLogFile("App could not be installed because of " + e.getMessage());
			LogEx.e("Exception:" + e.getMessage(),e);
			
			return;
		}
	}
    
	/**
	 * Startet die Installation des Updates
	 * @param updateDescription
	 * @throws AppUpdateException
	 */
	public void installUpdate(UpdateDescription updateDescription) throws AppUpdateException
	{
		try
		{
    		// The downgrade flag from the relevance check is handed to the install task.
    		TestableUpdateDescription.UpdateRelevanceResult updateResult = updateDescription.getUpdateRelevantForDevice(context);
    		
    		UpdateTaskInfo updateTaskInfo = new UpdateTaskInfo(context, updateDescription);
    		LogEx.v("UpdateCheck: downgrade: "+updateResult.isAppDowngrade);
    		updateTaskInfo.isDowngrade = updateResult.isAppDowngrade;
    		new InstallUpdateTask().doTask(updateTaskInfo);
		}
		catch (Exception e)
		{
			LogEx.e(e);
			throw e;
		}
	}

    public boolean isSilentInstallRequiredAndPossible(UpdateDescription updateDescription)
    {
        boolean result = false;
        boolean silentUpdateEnabled = updateDescription.isSilentUpdateEnabled();
        if(silentUpdateEnabled)
        {
            result = InstallUpdateTask.isInstallViaMdmPossible(updateDescription, context);
        }
        
        return result;
    }

	@Override
	public void notifyProgressListeners(AppUpdateProgress progress) 
	{
		for (IAppUpdateProgressListener listener : this.progressListeners)
		{
			listener.onAppUpdateProgressChange(progress);
		}
	}

	public void registerAppUpdateProgressListener(IAppUpdateProgressListener progressListener)
	{
		// Duplicates by equals are ignored, so each listener hears each progress change once.
		if (!this.progressListeners.contains(progressListener))
		{
			this.progressListeners.add(progressListener);
		}
	}
	
	public void reset ()
	{
		for (IUpdateTask task : tasks)
		{
			task.reset(context);
		}
	}

	public void setContext(ContextWrapper context) 
	{
		this.context = context;
	}
	
	public void setInstallUpdateTaskCancelled(boolean cancelled) 
	{
		this.cancelled = cancelled;
	}
	
	public void setOverridenUpdateURl(String url)
	{
	    this.overridenUpdateUrl = url;
	}
	
	public void showUpdateActivity(final UpdateDescription updateDescription,final boolean forceInstall)
	{
	    final boolean blockedTemporary = isShowUpdateBlockedTemporary();
		
		// forceInstall bypasses both the permanent and the temporary block; a blocked update is
		// only logged.
		if ((!forceInstall) && ((isShowUpdateBlockedPermanently()) || (blockedTemporary)))
		{
			AbstractUpdateTask.writeErrorLog("Pref blocks that Update is shown to user. temporary: "+blockedTemporary );
		}
		else
		{
			final UpdateTaskInfo updateTaskInfo = new UpdateTaskInfo(this.context, updateDescription);
			TestableUpdateDescription.UpdateRelevanceResult updateResult = updateDescription.getUpdateRelevantForDevice(context);
			updateTaskInfo.isDowngrade = updateResult.isAppDowngrade;
			
			final ShowNotificationUpdateTask task = new ShowNotificationUpdateTask();
    		// A cancel requested through setInstallUpdateTaskCancelled stops the notification task
    		// before it runs.
    		if (cancelled) task.cancel();
	    	task.doTask(updateTaskInfo);
		}
	}
	
	public UpdateDescription start() throws AppUpdateException
	{
		return start(getUpdateURLs());
    }
	
	public void stop() 
	{
		// Also called by a newer start through the registry; a running start sees the flag before
		// its next URL.
		LogEx.v("Update wurde beendet:"+this.toString());
		
		cancelled = true;
    	
    	//stop tasks
    	for (final IUpdateTask task : tasks)
    	{
    		task.cancel();
    	}
	}

	/**
     * Es wird versucht mit jeder URL das Update zu überholen. Sobald eine URL erfolgreich ist wird die Methode beendet.
     * @param appUpdateURLs
     */
    public UpdateDescription start(String[] appUpdateURLs) throws AppUpdateException
    {
        // Cleared before the others are stopped, and this check joins the registry only
        // afterwards, so it cannot cancel itself.
        this.cancelled = false;
        try
        {
            //cancel any already running updates
            stopCurrentlyRunningUpdates();
            currentlyRunningUpdates.add(this);
            
	    	LogEx.v("Update wurde gestartet:"+this.toString());
			
			//wait 1 second
			Thread.sleep(1000);
			
    		// After a one-second pause, URLs are tried in order, and each gets a fresh
    		// UpdateTaskInfo shared by all its tasks.
    		for (String appUpdateURL : appUpdateURLs)
	    	{
	    		//prevent new Updates if update was cancelled
	    		if (cancelled) 
	    		{
	    			// Once cancelled, every remaining URL is skipped and the run ends with null.
	    			continue;
	    		}
    		
	    		// shared and initially empty Update Task Info
	    		final UpdateTaskInfo updateTaskInfo = new UpdateTaskInfo(this.context, appUpdateURL, appUpdateParameter);
	    		boolean allTasksSuccessful = true;
	    		
	    		for (final IUpdateTask task : tasks)
	    		{
	    			// The chain stops at the first failing task and moves on to the next URL.
	    			if (!task.doTask(updateTaskInfo))
	    			{
	    				allTasksSuccessful = false;
	    				break;
	    			}
	    		}
	    		
	    		if (allTasksSuccessful)
	    		{
	    			return updateTaskInfo.updateDescription;
	    		}
	    	}
    		return null;
        }
        catch (Exception e)
        {
            AbstractUpdateTask.writeErrorLog(e.getMessage());
            // Any failure, including an interrupted pause or a task exception, reaches the caller
            // as DOWNLOAD_FAILURE; the original message goes only to the error log.
            throw new AppUpdateException(AppUpdateException.AppUpdateErrorCode.DOWNLOAD_FAILURE);
        }
        finally
        {
            // Runs on success, null and failure alike, so finished checks never stay in the
            // registry.
            currentlyRunningUpdates.remove(this);
        }
    }
}
