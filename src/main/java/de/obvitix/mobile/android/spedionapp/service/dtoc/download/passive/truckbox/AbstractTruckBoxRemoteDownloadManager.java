/*
 * Shared logic for TruckBox remote-download managers; the subclasses supply the transport.
 * Subclasses hand status JSON to analyseRDLStatus, which publishes state events and stores the
 * status with the time it arrived. It then offers the newest valid vehicle, driver1 and driver2
 * entries to checkIfDownloadRequired. They hand file JSON to processDownload(String), which
 * decodes the Base64 bytes into a DTCO file. formatRDLStatus turns the stored status into display
 * text and treats it as stale after a fixed age.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc.download.passive.truckbox;

import android.content.ContextWrapper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.WifiConnectionManager;
import de.obvitix.mobile.android.spedionapp.service.dtoc.download.passive.AbstractPassiveRemoteDownloadManager;
import de.obvitix.mobile.android.spedionapp.service.dtoc.download.passive.RemoteDownloadType;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.RemoteDownloadDriverDataOkDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.RemoteDownloadDriverDataProgressDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.RemoteDownloadVehicleDataOkDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.RemoteDownloadVehicleDataProgressDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.SessionFailureDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.SessionOkDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.SessionRunningDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.RDLData;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.RDLInfo;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.RDLStatus;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.dtco.file.driver.DriverDtcoFile;
import de.obvitix.mobile.dtco.file.vehicle.VehicleDtcoFile;
import de.obvitix.mobile.fms.apapter.cangine.download.DtcoDriverSlot;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractTruckBoxRemoteDownloadManager extends AbstractPassiveRemoteDownloadManager {

    /**
     * A plain Gson is enough for status JSON; the Base64 byte[] adapter is only registered for
     * file data in processDownload(String).
     */
    private final Gson gson = new Gson();

    /**
     * Set together with lastRDLStatus on every parsed status; formatRDLStatus uses it to decide
     * whether the status is too old to show.
     */
    protected Date lastRDLStatusTimestamp;
    protected RDLStatus lastRDLStatus;


    public AbstractTruckBoxRemoteDownloadManager(ContextWrapper context, WifiConnectionManager connectionManager, IMainProcessingLogic mainProcessingLogic) {
        super(context, connectionManager, mainProcessingLogic);
    }

    public abstract void sendDiagnoseDownloadTasks();


    /**
     * A null entry means the status holds no valid file of that type and nothing is checked. The
     * RDLInfo is kept in the RemoteDownloadInfo so a subclass can read its type and dataset number
     * when requesting the file.
     */
    private void checkIfDownloadRequiredOnData (RDLInfo data){
        if (data!=null) {
            checkIfDownloadRequired(new RemoteDownloadInfo(data.getType(), data.getTimestamp(), data));
        }
    }

    /**
     * Null input, or JSON that parses to null, is ignored. Malformed JSON makes Gson throw to the
     * caller. Events are sent before the status is stored, and the three types are checked in the
     * order vehicle, driver1, driver2.
     */
    protected void analyseRDLStatus(String data) {
        if (data!=null) {
            RDLStatus rdlStatus = gson.fromJson(data, RDLStatus.class);
            if (rdlStatus != null) {
                sendRDLStatus(rdlStatus);
                lastRDLStatus = rdlStatus;
                lastRDLStatusTimestamp = DateUtilities.getActDateTime();
                checkIfDownloadRequiredOnData(rdlStatus.findNewestValidRDLOfType(RemoteDownloadType.Vehicle));
                checkIfDownloadRequiredOnData(rdlStatus.findNewestValidRDLOfType(RemoteDownloadType.Driver1));
                checkIfDownloadRequiredOnData(rdlStatus.findNewestValidRDLOfType(RemoteDownloadType.Driver2));
            }
        }
    }

    /**
     * A null status gives a fixed message. A null timestamp, or one older than 10 * 60 * 1000 =
     * 600000 by DateUtilities.isOlderThan, gives the "too old" text instead of the file list.
     */
    protected String formatRDLStatus(RDLStatus rdlStatus, Date rdlStatusTimestamp) {
        if (rdlStatus == null) {
            return "RDL Status not available.";
        }
        if (rdlStatusTimestamp != null && !DateUtilities.isOlderThan(rdlStatusTimestamp, 10 * 60 * 1000)) {
            // The dataset index counts every dataset, including those with no valid entry, so the
            // numbers shown match positions in datasets.
            int ds = 0;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("TruckBox RDL Status:");
            stringBuilder.append("\n" + rdlStatus.err_msg + " | " + rdlStatus.err_code);
            stringBuilder.append("\nTimestamp: " + DateUtilities.toString(rdlStatusTimestamp));
            stringBuilder.append("\n" + "Available Files:" + "\n");
            Iterator<List<RDLInfo>> it = rdlStatus.datasets.iterator();
            while (it.hasNext()) {
                List<RDLInfo> dataset = it.next();
                Iterator<RDLInfo> it2 = dataset.iterator();
                while (it2.hasNext()) {
                    RDLInfo item = it2.next();
                    if (item.isValid()) {
                        stringBuilder.append("\u2022 DS " + ds + " | Type " + item.type + " | " + DateUtilities.toString(item.getTimestamp()) + "\n  " + item.name + "\n");
                    }
                }
                ds++;
            }
            // drop the trailing line break
            if (ds>0){
                stringBuilder.setLength(stringBuilder.length()-1);
            }



            return stringBuilder.toString();
        } else {
            return "RDL Status is too old. " + "(" + DateUtilities.toString(rdlStatusTimestamp) + ")";
        }
    }

    /**
     * Null data is ignored. The decoded type selects VehicleDtcoFile for Vehicle and
     * DriverDtcoFile for every other type. JSON that parses to null makes rdlData.getType() throw
     * to the caller.
     */
    protected void processDownload(String data) {
        if (data!=null) {
            GsonBuilder local_gson = new GsonBuilder();
            local_gson.registerTypeAdapter(byte[].class, new ByteArrayToBase64TypeAdapter());

            Gson gson = local_gson.create();

            RDLData rdlData = gson.fromJson(data, RDLData.class);
            processDownload(rdlData.getType() == RemoteDownloadType.Vehicle
                    ? new VehicleDtcoFile(rdlData.data)
                    : new DriverDtcoFile(rdlData.data), rdlData.getType(), rdlData.getTimestamp());
        }
    }

    /**
     * An err_code of 0 signals a good session plus one "data ok" event per valid entry. Any other
     * code signals a running download or a failure carrying the message and code. The progress
     * event is independent of err_code.
     */
    protected void sendRDLStatus(RDLStatus rdlStatus) {
        if (rdlStatus != null) {
            if (rdlStatus.err_code == 0){
                notifyEventListeners(new SessionOkDtcoStateEvent());

                Iterator<List<RDLInfo>> it = rdlStatus.datasets.iterator();
                while (it.hasNext()) {
                    List<RDLInfo> dataset = it.next();
                    Iterator<RDLInfo> it2 = dataset.iterator();
                    while (it2.hasNext()) {
                        RDLInfo item = it2.next();
                        // Only entries passing DateUtilities.isNewerThan with a limit of 15 * 60 *
                        // 1000 produce a "data ok" event. Any type other than Vehicle counts as
                        // driver data, with Driver1 mapped to slot 1 and all others to slot 2.
                        if (item.isValid() && DateUtilities.isNewerThan(item.getTimestamp(), 15 * 60 * 1000)) {
                            if (item.getType()==RemoteDownloadType.Vehicle){
                                notifyEventListeners(new RemoteDownloadVehicleDataOkDtcoStateEvent());
                            } else {
                                notifyEventListeners(new RemoteDownloadDriverDataOkDtcoStateEvent(item.getType()== RemoteDownloadType.Driver1? DtcoDriverSlot.Driver1 : DtcoDriverSlot.Driver2));
                            }

                        }
                    }
                }
            } else {
                if (rdlStatus.isRDLRunning()){
                    notifyEventListeners(new SessionRunningDtcoStateEvent(context.getString(R.string.remote_download_is_running)));
                }else{
                    notifyEventListeners(new SessionFailureDtcoStateEvent(rdlStatus.err_msg + " | " + rdlStatus.err_code));
                }
            }

            // Progress is reported only when stat is positive and block_counter exceeds 3.
            // Example: stat 8, block_counter 5 → driver progress for slot Driver2; stat 7 →
            // Driver1; stat 1 to 6 → vehicle progress.
            if (rdlStatus.stat>0 && rdlStatus.block_counter!=null && rdlStatus.block_counter>3) {
                if (rdlStatus.stat>=7) {
                    notifyEventListeners(new RemoteDownloadDriverDataProgressDtcoStateEvent(rdlStatus.block_counter, rdlStatus.stat == 7 ? DtcoDriverSlot.Driver1 : DtcoDriverSlot.Driver2));
                } else{
                    notifyEventListeners(new RemoteDownloadVehicleDataProgressDtcoStateEvent(rdlStatus.block_counter));
                }
            }
        }
    }
}
