/*
 * Forwards raw FMS strings to the backend while the FMS_SEND_RAW_VALUES preference is true.
 * Switching the preference on records a start time and registers a raw listener with the manager.
 * Each incoming string is throttled to one per send interval, stripped of control characters and
 * sent as the FmsRohDaten action through the main processing logic. Once the send window has
 * elapsed, the next incoming string calls stop, which writes the preference back to false and
 * unregisters the listener. The start time is persisted in preferences, and the last send time and
 * cached interval live in fields.
 */
package de.obvitix.mobile.android.spedionapp.service.fms;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinition;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.IPrefChangeListener;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsChangeManager;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.Date;

public class RawFmsDataMessageSender implements IServiceWorker
{
    /**
     * The send window is 5 * 60 * 1000 = 300000 ms, which is five minutes.
     */
    private static final long FMS_SEND_RAW_VALUES_MAX_SEND_TIME = 5 * 60 * 1000;
    private static final String FMS_SEND_RAW_VALUES_START_TIME = "FMS_SEND_RAW_VALUES_START_TIME";

    /**
     * The fallback interval of 10 * 60 * 1000 = 600000 ms applies only when no FmsRohDaten action
     * definition exists.
     */
    private static final long DEFAULT_SEND_INTERVALL = 10 * 60 * 1000;

    private final IRawDataSendingFmsManager fmsManager;
    private final ContextWrapper context;
    private final IMainProcessingLogic mainProcessingLogic;
    private Date startSendTime;
    private Long sendIntervall = null;


    /**
     * Starting at 0 means the first string after construction always passes the interval check.
     */
    private long lastSendTime;

    public RawFmsDataMessageSender(IMainProcessingLogic logicProvider, ContextWrapper context, IRawDataSendingFmsManager fmsManager)
    {
        this.mainProcessingLogic = logicProvider;
        this.context = context;
        this.fmsManager = fmsManager;
        this.lastSendTime = 0;
        // Field initializers run before the constructor body, so the preference listener is
        // already non-null when it is registered here.
        PrefsChangeManager.getInstance().registerListener("FMS_SEND_RAW_VALUES", fmsRawDataPrefChangeListener);

    }

    /**
     * The key and value arguments are ignored; the listener rereads the stored preference and
     * either restarts the window from now or stops.
     */
    private final IPrefChangeListener fmsRawDataPrefChangeListener = new IPrefChangeListener()
    {
        @Override
        public void onPrefChange(final String key, final String value)
        {
            if(isEnabled())
            {
                LogEx.v("Raw Data sender is enabled");
                setStartSendTime(DateUtilities.getActDateTime());
                start();
            }
            else
            {
                stop();
            }
        }
    };

    private final IRawFmsDataListener rawFmsDataListener = new IRawFmsDataListener()
    {
        @Override
        public void onFmsDataChange(final String data)
        {
            LogEx.v("data " + data);
            // After stop the method keeps going, so the string that ends the window still goes
            // through the interval check and can be sent.
            if(isSendTimeOver())
            {
                stop();
            }

            // A string is sent only when strictly more than one interval has passed since the last
            // send. For example, with the 600000 ms default, after a send at time t the next send
            // happens at t + 600001 ms or later.
            if( DateUtilities.getActDateTime().getTime() > lastSendTime + getOrLoadSendInterval()){
                // The timestamp is taken before the definition lookup, so a missing definition
                // still uses up the interval and nothing is sent.
                lastSendTime = DateUtilities.getActDateTime().getTime();

                ActionDefinition actionDefinition = ActionDefinitionBuilder.getInstance(context)
                        .getStaticActionDefinition(StaticActionDefinitionTypes.FmsRohDaten);
                if(actionDefinition == null)
                {
                    return;
                }
                Action action = actionDefinition.getAction(context);

                String sendData = data;

                // For example, "A\r\nB" becomes "AB", because every character from 0x00 to 0x1F is
                // removed. If replaceAll throws, the error is logged and the unstripped string is
                // sent.
                try
                {
                    // strip control characters
                    sendData = sendData.replaceAll("[\\x00-\\x1F]", "");
                }
                catch (Exception ex)
                {
                    LogEx.e(ex);
                }

                // The payload travels in the action's additional values under the key
                // "FmsRawData".
                action.additionalValues.put("FmsRawData", sendData);

                mainProcessingLogic.send(action);
            }
        }
    };

    /**
     * The interval is loaded once and cached. The definition's actionTimeout is compared against
     * millisecond timestamps, so it is treated as milliseconds, and later changes to it are not
     * picked up.
     */
    private long getOrLoadSendInterval(){
        if(this.sendIntervall == null){
            ActionDefinition  actionDefinition = ActionDefinitionBuilder.getInstance(context).getStaticActionDefinition(StaticActionDefinitionTypes.FmsRohDaten);
            if(actionDefinition != null){
                sendIntervall =  (long)actionDefinition.actionTimeout.intValue();
            } else {
                sendIntervall = DEFAULT_SEND_INTERVALL;
            }
        }
        return sendIntervall;
    }

    private Date getStartSendTime()
    {
        // When nothing has been stored yet, the current time is used, giving a window that starts
        // now.
        return DateUtilities.toDate(PrefsHelper.loadString(context, RawFmsDataMessageSender.FMS_SEND_RAW_VALUES_START_TIME,  DateUtilities.getActDateTimeString()));
    }

    private boolean isSendTimeOver()
    {
        // Compared against 300000 ms. For example, a string arriving 300000 ms or more after the
        // start time ends the window.
        long durationMs = DateUtilities.getDurationFromNowAsLong(startSendTime);
        return durationMs >= RawFmsDataMessageSender.FMS_SEND_RAW_VALUES_MAX_SEND_TIME;
    }

    private void setStartSendTime(Date itemDate)
    {
        PrefsHelper.saveString(context, RawFmsDataMessageSender.FMS_SEND_RAW_VALUES_START_TIME, DateUtilities.toString(itemDate));
    }

    @Override
    public boolean isEnabled()
    {
        return PrefsHelper.loadBooleanPref(context, "FMS_SEND_RAW_VALUES");
    }

    @Override
    public void start()
    {
        // The stored start time is read before it is overwritten with now. Through the preference
        // listener both are the same moment. A plain start() measures this run from the previously
        // stored time, while the next start() measures from now.
        startSendTime = getStartSendTime();
        if(isEnabled() && fmsManager != null)
        {
            PrefsHelper.saveString(context, RawFmsDataMessageSender.FMS_SEND_RAW_VALUES_START_TIME, DateUtilities.getActDateTimeString());
            fmsManager.registerRawFmsDataListener(rawFmsDataListener);
        }
    }

    @Override
    public void stop()
    {
        if(fmsManager != null)
        {
            // Persisting false switches the feature off, so isEnabled reports false until the
            // preference is set again.
            PrefsHelper.savePref(context, "FMS_SEND_RAW_VALUES", "false");
            fmsManager.unregisterRawFmsDataListener(rawFmsDataListener);
        }
    }

    @Override public void dispose()
    {

    }
}
