/*
 * Asks the REST client for the server time and, when the device clock's reported offset is below
 * ten minutes, builds a time update message, serializes it with the class's Gson instance and
 * hands the JSON string to the injected sender. runTimeSync is the public entry point, and any
 * exception on that path is caught and logged.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.communication.rest.RestfulSimpexClient;
import de.obvitix.mobile.android.spedionapp.service.device.time.TimeInfos;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.AbstractTruckBoxMsg;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.TruckBoxGsonBuilder;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.TruckBoxTimeUpdateMessage;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import com.google.gson.Gson;

/**
 * To fix potential time problems on Truckbox
 */
public class TruckBoxTimeSync {

    private final Gson gson = TruckBoxGsonBuilder.create();
    private ContextWrapper contextWrapper;
    private ITruckboxDataSender truckboxDataSender;

    public TruckBoxTimeSync(ContextWrapper contextWrapper, ITruckboxDataSender truckboxDataSender) {
        this.contextWrapper = contextWrapper;
        this.truckboxDataSender = truckboxDataSender;
    }

    /**
     * The JSON is logged only after the sender returns, so a sender that throws skips this log
     * line.
     */
    private void sendToTruckbox(AbstractTruckBoxMsg msg) {
        String jsonState = msg.toJson(gson);

        truckboxDataSender.sendDataToBox(jsonState);
        LogEx.v("sendToTruckbox - " + jsonState);
    }

    public void runTimeSync() {
        try {
            LogEx.v("runTimeSync");

            final RestfulSimpexClient client = RestfulSimpexClient.createClient(this.contextWrapper);

            TimeInfos time = client.getServerTime(this.contextWrapper);
            // The update is sent only when the reported offset is under the bound; otherwise this
            // run logs and sends nothing.
            if (time.getDiff() < 600000L) { // 10 min (600000)
                sendToTruckbox(new TruckBoxTimeUpdateMessage(time.getCalculatedServerTime()));
            } else {
                LogEx.v("Android device time too wrong. Update TB next time.");
            }

        } catch (Exception e) {
            // Network, parsing or sending failures are logged here and never reach the caller.
            LogEx.e("Failed to sync time with truckbox", e);
        }
    }
}
