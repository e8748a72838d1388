/*
 * Holds the queue of remote download tasks and persists it in preferences under one key. The
 * constructor loads the list, and add, remove and clear save it again. A read/write lock guards
 * the list, while listeners kept in a copy-on-write list receive newTaskAvailable after add and
 * clear, outside the lock. addPeriodicTasks reconciles the periodic tasks against a definition
 * list by id. getNext sorts the tasks by their natural order and returns the first one without
 * removing it; callers take it out with remove().
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.dtoc.task.INewRemoteDownloadTaskListener;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.IPeriodicRemoteDownloadTask;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.IRemoteDownloadTask;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.ISingletonRemoteDownloadTask;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.PeriodicDtcoRemoteDownloadTaskDefinition;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.PeriodicDtcoRemoteDownloadTaskDefinitionList;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.vehicle.PeriodicVehicleRemoteDownloadTask;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class RemoteDownloadTaskList implements Serializable {

    private static final long serialVersionUID = 5170292280671918914L;

    /**
     * Copy-on-write, so notifyNewTaskListeners can iterate without holding a lock while
     * register/unRegister change the list concurrently.
     */
    private final List<INewRemoteDownloadTaskListener> newTaskListeners = new CopyOnWriteArrayList<INewRemoteDownloadTaskListener>();
    /**
     * Not final because load() replaces it with the restored list; every other access goes through
     * readLock or writeLock.
     */
    private List<IRemoteDownloadTask> taskList = new ArrayList<IRemoteDownloadTask>();
    private final ReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    private final Lock readLock = readWriteLock.readLock();
    private final Lock writeLock = readWriteLock.writeLock();

    /**
     * Used both for preference storage and for building tasks from periodic definitions.
     */
    private final ContextWrapper context;

    /**
     * Loads immediately, so a new instance starts with whatever list was last saved, or an empty
     * one.
     */
    public RemoteDownloadTaskList(final ContextWrapper context) {
        this.context = context;
        load();
    }

    /**
     * Filters by instanceof and takes no lock itself; the caller must already hold the lock, as
     * addPeriodicTasks does with the write lock.
     */
    private List<IPeriodicRemoteDownloadTask> getCurrentPeriodicTasks() {
        final List<IPeriodicRemoteDownloadTask> result = new ArrayList<IPeriodicRemoteDownloadTask>();
        for (final IRemoteDownloadTask task : taskList) {
            if (task instanceof IPeriodicRemoteDownloadTask) {
                result.add((IPeriodicRemoteDownloadTask) task);
            }
        }
        return result;
    }

    /**
     * Linear search returning the first task with the given int id, or null when none matches.
     */
    private IPeriodicRemoteDownloadTask getPeriodicTaskById(final List<IPeriodicRemoteDownloadTask> tasks, final int id) {
        for (final IPeriodicRemoteDownloadTask task : tasks) {
            if (task.getId() == id) {
                return task;
            }
        }
        return null;
    }

    private boolean isSingletonRemoteDownloadTask(final IRemoteDownloadTask newTask) {
        final boolean result = newTask instanceof ISingletonRemoteDownloadTask;
        LogEx.v("Is Singleton Task : " + result + " - " + newTask);
        return result;
    }

    /**
     * Prüft ob der angegebene Task bereits in der TaskList ist anhand des Klasse
     */
    private boolean isSingletonRemoteDownloadTaskAlreadyInTaskList(final IRemoteDownloadTask newTask) {

        // This cast succeeds only because add calls the method after isSingletonRemoteDownloadTask
        // has returned true.
        final ISingletonRemoteDownloadTask singletonNewTask = (ISingletonRemoteDownloadTask) newTask;
        readLock.lock();
        try {

            for (final IRemoteDownloadTask actTask : taskList) {
                // Matches when the new task is an instance of an existing task's class, so an
                // existing task of class A also blocks a new task whose class is a subclass of A.
                if (actTask.getClass().isInstance(singletonNewTask)) {
                    LogEx.v("Singleton Task found: " + actTask + " - Searched: " + newTask);
                    return true;
                }
            }

            LogEx.v("Singleton Task not found:  - Searched: " + newTask);
            return false;

        } finally {
            readLock.unlock();
        }
    }

    /**
     * Any difference in download type, id, period length, send flag or, for vehicle tasks,
     * download duration returns false, which makes addPeriodicTasks replace the task.
     */
    private boolean isTaskEqual(final IPeriodicRemoteDownloadTask taskcheck, final PeriodicDtcoRemoteDownloadTaskDefinition periodicTask) {

        if (taskcheck.getDownloadType() != periodicTask.getDownloadType()) {
            return false;
        }

        if (taskcheck.getId() != periodicTask.id) {
            return false;
        }

        if (!taskcheck.getPeriodLength().equals(periodicTask.periodLength)) {
            return false;
        }

        if (taskcheck.isSendFile() != periodicTask.sendFile) {
            return false;
        }

        // Only vehicle tasks compare durationToDownload; for other task kinds that field of the
        // definition is ignored.
        if (taskcheck instanceof PeriodicVehicleRemoteDownloadTask) {
            final PeriodicVehicleRemoteDownloadTask vehicleTask = (PeriodicVehicleRemoteDownloadTask) taskcheck;
            if (!vehicleTask.getDurationToDownload().equals(periodicTask.durationToDownload)) {
                return false;
            }
        }

        return true;

    }

    /**
     * The empty default list serves both as the result for a missing key and as the fallback when
     * restoring throws.
     */
    private void load() {

        final ArrayList<IRemoteDownloadTask> defaultList = new ArrayList<IRemoteDownloadTask>();
        try {
            taskList = PrefsHelper.loadObject(context, "DTCO_DOWNLOAD_TASK_LIST", defaultList);
        } catch (Exception e) {
            LogEx.e("Exception at RemoteDownloadTaskListRestore");
            taskList = defaultList;
        }
    }

    private void notifyNewTaskListeners() {

        for (final INewRemoteDownloadTaskListener newTaskListener : newTaskListeners) {
            newTaskListener.newTaskAvailable();
        }
    }

    /**
     * Failures are only logged, so the in-memory list keeps the change even when it could not be
     * persisted.
     */
    private void save() {
        try {
            PrefsHelper.saveObject(context, "DTCO_DOWNLOAD_TASK_LIST", taskList);
        } catch (Exception e) {
            LogEx.e("Exception at RemoteDownloadTaskListRestore");
        }
    }

    /**
     * Invalid tasks are logged and dropped, and a singleton task is skipped when a task of a
     * matching class already exists. Otherwise the task is appended and saved under the write
     * lock, and listeners are notified only after unlocking.
     */
    public void add(final IRemoteDownloadTask newTask) {
        if (newTask.isValid()) {
            if (isSingletonRemoteDownloadTask(newTask)) {
                if (isSingletonRemoteDownloadTaskAlreadyInTaskList(newTask)) {
                    LogEx.i("SingletonRemoteDownloadTask already in DownloadTaskList");
                    return;
                }
            }
            writeLock.lock();
            try {
                taskList.add(newTask);
                save();
            } finally {
                writeLock.unlock();
            }
            notifyNewTaskListeners();

        } else {
            LogEx.e("New Task is not Valid: " + newTask);
        }
    }

    public void addPeriodicTasks(final PeriodicDtcoRemoteDownloadTaskDefinitionList list) {

        // A null list is a no-op and leaves existing periodic tasks untouched.
        if (list == null) {
            LogEx.v("RemoteDownloadTaskList: addPeriodicTasks - List is null");
            return;
        }

        writeLock.lock();
        try {

            LogEx.v("RemoteDownloadTaskList: addPeriodicTasks - List-Size:" + list.tasks.size());

            // Hole die Aktuellen Perodischen Tasks
            final List<IPeriodicRemoteDownloadTask> currentTasks = getCurrentPeriodicTasks();

            // Deletions and additions are collected first and applied after both loops, so
            // taskList is not modified while it is iterated and every lookup sees the same
            // snapshot.
            final List<IRemoteDownloadTask> tasksToAdd = new ArrayList<IRemoteDownloadTask>();
            final List<IRemoteDownloadTask> tasksToDelete = new ArrayList<IRemoteDownloadTask>();

            // Sonderfall: es wird eine ID die in der TaskList ist nicht weiterverwendet!
            for (final IPeriodicRemoteDownloadTask activeTask : currentTasks) {
                // Example: current ids {1,2} and definitions {2,3}; task 1 is deleted here, task 2
                // is checked with isTaskEqual below, and task 3 is created.
                if (!list.getTaskIds().contains(activeTask.getId())) {
                    LogEx.v("RemoteDownloadTaskList Remove Task:" + activeTask);
                    tasksToDelete.add(activeTask);
                }
            }

            // Geh jetzt alle Tasks durch und lege neue an oder korigeiere sie
            for (final PeriodicDtcoRemoteDownloadTaskDefinition taskDefinition : list.tasks) {

                LogEx.v("RemoteDownloadTaskList Check Task Def:" + taskDefinition.id);

                // Anpassen oder Neu erstellen
                final IPeriodicRemoteDownloadTask currentTaskcheck = getPeriodicTaskById(currentTasks, taskDefinition.id);
                // No current task with this id, so a new task is built from the definition.
                if (currentTaskcheck == null) {

                    LogEx.v("RemoteDownloadTaskList Add Task:" + taskDefinition.getRemoteDownloadTask(context));
                    tasksToAdd.add(taskDefinition.getRemoteDownloadTask(context));

                } else {

                    // A changed definition replaces the old task with a freshly built one instead
                    // of updating it in place.
                    if (!isTaskEqual(currentTaskcheck, taskDefinition)) {
                        LogEx.v("RemoteDownloadTaskList Remove Task:" + currentTaskcheck);
                        tasksToDelete.add(currentTaskcheck);
                        LogEx.v("RemoteDownloadTaskList Add Task:" + taskDefinition.getRemoteDownloadTask(context));
                        tasksToAdd.add(taskDefinition.getRemoteDownloadTask(context));
                    } else {
                        LogEx.v("RemoteDownloadTaskList Is vorhanden:" + taskDefinition.id);
                    }

                }
            }

            // removeAll matches tasks through their equals method.
            taskList.removeAll(tasksToDelete);
            taskList.addAll(tasksToAdd);

        } catch (Exception e) {
            // Exceptions are only logged; one thrown inside the loops leaves taskList unchanged,
            // because the changes are applied only at the end.
            LogEx.v("RemoteDownloadTaskList: Exception", e);
        } finally {
            writeLock.unlock();
        }

    }

    /**
     * Saves the empty list and then notifies listeners outside the lock.
     */
    public void clear() {
        writeLock.lock();
        try {
            LogEx.v("RemoteDownloadTaskList: Clear Task List");
            this.taskList.clear();
            save();
        } finally {
            writeLock.unlock();
        }
        notifyNewTaskListeners();
    }

    /**
     * Takes the write lock because Collections.sort reorders taskList in place, which requires the
     * tasks to be mutually Comparable. It returns the head without removing it, and null when the
     * list is empty.
     */
    public IRemoteDownloadTask getNext() {
        writeLock.lock();
        try {
            if (taskList.size() > 0) {
                Collections.sort(taskList);
                return taskList.get(0);
            }
        } finally {
            writeLock.unlock();
        }
        return null;
    }

    public boolean hasNext() {
        readLock.lock();
        try {
            return taskList.size() > 0;
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Also sorts in place under the write lock; the output has a header with the current date-time
     * and then one " - task" line per entry.
     */
    public String printSortedList() {

        writeLock.lock();
        try {
            Collections.sort(taskList);
            final StringBuilder sb = new StringBuilder();
            sb.append("RDL Tasklist " + DateUtilities.getActDateTimeString() + ":\n");
            for (final IRemoteDownloadTask task : taskList) {
                sb.append(" - " + task + "\n");
            }
            return sb.toString();
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Duplicates, judged by equals, are ignored, so a listener is notified at most once per event.
     */
    public void register(final INewRemoteDownloadTaskListener newTaskListener) {
        if (!newTaskListeners.contains(newTaskListener)) {
            newTaskListeners.add(newTaskListener);
        }
    }

    /**
     * Removes the first equal task and saves; unlike add and clear, it does not notify listeners.
     */
    public void remove(final IRemoteDownloadTask task) {
        writeLock.lock();
        try {
            this.taskList.remove(task);
            save();
        } finally {
            writeLock.unlock();
        }
    }

    public int size() {
        readLock.lock();
        try {
            return taskList.size();
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Unregistering a listener that is not present does nothing.
     */
    public void unRegister(final INewRemoteDownloadTaskListener newTaskListener) {

        if (newTaskListeners.contains(newTaskListener)) {
            newTaskListeners.remove(newTaskListener);
        }

    }
}
