/*
 * Decides when tire info is forwarded as an Action message through MainProcessingLogic.
 * onNewTireInfo is the entry point: it sends when the backend flag allows it and either no message
 * has gone out yet, the configured interval has passed since the last one, or the overall tire
 * state level differs from the level last sent. The time and level of the last successful send are
 * kept as instance state, so one instance must be reused across updates for the throttling to
 * work. Tire info whose messaging form holds no valid data is logged and not sent.
 */
package de.obvitix.mobile.android.spedionapp.service.tire;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.model.msg.tire.TireInfoForMessaging;
import de.obvitix.mobile.android.spedionapp.model.tire.TireInfoForProcessing;
import de.obvitix.mobile.android.spedionapp.model.tire.TireStateLevel;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.MainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.TireBluetoothServiceWorker;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.Date;

public class TireInfoEventCreator {
    private final Context context;
    private final MainProcessingLogic mainProcessingLogic;

    /**
     * Both fields stay null until the first successful send, which makes the first allowed update
     * always go out.
     */
    private Date lastSend = null;
    private TireStateLevel lastSendLevel = null;
    private Integer tireInfoMsgIntervall;

    public TireInfoEventCreator(MainProcessingLogic mainProcessingLogic, Context context) {
        this.mainProcessingLogic = mainProcessingLogic;
        this.context = context;
    }

    /**
     * Returns null when the converted data is not valid for sending; the caller treats null as
     * nothing to send. The event code is looked up from the static action definitions for the
     * TireInfo type.
     */
    private IMessage createTireEvent(TireInfoForProcessing tireInfo) {
        IMessage result = null;

        TireInfoForMessaging tireInfoForMessaging = new TireInfoForMessaging(tireInfo);
        if (tireInfoForMessaging.containsValidDataForSending()) {
            Action action = new Action();
            action.tireInfo = tireInfoForMessaging;
            action.eventcode = ActionDefinitionBuilder.getInstance(mainProcessingLogic.getDataProcessingService().getContext()).getStaticActionDefinitionFormNr(StaticActionDefinitionTypes.TireInfo);

            result = action;
        }
        return result;
    }

    /**
     * Loaded from preferences once and cached for the lifetime of this instance, so a later change
     * to the preference is not picked up here.
     */
    private int getTireInfoMsgIntervall() {
        if (tireInfoMsgIntervall == null) {
            tireInfoMsgIntervall = PrefsHelper.loadIntPref(context, "TIRE_INFO_MESSAGE_INTERVAL");
        }
        return tireInfoMsgIntervall;
    }

    public void onNewTireInfo(TireInfoForProcessing tireInfo) {
        if (tireInfo.isSendToObvitixBackendAllowed) {
            boolean messageIntervalExpired = lastSend == null || DateUtilities.isOlderThan(lastSend, getTireInfoMsgIntervall());

            // A change of overall level triggers an immediate send even inside the interval, for
            // example OK to WARNING.
            if (messageIntervalExpired || (lastSendLevel != null && lastSendLevel != tireInfo.getTotalTireStateLevel())) {
                IMessage tireEvent = createTireEvent(tireInfo);
                if (tireEvent != null) {
                    LogEx.i("Send TireInfo Age:" + DateUtilities.getDurationFromNow2(lastSend) + " HasLevelChange:" + (lastSendLevel != tireInfo.getTotalTireStateLevel()));
                    mainProcessingLogic.send(tireEvent);
                    // The timestamps and level are updated only after a send, so an update with no
                    // valid data leaves the timer running and the next update is checked against
                    // the old send.
                    lastSend = DateUtilities.getActDateTime();
                    lastSendLevel = tireInfo.getTotalTireStateLevel();
                } else {
                    TireBluetoothServiceWorker.writeLog("TireInfo contains no data to send");
                }
            }
        }
    }
}
