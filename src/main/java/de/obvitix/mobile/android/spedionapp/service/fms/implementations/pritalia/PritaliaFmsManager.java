package de.obvitix.mobile.android.spedionapp.service.fms.implementations.pritalia;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.WifiConnectionManager;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsParser;
import de.obvitix.mobile.android.spedionapp.service.fms.connection.wlan.HttpConnector;
import de.obvitix.mobile.android.spedionapp.service.fms.connection.wlan.HttpQuery;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FMSManagerType;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.AbstractWlanFmsManager;

/**
 * PritaliaFmsManager implementing the IFmsManager interface
 * using HttpConnector with http calls to the local box
 */
public class PritaliaFmsManager extends AbstractWlanFmsManager {

    public final static String PRITALIA_BASE_URL = "http://10.1.0.1/obvitix/";
    public final static String PRITALIA_CONNECTION_LOG = "PritaliaConnectionLog.txt";

    private PritaliaFmsParser parser;

    /**
     * Creates a Pritalia FmsManager connects to Openmatcis Box
     * with HttpConnection
     *
     * @param pContext              reference to context
     * @param pWifiManager          reference to wifi service
     * @param pProcessingLogic      reference to the mainprocessing logic
     * @param pForiginallyUsesD8    true if original implementation uses PritaliaFmsManagerUseD8
     */
    public PritaliaFmsManager(
            ContextWrapper pContext, WifiConnectionManager pWifiManager, IMainProcessingLogic pProcessingLogic, boolean pForiginallyUsesD8) {
        // pForiginallyUsesD8 sets useD8, which getType uses to report the UseD8 variant. The
        // request below asks for D8 data either way.
        super(pContext, pWifiManager, pProcessingLogic, pForiginallyUsesD8);
        // One parser is kept for the manager's lifetime and returned by getParser.
        parser = new PritaliaFmsParser();
    }


    @Override
    protected HttpConnector setupHttpConnector(ContextWrapper pContext, WifiConnectionManager pWifiManager) {
        // construct query parameters and initialize HttpConnector with this values
        HttpQuery dataUrl = new HttpQuery("FMSData");
        // All three sections are requested. The parser reads FMS and D8 only when the box status
        // reports them connected.
        dataUrl.addParameter("obvitix_fms", "true");
        dataUrl.addParameter("obvitix_d8", "true");
        dataUrl.addParameter("obvitix_status", "true");

        return new HttpConnector(PRITALIA_BASE_URL, dataUrl, pContext, pWifiManager, 1000, PRITALIA_CONNECTION_LOG, null);
    }

    @Override
    protected IFmsParser getParser() {
        return this.parser;
    }

    @Override
    public FMSManagerType getType() {
        if (this.useD8) {
            return FMSManagerType.PritaliaFmsManagerUseD8;
        } else {
            return FMSManagerType.PritaliaFmsManager;
        }
    }

    @Override
    public boolean canDeliverTireInfo() {
        return false;
    }
}
