/*
 * Configuration for the remote download listener, bound from XML with Simple XML. create builds
 * the listener with this config and the worker's remote download manager.
 */
package de.obvitix.mobile.android.spedionapp.service.event.listener.remoteDL;

import de.obvitix.mobile.android.spedionapp.model.task.jobs.RemoteDownloadTaskJob;
import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.listener.IEventListener;
import de.obvitix.mobile.android.spedionapp.service.event.listener.IEventListenerConfig;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "RemoteDLEventListenerConfig", strict = false)
public class RemoteDLEventListenerConfig implements IEventListenerConfig
{
    /**
     * Inline means each RemoteDownloadTaskJob element sits directly under the root, with no
     * wrapping list element. Because the entries are optional, the field stays null when none
     * appear.
     */
    @ElementList(inline = true, entry = "RemoteDownloadTaskJob", required = false)
    private ArrayList<RemoteDownloadTaskJob> remoteDownloadJobs;

    @Override
    public IEventListener create(EventEngineServiceWorker eventEngineServiceWorker)
    {
        return new RemoteDLEventListener(this, eventEngineServiceWorker.getRemoteDownloadManager());
    }

    public List<RemoteDownloadTaskJob> getRemoteDownloadJobs()
    {
        return remoteDownloadJobs;
    }
}
