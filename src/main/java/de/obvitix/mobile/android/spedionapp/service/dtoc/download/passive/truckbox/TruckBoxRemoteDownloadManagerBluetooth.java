/*
 * Bluetooth transport for TruckBox remote downloads. After start, a self-rescheduling timer task
 * asks the box for its RDL status on each tick while connected. The reply comes back through
 * onRDLStatusData into analyseRDLStatus. When that leads to one of the download overrides, a DDD
 * file request is sent. The file arrives later through onRDLData into processDownload. Diagnose
 * tasks requested while disconnected are remembered in a flag and sent by the timer once a
 * connection exists.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc.download.passive.truckbox;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.WifiConnectionManager;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth.TruckBoxBluetoothDataRouter;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth.TruckBoxFmsManagerBluetooth;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.TruckBoxRequest;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.timeout.SeparateThreadTimeoutHelper;

public class TruckBoxRemoteDownloadManagerBluetooth extends AbstractTruckBoxRemoteDownloadManager implements TruckBoxBluetoothDataRouter.ITruckBoxBluetoothRDLDataRouterListener {


    /**
     * Delay passed to the timeout helper both for the first check and for every rescheduling.
     */
    public static final int CHECK_INTERVALL = 15*1000;

    private TruckBoxFmsManagerBluetooth truckBoxFmsManagerBluetooth;
    private SeparateThreadTimeoutHelper downloadThread;
    /**
     * Set by sendDiagnoseDownloadTasks and cleared only after the diagnose requests were sent.
     * While set, isConnectedToTruckbox also accepts a connection without the auth check.
     */
    private boolean sendTruckboxDiagnoseDownloadTasksAfterBTConnected = false;


    /**
     * Shared by all three download types. It reads the type (lower-cased) and the dataset number
     * from the RDLInfo attached in analyseRDLStatus, so remoteInfo must carry a non-null
     * truckboxRemoteDlInfo. Only the request is sent here; the file data arrives asynchronously
     * via onRDLData.
     */
    private void doDownload (RemoteDownloadInfo remoteInfo){
        TruckBoxRequest truckBoxRequest = TruckBoxRequest.createDDDFileRequest(remoteInfo.truckboxRemoteDlInfo.type.toLowerCase() + "", remoteInfo.truckboxRemoteDlInfo.dataSetNumber + "");
        truckBoxFmsManagerBluetooth.sendDataToBox(truckBoxRequest.toJson());
        writeLogEntry("Send TruckBoxRequest : " + truckBoxRequest.toJson());
    }

    public TruckBoxRemoteDownloadManagerBluetooth(TruckBoxFmsManagerBluetooth truckBoxFmsManagerBluetooth, ContextWrapper context, WifiConnectionManager connectionManager, IMainProcessingLogic mainProcessingLogic) {
        super(context, connectionManager, mainProcessingLogic);
        this.truckBoxFmsManagerBluetooth = truckBoxFmsManagerBluetooth;
    }


    @Override
    protected void doDriver1Download(RemoteDownloadInfo remoteDownloadInfo) {
        doDownload(remoteDownloadInfo);
    }

    @Override
    protected void doDriver2Download(RemoteDownloadInfo remoteDownloadInfo) {
        doDownload(remoteDownloadInfo);
    }

    @Override
    protected void doVehicleDownload(RemoteDownloadInfo remoteDownloadInfo) {
        doDownload(remoteDownloadInfo);
    }

    @Override
    protected String getCurrentDownloadState() {
        // Builds no request; it formats the last status received, which turns stale once its
        // timestamp is too old.
        return formatRDLStatus(lastRDLStatus, lastRDLStatusTimestamp);
    }

    /**
     * Exceptions from decoding or processing are caught and logged so they do not propagate into
     * the data router callback.
     */
    @Override
    public void onRDLData(String data) {
        try {
            LogEx.v("New RDL Data Recevied");
            processDownload(data);
        } catch (Exception ex) {
            LogEx.e(ex);
            writeLogEntry("TruckBoxRemoteDownloadManagerBluetooth error " + ex.getMessage());
        }
    }

    @Override
    public void onRDLStatusData(String data) {
        try {
            LogEx.v("New RDL Status Recevied:" + data);
            analyseRDLStatus(data);
        } catch (Exception ex) {
            LogEx.e(ex);
            writeLogEntry("TruckBoxRemoteDownloadManagerBluetooth error " + ex.getMessage());
        }
    }

    /**
     * i counts runs, so the connection state is logged on the first run and every 120th run after
     * it. The task reschedules itself at the end of each run whether or not the box was connected.
     */
    private Runnable rdlCheck = new Runnable() {
        int i = 0;
        @Override
        public void run() {
            if ((i%120)==0) {
                writeLogEntry ("TruckBoxRemoteDownloadManagerBluetooth run RDLCheck. Connected = " +  isConnectedToTruckbox());
            }
            if (isConnectedToTruckbox()) {
                truckBoxFmsManagerBluetooth.sendDataToBox(TruckBoxRequest.RDL_STATUS.toJson());
                if (sendTruckboxDiagnoseDownloadTasksAfterBTConnected){
                    sendTruckboxDiagnoseDownloadTasks();
                }
            }

            downloadThread.stopLastAndSetNewTimeout(CHECK_INTERVALL, this);
            i++;
        }
    };

    /**
     * Normally an authenticated connection is required. While diagnose tasks are pending, a
     * connection that skipped the auth check is accepted as well.
     */
    private boolean isConnectedToTruckbox() {
        return truckBoxFmsManagerBluetooth.isConnected() || (sendTruckboxDiagnoseDownloadTasksAfterBTConnected && truckBoxFmsManagerBluetooth.isConnectedWithoutAuthCheck());
    }

    @Override
    public void sendDiagnoseDownloadTasks() {
        // The flag is set before the connection check so that, if the box is not reachable yet,
        // the timer task sends the tasks on a later run.
        sendTruckboxDiagnoseDownloadTasksAfterBTConnected = true;
        writeLogEntry("TruckBoxRemoteDownloadManagerBluetooth sendDiagnoseDownloadTasks");
        if (isConnectedToTruckbox()) {
            sendTruckboxDiagnoseDownloadTasks();
        } else {
            writeLogEntry("TruckBoxRemoteDownloadManagerBluetooth sendDiagnoseDownloadTasks - not connected -> try later");
        }
    }

    /**
     * With the quick-mode preference only HWTEST_START is sent. Otherwise RDL_RESET is sent first
     * and the start-diagnose RDL request after it. If not connected, nothing is sent and the flag
     * stays set.
     */
    private void sendTruckboxDiagnoseDownloadTasks() {
        if (isConnectedToTruckbox()) {
            if(PrefsHelper.loadBooleanPref(context,"WORKSHOP_DIAGNOSTICS_ENABLE_QUICK_MODE")){
                truckBoxFmsManagerBluetooth.sendDataToBox(TruckBoxRequest.HWTEST_START.toJson());
                writeLogEntry("TruckBoxRemoteDownloadManagerBluetooth send HWTEST_START - done");
            }else
            {
                truckBoxFmsManagerBluetooth.sendDataToBox(TruckBoxRequest.RDL_RESET.toJson());

                String str = TruckBoxRequest.createStartDiagnoseRDLRequest().toJson();
                writeLogEntry("TruckBoxRemoteDownloadManagerBluetooth REQ:"+ str);

                truckBoxFmsManagerBluetooth.sendDataToBox(str);
                writeLogEntry("TruckBoxRemoteDownloadManagerBluetooth sendDiagnoseDownloadTasks - done");
            }
            sendTruckboxDiagnoseDownloadTasksAfterBTConnected = false;
        }
    }

    /**
     * super.start runs first, then the timer is created and the first status check is due one
     * CHECK_INTERVALL later. Registering with the data router lets status and file replies reach
     * this object.
     */
    @Override
    public void start() {
        super.start();
        downloadThread = new SeparateThreadTimeoutHelper("TruckBoxRemoteDownloadManagerBluetooth");
        downloadThread.init();
        downloadThread.setTimeout(CHECK_INTERVALL, rdlCheck);
        truckBoxFmsManagerBluetooth.getBluetoothDataRouter().registerRDL(this);
        writeLogEntry("TruckBoxRemoteDownloadManagerBluetooth start");
    }

    /**
     * The null check covers stop being called before start. The timer is stopped before the router
     * registration is removed, and super.stop runs last.
     */
    @Override
    public void stop() {
        if (downloadThread != null) {
            downloadThread.stopTimeout(rdlCheck);
            downloadThread.destroy();
        }
        truckBoxFmsManagerBluetooth.getBluetoothDataRouter().unregisterRDL(this);
        super.stop();
    }


}
