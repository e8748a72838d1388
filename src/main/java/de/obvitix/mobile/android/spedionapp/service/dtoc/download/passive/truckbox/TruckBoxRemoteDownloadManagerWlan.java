/*
 * Runs passive remote downloads and diagnostic tasks against a truck box over WLAN, sending every
 * request through one HttpConnector with saved basic-auth settings. Driver 1, driver 2 and vehicle
 * downloads all go through doDownload, which fetches a dataset and passes the body to
 * processDownload. The status query given to the connector is also polled on demand by
 * getCurrentDownloadState. Once start registers the listener, content from the connector is handed
 * to analyseRDLStatus. The listener also sends a diagnose task that was deferred because the main
 * WLAN was not connected. The deferral flag is set by sendDiagnoseDownloadTasks, read by the
 * listener and cleared by setSendTruckboxDiagnoseDownloadTasks.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc.download.passive.truckbox;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.WifiConnectionManager;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.truckbox.TruckBoxWebinterfaceAuthSetting;
import de.obvitix.mobile.android.spedionapp.service.dtoc.download.passive.AbstractPassiveRemoteDownloadManager;
import de.obvitix.mobile.android.spedionapp.service.fms.connection.wlan.HttpConnector;
import de.obvitix.mobile.android.spedionapp.service.fms.connection.wlan.HttpConnectorResult;
import de.obvitix.mobile.android.spedionapp.service.fms.connection.wlan.HttpQuery;
import de.obvitix.mobile.android.spedionapp.service.fms.connection.wlan.IHttpConnectorListener;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.RDLStatus;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.TruckBoxRequest;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.log.LogHelper;

import com.google.gson.Gson;

public class TruckBoxRemoteDownloadManagerWlan extends AbstractTruckBoxRemoteDownloadManager {
    /**
     * Query parameter key that doDownload fills with the download type in lower case.
     */
    public static final String RDLType = "op";
    /**
     * Query parameter key that doDownload fills with the dataset number.
     */
    public static final String DATASET = "c";

    private final Gson gson = new Gson();
    /**
     * Created once in the constructor; it carries every request this class makes, and start and
     * stop drive its lifecycle.
     */
    private HttpConnector httpConnector;
    /**
     * Set only when a diagnose task is requested while not on the main WLAN; cleared after each
     * diagnose send, whatever the outcome.
     */
    private boolean sendTruckboxDiagnoseDownloadTasksAfterMainWifiConnected = false;

    /**
     * Receives content only between start and stop. A null result or null data is ignored, and
     * exceptions are logged rather than rethrown.
     */
    private final IHttpConnectorListener httpConnectorListener = new IHttpConnectorListener() {
        @Override
        public void onContentReceived(HttpConnectorResult connectorResult) {
            try {
                if (connectorResult != null) {
                    String data = connectorResult.data;
                    if (data != null) {
                        analyseRDLStatus(data);

                        // Checked after analyseRDLStatus, so if analysis throws on a delivery, the
                        // deferred task stays pending until a later delivery.
                        if (sendTruckboxDiagnoseDownloadTasksAfterMainWifiConnected) {
                            setSendTruckboxDiagnoseDownloadTasks();
                        }
                    }
                }
            } catch (Exception ex) {
                LogEx.e("Error at processing data", ex);
                writeLogEntry("Error at processing data:" + LogHelper.getStackTrace(ex));
            }
        }
    };

    public TruckBoxRemoteDownloadManagerWlan(
            ContextWrapper context,
            WifiConnectionManager wifiConnectionManager,
            IMainProcessingLogic mainProcessingLogic
    ) {
        super(context, wifiConnectionManager, mainProcessingLogic);

        // Built before the connector because it is passed in as the connector's query and is also
        // reused by getCurrentDownloadState.
        rdlStatusQuery = new HttpQuery("RDLStatus");
        rdlStatusQuery.setPath("ddd.fcgi");
        TruckBoxWebinterfaceAuthSetting authSetting = TruckBoxWebinterfaceAuthSetting.loadFromPrefs(context);
        httpConnector = new HttpConnector(
                "http://192.168.0.1/", rdlStatusQuery, context, wifiConnectionManager, 30000, "TruckboxConnectionLog.txt", authSetting.buildBasicAuthStringOrNull()
        );
    }

    /**
     * Declared after the constructor but assigned inside it, before the connector that needs it is
     * created.
     */
    private HttpQuery rdlStatusQuery;

    /**
     * Driver 1, driver 2 and vehicle downloads run the same request; only the data inside
     * downloadInfo differs.
     */
    @Override
    protected void doDriver1Download(RemoteDownloadInfo downloadInfo) {
        doDownload(downloadInfo);
    }

    @Override
    protected void doDriver2Download(RemoteDownloadInfo downloadInfo) {
        doDownload(downloadInfo);
    }

    @Override
    protected void doVehicleDownload(RemoteDownloadInfo downloadInfo) {
        doDownload(downloadInfo);
    }

    @Override
    protected String getCurrentDownloadState() {
        // A false return from doSingleRequest is the success path throughout this class. JSON
        // parse errors fall to the catch, which reports the status query tag and the exception
        // message.
        try {
            HttpConnectorResult result = new HttpConnectorResult();
            if (!httpConnector.doSingleRequest(rdlStatusQuery, result)) {
                String rawContent = result.data;
                return formatRDLStatus(gson.fromJson(rawContent, RDLStatus.class), DateUtilities.getActDateTime());
            } else {
                // Error text uses the tag of the query stored in the result, followed by "=
                // HasErrors".
                return result.parameter.getTag() + "= HasErrors";
            }
        } catch (Exception ex) {
            LogEx.e(ex);
            return rdlStatusQuery.getTag() + " ; Exception=" + ex.getLocalizedMessage();
        }
    }

    @Override
    public void dispose() {
        httpConnector.dispose();
    }

    @Override
    public void sendDiagnoseDownloadTasks() {
        super.writeLogEntry("TruckBoxRemoteDownloadManagerWlan sendDiagnoseDownloadTasks start");
        if(httpConnector.isConnectedToMainWifi()) {
            setSendTruckboxDiagnoseDownloadTasks();
        } else {
            sendTruckboxDiagnoseDownloadTasksAfterMainWifiConnected = true;
        }
    }

    @Override
    public void start() {
        httpConnector.start();
        httpConnector.addCallback(httpConnectorListener);
        LogEx.v("Start");
        super.writeLogEntry("TruckBoxRemoteDownloadManagerWlan start");
    }

    @Override
    public void stop() {
        httpConnector.removeCallback(httpConnectorListener);
        httpConnector.stop();
    }

    /**
     * Builds a DataDownload query on ddd.fcgi. For example, dataset number 3 and type "X1" give
     * parameters c=3 and op=x1. A true return from doSingleRequest is only logged. Otherwise a
     * non-null body goes to processDownload, and a null body is dropped.
     */
    private void doDownload(AbstractPassiveRemoteDownloadManager.RemoteDownloadInfo downloadInfo) {
        // Build the query to the RDL
        HttpQuery query = new HttpQuery("DataDownload");
        query.setPath("ddd.fcgi");
        query.addParameter(DATASET, downloadInfo.truckboxRemoteDlInfo.dataSetNumber + "");
        // The type must be non-null: toLowerCase is called on it, and nothing in this method
        // catches the exception.
        query.addParameter(RDLType, downloadInfo.truckboxRemoteDlInfo.type.toLowerCase() + "");
        // Build the HTTP request
        HttpConnectorResult result = new HttpConnectorResult();
        if (httpConnector.doSingleRequest(query, result)) {
            LogEx.w("Error at downloading data");
            super.writeLogEntry("Error at ddd data from box. See more in PritaliaConnectionLog.txt.");
        } else {
            String rawContent = result.data;
            if (rawContent != null) {
                processDownload(rawContent);
            }
        }
    }

    /**
     * Chooses one of two paths by the quick-mode preference. In quick mode it sends a single
     * hardware-test start. Otherwise it sends an RDL reset, then an RDL diag task start whose mask
     * and activity range come from TruckBoxRequest.
     */
    private void setSendTruckboxDiagnoseDownloadTasks() {
        if (PrefsHelper.loadBooleanPref(context, "WORKSHOP_DIAGNOSTICS_ENABLE_QUICK_MODE")) {
            HttpQuery hwtestStartQuery = new HttpQuery("HWTestStart");
            hwtestStartQuery.setPath("hwtest.fcgi");
            hwtestStartQuery.addParameter("op", "start");

            HttpConnectorResult hwtestStartResult = new HttpConnectorResult();
            // The logged "Success" is the negated return of doSingleRequest, since true marks an
            // error here.
            super.writeLogEntry("TruckBoxRemoteDownloadManagerWlan start hardware test done - Success: " + !httpConnector.doSingleRequest(hwtestStartQuery, hwtestStartResult));
        } else {
            HttpQuery rdlResetQuery = new HttpQuery("RDLReset");
            rdlResetQuery.setPath("rdl.fcgi");
            rdlResetQuery.addParameter("op", "reset");

            HttpConnectorResult rdlResetResult = new HttpConnectorResult();
            // The diag task below is sent even when this reset reports failure.
            super.writeLogEntry("TruckBoxRemoteDownloadManagerWlan sendDiagnoseDownloadTasks Reset done - Success: " + !httpConnector.doSingleRequest(rdlResetQuery, rdlResetResult));

            TruckBoxRequest diagnoseDownloadRequest = TruckBoxRequest.createStartDiagnoseRDLRequest();
            HttpQuery rdlDiagTaskQuery = new HttpQuery("RDLDiagTask");
            rdlDiagTaskQuery.setPath("rdl.fcgi");
            rdlDiagTaskQuery.addParameter("op", "start");
            rdlDiagTaskQuery.addParameter("mask", diagnoseDownloadRequest.mask);
            rdlDiagTaskQuery.addParameter("actStart", diagnoseDownloadRequest.ActStart);
            rdlDiagTaskQuery.addParameter("actEnd", diagnoseDownloadRequest.ActEnd);

            HttpConnectorResult rdlDiagTaskResult = new HttpConnectorResult();
            super.writeLogEntry("TruckBoxRemoteDownloadManagerWlan sendDiagnoseDownloadTasks RDLDiagTask done - Success: " + !httpConnector.doSingleRequest(rdlDiagTaskQuery, rdlDiagTaskResult));
        }
        // Cleared on both paths and regardless of request outcome, so one request triggers at most
        // one send and failures are not retried.
        sendTruckboxDiagnoseDownloadTasksAfterMainWifiConnected = false;
    }
}
