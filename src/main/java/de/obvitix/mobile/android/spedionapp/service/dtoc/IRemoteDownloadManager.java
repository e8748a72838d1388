/*
 * Service worker contract for managing remote download tasks. It exposes state info, registers two
 * separate kinds of listeners through overloaded register/unRegister pairs, and accepts new tasks.
 * It also renders the task list as text and clears it, optionally reloading the periodic tasks and
 * passing a reason string.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.IDtcoStateEventListener;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.IRemoteDownloadTask;

public interface IRemoteDownloadManager extends IServiceWorker {

    public DtcoRemoteDownloadStateInfo getStateInfo();

    public void register(IDtcoRemoteDownloadFinishedListener listener);

    public void unRegister(IDtcoRemoteDownloadFinishedListener listener);

    public void register(IDtcoStateEventListener listener);

    public void unRegister(IDtcoStateEventListener listener);

    public void addNewTask(IRemoteDownloadTask newTask);

    public String printTaskList();

    public void clearTaskList();

    public void clearTaskListAndReloadPeriodicTasks(String reason);

}
