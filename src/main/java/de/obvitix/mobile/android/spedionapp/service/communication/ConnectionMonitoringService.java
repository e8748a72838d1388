/*
 * Runs a periodic connection check driven by the timer in AbstractTimespanIntervalGenerator, with
 * the interval and on/off switch read from preferences on each call. Each process() run asks
 * MainProcessingLogic whether the connection is down badly enough to need a restart. If it is, the
 * run resets mobile data through MobileDataConnectionResetter, sends a connection-reset action,
 * and then, on devices flagged by isTomTomDevice, broadcasts a bug-report request and reports the
 * current DNS servers. Every run ends by releasing the CPU lock, unless an earlier step throws.
 */
package de.obvitix.mobile.android.spedionapp.service.communication;

import android.content.ContextWrapper;
import android.content.Intent;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm.ConnectionMonitoringAlarmReceiverService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.MainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.device.gps.intervall.AbstractIntervalGenerator;
import de.obvitix.mobile.android.spedionapp.service.device.gps.intervall.AbstractTimespanIntervalGenerator;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.power.PowerManagerHelper;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class ConnectionMonitoringService extends AbstractTimespanIntervalGenerator {

    private final ContextWrapper context;
    private final MainProcessingLogic mainProcessingLogic;
    /**
     * Built once in the constructor and reused on every process() run, so all resets go through
     * the same resetter and context.
     */
    private final MobileDataConnectionResetter mobileDataConnectionResetter;


    public ConnectionMonitoringService(ContextWrapper context, MainProcessingLogic mainProcessingLogic) {
        super();
        this.context = context;
        this.mainProcessingLogic = mainProcessingLogic;

        mobileDataConnectionResetter = new MobileDataConnectionResetter(context);
    }

    @Override
    protected int getAlarmID() {
        return  AbstractIntervalGenerator.TimerDrivingIntervalMsgGenerator;
    }

    @Override
    protected Class<?> getGenaratorClass() {
        return ConnectionMonitoringAlarmReceiverService.class;
    }

    @Override
    protected int getTimerIntervall() {
        // The interval is stored as a string preference; a null or non-numeric value makes
        // Integer.parseInt throw NumberFormatException to the caller.
        return Integer.parseInt(PrefsHelper.loadPref(context, "WEBSERVICE_CONNECTION_MONITORING_INTERVAL"));
    }

    @Override
    public boolean isEnabled() {
        return PrefsHelper.loadBooleanPref(context, "WEBSERVICE_CONNECTION_MONITORING_ENABLED");
    }

    @Override
    protected void process() {
        // Check if connection is down
        if (mainProcessingLogic.isConnectionDownThatRestartIsRequired(context)) {
            // The reset, the reset event and the device log run only on the down path, in this
            // order, so the reset event is sent after the reset attempt has returned.
            LogEx.d("checkConnection: is down");
            resetConnection();
            sendResetDoneEvent();

            // Log device specific info
            requestDeviceSpecificLog();
        }
        // Reached on both the up and down paths; an exception from resetConnection or
        // requestDeviceSpecificLog would skip the release, because only sendResetDoneEvent catches
        // its own errors.
        PowerManagerHelper.releaseCPULock(context, 112);
    }

    private void requestDeviceSpecificLog(){
        // TOMTOM: Check if device is a TomTom device and request a device specific log
        if (ExtendedObvitixApplication.isTomTomDevice()) {
            LogEx.v("TomTom Device detected");
            Intent intent = new Intent();
            intent.setAction("com.tomtom.bugreportservice.START_BUGREPORT");
            // Lets the broadcast also reach receivers in apps that are in the stopped state, which
            // a plain broadcast skips.
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            context.sendBroadcast(intent);
            LogEx.e("TomTomCrashReporting - Send START_BUGREPORT Intent");
            LogEx.e("TomTom Connection Check - Connection down - Current DNS Servers are:" + DeviceInfoHelper.getDNSServer(context));
            LogFileWriter.writeLog("TomTom Connection Check - Connection down - Current DNS Servers are:" + DeviceInfoHelper.getDNSServer(context), "NetworkUsageLog.txt");

            // Report the connection loss to the backend
            Action msg = ActionDefinitionBuilder.getAction(StaticActionDefinitionTypes.TomTomConnectionDown, context);
            // The DNS server list travels as a free attribute on the action, next to the copies
            // written to the log and to NetworkUsageLog.txt.
            msg.addAnyAttribute("DNS-Servers", DeviceInfoHelper.getDNSServer(context));
            this.mainProcessingLogic.send(msg);
        }
    }


    private void resetConnection() {
        this.mobileDataConnectionResetter.resetConnection();
    }



    private void sendResetDoneEvent(){
        try {
            // Any failure while building or sending the reset action is logged and swallowed, so
            // process() still goes on to the device log and the lock release.
            Action msg = ActionDefinitionBuilder.getInstance(context).getStaticActionDefinition(StaticActionDefinitionTypes.CommunicationConnectionReset).getAction(context);
            this.mainProcessingLogic.send(msg);
        }
        catch (Exception e){
            LogEx.e(e);
        }
    }

}
