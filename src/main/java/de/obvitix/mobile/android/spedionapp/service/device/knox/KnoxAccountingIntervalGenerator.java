/*
 * Sends Knox usage messages on a daily alarm, through a UsageMessageGenerator built with a
 * stored-timestamp preference key, a form code and a five-day minimum gap between messages. start
 * queues one send 10 seconds later on this object's Handler and then starts the base timer. Each
 * timer tick runs process, which sends only if a message is due and then releases CPU lock 116.
 */
package de.obvitix.mobile.android.spedionapp.service.device.knox;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.text.format.DateUtils;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm.KnoxAccountingAlarmReceiverService;
import de.obvitix.mobile.android.spedionapp.service.device.gps.intervall.AbstractIntervalGenerator;
import de.obvitix.mobile.android.spedionapp.service.device.gps.intervall.AbstractTimespanIntervalGenerator;
import de.obvitix.mobile.android.spedionapp.util.date.UsageMessageGenerator;
import de.obvitix.mobile.android.spedionapp.util.power.PowerManagerHelper;

import java.util.Date;

public class KnoxAccountingIntervalGenerator extends AbstractTimespanIntervalGenerator {

    private static final int FORM_CODE_KNOX_USAGE = 2100;
    /**
     * Five days in milliseconds: 5 * 24 * 60 * 60 * 1000 = 432,000,000, which still fits in an
     * int.
     */
    private static final int MESSAGES_INTERVAL = 5 * 24 * 60 * 60 * 1000;


    private final Context context;
    private UsageMessageGenerator usageMessageGenerator;
	private Handler handler = new Handler();

	public KnoxAccountingIntervalGenerator(KnoxServiceWorker parent, ContextWrapper context) {

        super();
        this.context = context;
        usageMessageGenerator = new UsageMessageGenerator("KNOX_USAGE_MESSAGE_LAST_TIMESTAMP", FORM_CODE_KNOX_USAGE, MESSAGES_INTERVAL, context,
                    parent.getMainProcessingLogic());
	}

	/**
	 * Applies the same five-day gap as the instance generator, so callers get the same answer
	 * without building an instance.
	 */
	public static boolean isTimeToSendUsageMessage(String prefKey, Date timestamp)
	{
        return UsageMessageGenerator.Companion.isTimeToSendUsageMessage(prefKey, timestamp, MESSAGES_INTERVAL);
	}

	@Override
	protected void process() {
		try {
            sendKnoxUsageMessagesIfNeeded();
		} finally {
			// The finally releases the lock even when sending throws.
			PowerManagerHelper.releaseCPULock(getContext(), 116);
		}
	}

    public void sendKnoxUsageMessagesIfNeeded() {
        usageMessageGenerator.sendUsageMessagesIfNeeded();
    }

    @Override
	public void start() {
        // This first check runs 10 seconds after start, without waiting for the first 24-hour
        // tick.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                sendKnoxUsageMessagesIfNeeded();
            }
        }, 10000);
        super.start();
    }

	@Override
	public boolean isEnabled() {
		return true;
	}

	private Context getContext() {
		return context;
	}
	
	@Override
	protected int getAlarmID() {
		return AbstractIntervalGenerator.KnoxAccountingMsgService;
	}

    @Override
    protected Class<?> getGenaratorClass() {
        return KnoxAccountingAlarmReceiverService.class;
    }

    @Override
    protected int getTimerIntervall() {
        // 24 hours is 86,400,000 ms, so the int cast does not overflow.
        return (int) (24 * DateUtils.HOUR_IN_MILLIS);
    }

}
