/*
 * Matches remote downloads, announced and delivered by a subclass, against a queue of scheduled
 * download tasks for two driver slots and the vehicle. A subclass reports an available download
 * through checkIfDownloadRequired, which compares its timestamp with the last recorded date for
 * that type and, if newer, calls the matching abstract do*Download method. When a file arrives,
 * the subclass calls processDownload, which loads the queue head, notifies finished listeners,
 * sends the file as a message if it fits the task and is current, then records the new download
 * date. currentDownloadTask, the task list, the clearTaskList flag and the three last-download
 * records are shared by these steps. Periodic task definitions are read as XML from preferences.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc.download.passive;

import android.content.ContextWrapper;
import android.util.Base64;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.WifiConnectionManager;
import de.obvitix.mobile.android.spedionapp.service.dtoc.DtcoRemoteDownloadStateInfo;
import de.obvitix.mobile.android.spedionapp.service.dtoc.IDtcoRemoteDownloadFinishedListener;
import de.obvitix.mobile.android.spedionapp.service.dtoc.IRemoteDownloadManager;
import de.obvitix.mobile.android.spedionapp.service.dtoc.RemoteDownloadTaskList;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.IDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.IDtcoStateEventListener;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.IPeriodicRemoteDownloadTask;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.IRemoteDownloadTask;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.PeriodicDtcoRemoteDownloadTaskDefinitionList;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.driver.DriverCardRemoteDownloadTask;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.vehicle.VehicleRemoteDownloadTask;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.RDLInfo;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;
import de.obvitix.mobile.dtco.file.IDtcoFile;
import de.obvitix.mobile.dtco.file.driver.DriverDtcoFile;
import de.obvitix.mobile.fms.apapter.cangine.download.DtcoDriverSlot;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractPassiveRemoteDownloadManager implements IRemoteDownloadManager {
    /**
     * Both listener lists are CopyOnWriteArrayLists, so the notify loops iterate a snapshot and a
     * listener may register or unregister during a callback without a
     * ConcurrentModificationException.
     */
    private final List<IDtcoRemoteDownloadFinishedListener> remoteDownloadFinishedListeners;
    private final List<IDtcoStateEventListener> remoteDownloadStateListeners;
    private IMainProcessingLogic mainProcessingLogic;
    /**
     * Set by clearTaskList() and reset to false on each checkIfDownloadRequired call. While it is
     * true, finishing a periodic task does not queue its successor.
     */
    private boolean clearTaskList;
    private RemoteDownloadTaskList remoteDownloadTaskList;
    /**
     * Set only by loadCurrentTask and null when the list has no next entry. Marking the task done
     * does not clear this field.
     */
    private IRemoteDownloadTask currentDownloadTask;
    /**
     * Newest download date seen per source. A null record makes both isDownloadRequired and
     * shouldUpdateLastDownloadInfo return true. Only lastDownloadDate is assigned in this class.
     */
    private LastDownloadInfo driver1LastDownloadInfo;
    private LastDownloadInfo driver2LastDownloadInfo;
    private LastDownloadInfo vehicleLastDownloadInfo;

    protected ContextWrapper context;

    /**
     * Describes a download that a subclass reports as available. timestamp is compared with the
     * stored last download date. truckboxRemoteDlInfo is set only by the three-argument
     * constructor.
     */
    public class RemoteDownloadInfo {
        public RemoteDownloadType downloadType;
        public Date timestamp;
        public RDLInfo truckboxRemoteDlInfo;

        public RemoteDownloadInfo(RemoteDownloadType downloadType, Date timestamp) {
            this.downloadType = downloadType;
            this.timestamp = timestamp;
        }

        public RemoteDownloadInfo(RemoteDownloadType downloadType, Date timestamp, RDLInfo rdlInfo) {
            this.downloadType = downloadType;
            this.timestamp = timestamp;
            this.truckboxRemoteDlInfo = rdlInfo;
        }
    }

    private class LastDownloadInfo {
        Date lastDownloadDate;
        String downloadFilename;

        private LastDownloadInfo() {
        }
    }

    /**
     * Refreshes currentDownloadTask from the list's next entry, or sets it to null when hasNext is
     * false, so callers must handle a null task.
     */
    private void loadCurrentTask() {
        if (remoteDownloadTaskList.hasNext()) {
            currentDownloadTask = remoteDownloadTaskList.getNext();
            LogEx.v("Next Download Task is " + currentDownloadTask);
        } else {
            LogEx.v("Next Download Task is null");
            currentDownloadTask = null;
        }
    }

    /**
     * A file is ignored, and the task is left queued, when there is no task or the file's type
     * does not fit the task. Otherwise the task is either sent and marked done, marked done
     * without sending, or kept when the file is stale or the message is empty.
     */
    private void sendFileOnDemand(IDtcoFile dtcoFile, RemoteDownloadType downloadType) {
        if (currentDownloadTask != null) {
            if (checkIfDownloadTypeMatchesToCurrentDownloadTask(downloadType)) {
                if (currentDownloadTask.isSendFile()) {
                    writeLogEntry(("DownloadType=" + downloadType) + " DownloadDate=" + DateUtilities.toString(dtcoFile.getDownloadDate()) +
                            "| CurrentTask=" + currentDownloadTask.getClass().getSimpleName() +
                            "| ScheduledTime=" + DateUtilities.toString(currentDownloadTask.getScheduledTime()) +
                            "| ScheduledTimeWithoutDelay=" + DateUtilities.toString(currentDownloadTask.getScheduledTimeWithoutDelay())
                    );

                    // The file must not be older than the task's schedule time before any delay.
                    // Example: the task is due at 08:00 and the file was downloaded at 07:45, so
                    // the method waits. Only vehicle tasks are pushed back; driver tasks keep
                    // their time. In both cases the method returns without marking the task done.
                    if (dtcoFile.getDownloadDate().getTime() < currentDownloadTask.getScheduledTimeWithoutDelay().getTime()) {
                        writeLogEntry("RemoteDL ist nicht aktuell -> Warten");
                        if (currentDownloadTask instanceof VehicleRemoteDownloadTask) {
                            // 15 * 60 * 1000 = 900000 ms, so the next vehicle attempt is at least
                            // 15 minutes after now.
                            setDelayForCurrentTask(currentDownloadTask, 15 * 60 * 1000);
                        }

                        return;
                    } else {
                        writeLogEntry("RemoteDL ist aktuell -> Versenden");
                    }

                    // When sending is refused, the task is still marked done: it is removed from
                    // the list, and a periodic task is replaced by its successor.
                    if (currentDownloadTask.isSendAllowed(dtcoFile)) {
                        // The raw bytes are stored on the task before the message is built. If the
                        // message, its attachment or the attachment data is null, the task is not
                        // marked done and stays in the list for a later file.
                        currentDownloadTask.Save(dtcoFile.getRaw());
                        AbstractMessage remoteDownloadMessage = currentDownloadTask.getRemoteDownloadMessage(context);
                        if (remoteDownloadMessage != null && remoteDownloadMessage.getAttachment() != null && remoteDownloadMessage.getAttachment().getData(context) != null) {
                            mainProcessingLogic.send(remoteDownloadMessage);
                            writeLogEntry("DtcoDownload send: " + dtcoFile.getFileName() + "  MessageId: " + remoteDownloadMessage.getID());
                            setCurrentDownloadTaskDone();
                        } else {
                            writeLogEntry("RemoteDownloadMessage is empty!");
                        }
                    } else {
                        writeLogEntry("RemoteDownloadMessage send is not allowed (Perhaps wrong driver)!");
                        setCurrentDownloadTaskDone();
                    }
                } else {
                    LogEx.v("Pritalia Remote Download Manager doesn't need send=false");
                    // Tasks that do not want the file sent are completed as soon as a matching
                    // file arrives.
                    setCurrentDownloadTaskDone();
                }
            }
        } else {
            LogEx.i("Kein Task zum versenden vorhanden");
        }
    }


    /**
     * A driver-card task matches only the type for its own slot: Driver1 with Driver1, Driver2
     * with Driver2. A vehicle task matches only Vehicle. Any other task class never matches. Each
     * mismatch is written to the log file.
     */
    private boolean checkIfDownloadTypeMatchesToCurrentDownloadTask(RemoteDownloadType downloadType) {
        boolean matches = false;
        if (currentDownloadTask instanceof DriverCardRemoteDownloadTask) {
            DriverCardRemoteDownloadTask driverDownloadTask = (DriverCardRemoteDownloadTask) currentDownloadTask;
            if (driverDownloadTask.getDriverSlot() == DtcoDriverSlot.Driver1 && downloadType.equals(RemoteDownloadType.Driver1)) {
                matches = true;
            } else if (driverDownloadTask.getDriverSlot() == DtcoDriverSlot.Driver2 && downloadType.equals(RemoteDownloadType.Driver2)) {
                matches = true;
            } else {
                writeLogEntry("Download doesn't fit to task " + currentDownloadTask);
            }

        } else if (currentDownloadTask instanceof VehicleRemoteDownloadTask) {
            if (downloadType.equals(RemoteDownloadType.Vehicle)) {
                matches = true;
            } else {
                writeLogEntry("Download doesn't fit to task " + currentDownloadTask);
            }
        } else {
            writeLogEntry("Download doesn't fit to task " + currentDownloadTask);
        }

        return matches;
    }

    /**
     * Entry point for a finished download. The XASL date is set on driver files before listeners
     * see them. The task is loaded before notifying, so listeners receive the current queue head,
     * which may be null. The last-download record is updated only after the send attempt.
     */
    protected void processDownload(IDtcoFile dtcoFile, RemoteDownloadType rdlType, Date receivedDownloadDateXASL) {
        if (dtcoFile instanceof DriverDtcoFile) {
            ((DriverDtcoFile) dtcoFile).downloadDateXASL = receivedDownloadDateXASL;
        }

        LogEx.v("DriverDtcoFile = " + dtcoFile);

        writeLogEntry("Download of file " + dtcoFile.getFileName() + " done.");
        loadCurrentTask();     // Ist evtl. auch eine falsche Task - anhand des miterhaltenen RemoteDownloadTyps entscheiden

        notifyListeners(dtcoFile, currentDownloadTask);

        sendFileOnDemand(dtcoFile, rdlType);

        // A record is replaced only by a strictly newer date. Example: the stored date is 10:00
        // and the received date is 09:00, so 10:00 is kept. Once a record with a date exists,
        // receivedDownloadDateXASL must be non-null, because getTime is called on it.
        if (rdlType.equals(RemoteDownloadType.Driver1)) {
            if (shouldUpdateLastDownloadInfo(driver1LastDownloadInfo, receivedDownloadDateXASL)) {
                driver1LastDownloadInfo = new LastDownloadInfo();
                driver1LastDownloadInfo.lastDownloadDate = receivedDownloadDateXASL;
            }
        } else if (rdlType.equals(RemoteDownloadType.Driver2)) {
            if (shouldUpdateLastDownloadInfo(driver2LastDownloadInfo, receivedDownloadDateXASL)) {
                driver2LastDownloadInfo = new LastDownloadInfo();
                driver2LastDownloadInfo.lastDownloadDate = receivedDownloadDateXASL;
            }
        } else if (rdlType.equals(RemoteDownloadType.Vehicle)) {
            if (shouldUpdateLastDownloadInfo(vehicleLastDownloadInfo, receivedDownloadDateXASL)) {
                vehicleLastDownloadInfo = new LastDownloadInfo();
                vehicleLastDownloadInfo.lastDownloadDate = receivedDownloadDateXASL;
            }
        }
    }

    /**
     * Announcements older than 30 days are dropped. 30L*24*60*60*1000 = 2592000000 ms, which is
     * larger than Integer.MAX_VALUE, so the long literals keep the product from overflowing.
     */
    protected void checkIfDownloadRequired(RemoteDownloadInfo downloadInfo) {
        if (DateUtilities.isOlderThan(downloadInfo.timestamp, 30L * 24L * 60L * 60L * 1000L)) {
            return;
        }

        // Resetting the flag means that periodic tasks finished after this call queue their
        // successors again.
        clearTaskList = false;

        // Loaded here so the vehicle branch below can see whether a vehicle task is at the head of
        // the queue.
        loadCurrentTask();

        if (downloadInfo.downloadType.equals(RemoteDownloadType.Driver1)) {
            // Last-download dates change only in processDownload. Repeated announcements with the
            // same newer timestamp therefore call the do*Download method again until a file is
            // actually processed.
            if (isDownloadRequired(driver1LastDownloadInfo, downloadInfo.timestamp)) {
                logNewDownloadAvailable("Driver 1", driver1LastDownloadInfo, downloadInfo.timestamp);
                doDriver1Download(downloadInfo);
            }
        } else if (downloadInfo.downloadType.equals(RemoteDownloadType.Driver2)) {
            if (isDownloadRequired(driver2LastDownloadInfo, downloadInfo.timestamp)) {
                logNewDownloadAvailable("Driver 2", driver2LastDownloadInfo, downloadInfo.timestamp);
                doDriver2Download(downloadInfo);
            }
        } else if (downloadInfo.downloadType.equals(RemoteDownloadType.Vehicle)) {
            if (isDownloadRequired(vehicleLastDownloadInfo, downloadInfo.timestamp)) {
                logNewDownloadAvailable("Vehicle", vehicleLastDownloadInfo, downloadInfo.timestamp);
                doVehicleDownload(downloadInfo);
            } else if (currentDownloadTask != null) {
                if (currentDownloadTask instanceof VehicleRemoteDownloadTask) {
                    writeLogEntry("Only old vehicle download available -> delay task");
                    setDelayForCurrentTask(currentDownloadTask, 15 * 60 * 1000);
                }
            }
        }
    }

    /**
     * A null task is ignored. The schedule times before and after the delay are logged for
     * comparison.
     */
    private void setDelayForCurrentTask(IRemoteDownloadTask task, int delayMilliseconds) {
        if (task != null) {
            Date oldScheduledTime = task.getScheduledTime();
            task.delayTaskAtLeastAfterNow(delayMilliseconds, DateUtilities.getActDateTime());
            Date newScheduledTime = task.getScheduledTime();

            writeLogEntry("setDelayForTask " + task + " Old:" + DateUtilities.toString(oldScheduledTime) + " - New:" + DateUtilities.toString(newScheduledTime));
        }
    }

    /**
     * The comparison is strict, so an announcement with the same timestamp as the stored one
     * counts as already downloaded.
     */
    private boolean isDownloadRequired(LastDownloadInfo dtcoLastDownloadInfo, Date date) {
        return dtcoLastDownloadInfo == null ||
                dtcoLastDownloadInfo.lastDownloadDate == null ||
                dtcoLastDownloadInfo.lastDownloadDate.getTime() < date.getTime();
    }

    private static boolean shouldUpdateLastDownloadInfo(LastDownloadInfo lastDownloadInfo, Date receivedDownloadDateXASL) {
        return lastDownloadInfo == null ||
                lastDownloadInfo.lastDownloadDate == null ||
                lastDownloadInfo.lastDownloadDate.getTime() < receivedDownloadDateXASL.getTime();
    }

    @Override
    public void unRegister(IDtcoRemoteDownloadFinishedListener listener) {
        if (remoteDownloadFinishedListeners.contains(listener)) {
            remoteDownloadFinishedListeners.remove(listener);
        }
    }

    @Override
    public void dispose() {

    }

    @Override
    public boolean isEnabled() {
        // Read from preferences on every call, so a change to the setting takes effect
        // immediately.
        return PrefsHelper.loadBooleanPref(context, "DTCO_REMOTE_DOWNLOAD_ENABLED");
    }

    /**
     * With a null wifi manager, only the two listener lists are created; context, the task list
     * and mainProcessingLogic stay null. The wifi manager itself is not stored.
     */
    public AbstractPassiveRemoteDownloadManager(ContextWrapper baseContext, WifiConnectionManager wifiConnectionManager, IMainProcessingLogic mainProcessingLogic) {
        remoteDownloadFinishedListeners = new CopyOnWriteArrayList<>();
        remoteDownloadStateListeners = new CopyOnWriteArrayList<>();
        if (wifiConnectionManager == null) {
            return;
        }

        this.context = baseContext;
        // context must be assigned first, because both the task list and getPeriodicTaskList read
        // it.
        remoteDownloadTaskList = new RemoteDownloadTaskList(context);
        remoteDownloadTaskList.addPeriodicTasks(getPeriodicTaskList());
        this.mainProcessingLogic = mainProcessingLogic;
    }

    @Override
    public void start() {
        LogEx.v("Start");
        writeLogEntry("AbstractPassiveRemoteDownloadManager start");
    }

    protected abstract String getCurrentDownloadState();

    @Override
    public void stop() {

    }

    @Override
    public void register(IDtcoRemoteDownloadFinishedListener listener) {
        if (!remoteDownloadFinishedListeners.contains(listener)) {
            remoteDownloadFinishedListeners.add(listener);
        }
    }

    /**
     * taskThatWantedTheDownload is null when the list had no next task at the time the file
     * arrived.
     */
    public void notifyListeners(IDtcoFile dtcoFile, IRemoteDownloadTask taskThatWantedTheDownload) {
        for (IDtcoRemoteDownloadFinishedListener listener : remoteDownloadFinishedListeners) {
            listener.onDownloadFinished(dtcoFile, taskThatWantedTheDownload);
        }
    }

    protected void notifyEventListeners(IDtcoStateEvent event) {
        for (IDtcoStateEventListener listener : remoteDownloadStateListeners) {
            listener.onStateEvent(event);
        }
    }

    @Override
    public void register(IDtcoStateEventListener listener) {
        if (!remoteDownloadStateListeners.contains(listener)) {
            remoteDownloadStateListeners.add(listener);
        }
    }

    @Override
    public void unRegister(IDtcoStateEventListener listener) {
        if (remoteDownloadStateListeners.contains(listener)) {
            remoteDownloadStateListeners.remove(listener);
        }
    }

    protected abstract void doDriver1Download(RemoteDownloadInfo downloadInfo);

    protected abstract void doDriver2Download(RemoteDownloadInfo downloadInfo);

    protected abstract void doVehicleDownload(RemoteDownloadInfo downloadInfo);

    /**
     * For a periodic task, the successor is computed before the current task is removed. It is
     * cleared and added only while clearTaskList is false. Non-periodic tasks are simply removed.
     */
    public void setCurrentDownloadTaskDone() {
        if (currentDownloadTask instanceof IPeriodicRemoteDownloadTask) {
            IPeriodicRemoteDownloadTask periodicTask = (IPeriodicRemoteDownloadTask) currentDownloadTask;
            IPeriodicRemoteDownloadTask replacement = periodicTask.getNextTask(context);
            remoteDownloadTaskList.remove(currentDownloadTask);
            if (!clearTaskList) {
                replacement.clear();
                remoteDownloadTaskList.add(replacement);
            }
        } else {
            remoteDownloadTaskList.remove(currentDownloadTask);
        }
    }

    /**
     * Gson adapter that writes byte arrays as Base64 strings without line breaks and reads them
     * back. The Object overload casts to byte[], so register this adapter only for byte[].
     */
    public static class ByteArrayToBase64TypeAdapter implements JsonSerializer, JsonDeserializer {
        @Override
        public JsonElement serialize(Object src, Type type,
                             JsonSerializationContext context) {
            return serialize((byte[]) src, type, context);
        }

        @Override
        public byte[] deserialize(JsonElement json, Type type,
                                  JsonDeserializationContext deserializationContext) {
            return Base64.decode(json.getAsString(), Base64.NO_WRAP);
        }

        public JsonElement serialize(byte[] src, Type type,
                             JsonSerializationContext context) {
            return new JsonPrimitive(Base64.encodeToString(src, Base64.NO_WRAP));
        }
    }


    @Override
    public String printTaskList() {
        return remoteDownloadTaskList.printSortedList();
    }

    @Override
    public void clearTaskList() {
        // The flag is set along with the clear, so a task finished afterwards does not add its
        // periodic successor back.
        clearTaskList = true;
        remoteDownloadTaskList.clear();
    }

    @Override
    public void clearTaskListAndReloadPeriodicTasks(String reason) {
        writeLogEntry("!!! ClearTaskListAndReloadPeriodicTasks - reason: " + reason);

        clearTaskList();
        // The flag set by clearTaskList() remains true after the reload until the next
        // checkIfDownloadRequired call.
        remoteDownloadTaskList.addPeriodicTasks(getPeriodicTaskList());
    }

    @Override
    public void addNewTask(IRemoteDownloadTask remoteDownloadTask) {
        remoteDownloadTaskList.add(remoteDownloadTask);
    }

    /**
     * Returns null when the preference is missing or empty, or when XML parsing fails. The failure
     * is logged, not thrown, so callers receive null.
     */
    public PeriodicDtcoRemoteDownloadTaskDefinitionList getPeriodicTaskList() {
        PeriodicDtcoRemoteDownloadTaskDefinitionList rtValue = null;
        String sListe = PrefsHelper.loadString(context, "DTCO_REMOTE_DOWNLOAD_PERIODIC_TASKS_LIST", null);
        if (sListe != null && !sListe.isEmpty()) {
            try {
                rtValue = (PeriodicDtcoRemoteDownloadTaskDefinitionList) SimpleXMLSerializer.deserializeFromString(PeriodicDtcoRemoteDownloadTaskDefinitionList.class, sListe);
            } catch (Exception ex) {
                LogEx.e("RemoteDownloadTaskList Deserialisierung der PeriodicDtcoRemoteDownloadTaskDefinitionList schlug fehl.", ex);
            }
        }

        return rtValue;
    }


    @Override
    public DtcoRemoteDownloadStateInfo getStateInfo() {
        DtcoRemoteDownloadStateInfo rtValue = new DtcoRemoteDownloadStateInfo();
        rtValue.currentStateName = getCurrentDownloadState();
        rtValue.currentTask = currentDownloadTask;
        rtValue.nrOfDownloadTasks = remoteDownloadTaskList.size();
        rtValue.isEnabled = isEnabled();
        return rtValue;
    }

    /**
     * Each date is printed as "null" when it is absent, and the same line goes to logcat and to
     * the log file.
     */
    private void logNewDownloadAvailable(String type, LastDownloadInfo lastDownloadInfo, Date downloadDate) {
        String txt = type + " - New Download available. LastDownload:" + (lastDownloadInfo != null ? DateUtilities.toGermanString(lastDownloadInfo.lastDownloadDate) : "null") + " NewDownload:" + (downloadDate != null ? DateUtilities.toGermanString(downloadDate) : "null");
        LogEx.i(txt);
        writeLogEntry(txt);
    }

    /**
     * Writes to verbose logcat and appends to RemoteDLLogfile.txt under /DTCO/.
     */
    public void writeLogEntry(String text) {
        LogEx.v(text);
        LogFileWriter.writeLargeLog(text, "/DTCO/", "RemoteDLLogfile.txt");
    }
}
