/*
 * Turns an event into remote download work. On each event start, every configured
 * RemoteDownloadTaskJob gives a download task stamped with the current date-time. That task goes
 * to the remote download manager only if the manager exists and reports itself enabled. The
 * finished and timeout callbacks do nothing.
 */
package de.obvitix.mobile.android.spedionapp.service.event.listener.remoteDL;

import de.obvitix.mobile.android.spedionapp.model.task.jobs.RemoteDownloadTaskJob;
import de.obvitix.mobile.android.spedionapp.service.dtoc.IRemoteDownloadManager;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.IRemoteDownloadTask;
import de.obvitix.mobile.android.spedionapp.service.event.info.IEventInfo;
import de.obvitix.mobile.android.spedionapp.service.event.listener.AbstractEventListener;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

public class RemoteDLEventListener extends AbstractEventListener<RemoteDLEventListenerConfig>
{
    /**
     * May be null if the worker supplies none, so addRemoteDownloadTask checks it before every
     * use.
     */
    private final IRemoteDownloadManager dtcoRemoteDownloadManager;

    public RemoteDLEventListener(RemoteDLEventListenerConfig config, IRemoteDownloadManager dtcoRemoteDownloadManager)
    {
        super(config);

        this.dtcoRemoteDownloadManager = dtcoRemoteDownloadManager;
    }

    private void addRemoteDownloadTask(IRemoteDownloadTask remoteDownloadTask)
    {
        // Tasks are only queued while the download manager is enabled
        if (dtcoRemoteDownloadManager != null && dtcoRemoteDownloadManager.isEnabled())
        {
            dtcoRemoteDownloadManager.addNewTask(remoteDownloadTask);
        }
    }

    @Override
    public void onEvent(IEventInfo eventInfo)
    {
        LogEx.v("RemoteDL onEvent");

        // The job list is null when the config XML has no RemoteDownloadTaskJob entries, and then
        // nothing is queued.
        if (getConfig().getRemoteDownloadJobs() != null)
        {
            for (final RemoteDownloadTaskJob rdtj : getConfig().getRemoteDownloadJobs())
            {
                // getDownloadTask is called once for the log line and again for the queued task,
                // and each call reads the clock on its own.
                LogEx.v("Start RemoteDL " + rdtj.getDownloadTask(DateUtilities.getActDateTime(), null));

                addRemoteDownloadTask(rdtj.getDownloadTask(DateUtilities.getActDateTime(), null));
            }
        }
    }

    @Override
    public void onEventFinished(IEventInfo eventInfo)
    {
    }

    @Override
    public void onEventTimeout(IEventInfo eventInfo)
    {
    }
}
