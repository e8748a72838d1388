/*
 * Reports trailer-box data to the server on a repeating timer. onTrailerBoxDataReceived merges
 * each incoming reading into data and sets receivedStbData. Each time SendTrailerBoxEventRunnable
 * fires, it either sends the merged data as a TrailerMessage, or sends an end message once per
 * long silence, or sends nothing. After that it resets data and schedules itself again. start must
 * run first: it registers the listener and schedules the first run. stop unregisters the listener
 * and cancels the pending run.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox;

import android.content.Context;
import android.os.Handler;

import de.obvitix.mobile.android.spedionapp.model.data.Trailer;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.model.msg.trailer.TrailerMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.trailer.TrailerMessageFactory;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.database.TrailerBoxDatabaseHelper;
import de.obvitix.mobile.android.spedionapp.ui.trailer.TrailerManagementHelper;
import de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.trailerbox.TrailerBoxLogHelper;
import de.obvitix.mobile.android.spedionapp.util.database.CursorBasedList;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.timeout.SameThreadTimeoutHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.Date;

public class TrailerEventSender implements IServiceWorker, ITrailerBoxDataListener 
{
	/**
	 * Loaded from preferences with -1 as the default. isCurrentlyLongDataReceivePause compares it
	 * with the time since the last sent data.
	 */
	private long maxAllowedDurationWithoutReceivedData;
	
	private final Context context;
	
	private final TrailerBoxDatabaseHelper databaseHelper;
	/**
	 * Readings merged since the last timer run. The runnable replaces this with a fresh instance
	 * each time.
	 */
	private TrailerBoxData data = new TrailerBoxData();
	
	private boolean hasReceivedAnyDataSinceStart = false;
	private boolean isServerNotifiedOfLongPause = false;
	/**
	 * Cache of the last data sent. On first use it is filled from the newest database entry.
	 */
	private TrailerBoxData lastSentMessageData = null;
	
	private long reportingInterval;
	
	private SendTrailerBoxEventRunnable sendTrailerBoxEventRunnable = new SendTrailerBoxEventRunnable();
	
	private TrailerBoxServiceWorker serviceWorker;
	private SameThreadTimeoutHelper timeoutHelper;
	
	/**
	 * Volatile because the listener callback sets it and the timer runnable reads and clears it.
	 */
	private volatile boolean receivedStbData = false;
	
	public TrailerEventSender(TrailerBoxServiceWorker serviceWorker, Context context)
	{
		this.context = context;
		loadIntervalsFromPref();
		this.serviceWorker = serviceWorker;
		this.timeoutHelper = new SameThreadTimeoutHelper(new Handler());
		LogEx.v("init");
		this.databaseHelper = new TrailerBoxDatabaseHelper(context);
	}

	/**
	 * Returns true when no earlier message is known, when the MAC address differs from the last
	 * one sent, or when the last timestamp is missing or older than
	 * maxAllowedDurationWithoutReceivedData. A null currentMac skips the MAC comparison.
	 */
	private boolean isCurrentlyLongDataReceivePause(String currentMac)
	{
		CursorBasedList<TrailerBoxData> lastMsgList;
		
		if (lastSentMessageData == null)
		{
			lastMsgList = this.databaseHelper.queryEntries(1);
			if (lastMsgList != null)
			{
				lastSentMessageData = lastMsgList.getNext();
				lastMsgList.close();
			}
		}
		
		if (lastSentMessageData == null)
		{
			return true;
		}
		
		// different mac => last message longer ago
		if (currentMac != null && !currentMac.equals(lastSentMessageData.getMac()))
		{
			return true;
		}
		
		Long lastTstmp = lastSentMessageData.getTimestamp();
		return lastTstmp == null || DateUtilities.getDurationFromNowAsLong(new Date(lastTstmp)) > this.maxAllowedDurationWithoutReceivedData;
	}

	/**
	 * True only when the merged data's MAC address equals the tbBlueMAC of an attached trailer. A
	 * null MAC in data always gives false.
	 */
	private boolean isDataFromCurrentTrailer()
	{
		for (Trailer t : TrailerManagementHelper.getAttachedTrailer(context))
		{
			if (t.getTbBlueMAC() != null)
			{
				final String macCurrentlyOnlineTrailer = t.getTbBlueMAC();
				
				if (data.getMac() != null && data.getMac().equals(macCurrentlyOnlineTrailer))
				{
					return true;
				}
			}
		}
		
		return false;
	}

	private void loadIntervalsFromPref()
	{
		// Both settings default to -1. A reporting interval of 0 or less makes isEnabled return
		// false.
		this.reportingInterval = PrefsHelper.loadLongPref(this.context, "TRAILER_TELEMATICS_REPORTING_INTERVAL", -1L);		
		this.maxAllowedDurationWithoutReceivedData = PrefsHelper.loadLongPref(this.context, "TRAILER_TELEMATICS_ALLOWED_DURATION_WITHOUT_RECEIVED_DATA", -1L);
	}

	@Override
	public void onTrailerBoxDataReceived(TrailerBoxData data, TrailerBoxData prevData) 
	{
		receivedStbData = true;
		
		try 
		{
			// If the merge throws, the exception is logged and data keeps its previous value.
			this.data = this.data.mergeNewest(data);
		} 
		catch (Exception e) 
		{
			LogEx.e(e);
		}
	}

	@Override
	public void start() 
	{
		// reload in case that it has changed in the meantime
		loadIntervalsFromPref();
		
		TrailerBoxLogHelper.writeLog("TrailerEventSender started with interval "+this.reportingInterval);
		if (this.serviceWorker != null)
		{
			this.serviceWorker.registerListener(this);
		}
	
		this.timeoutHelper.init();
		// The first report runs one reportingInterval after start. Each run after that schedules
		// the next one.
		this.timeoutHelper.setTimeout(this.reportingInterval, sendTrailerBoxEventRunnable);
		LogEx.v("start: " + this.serviceWorker);
		LogEx.v("interval: " + this.reportingInterval);
	}

	@Override
	public void stop() 
	{
		if (this.serviceWorker != null)
		{
			this.serviceWorker.removeListener(this);
		}
		// Only cancels the timer. The data accumulated so far is kept.
		this.timeoutHelper.stopTimeout(sendTrailerBoxEventRunnable);
	}

	@Override
	public void dispose() 
	{
		
	}

	@Override
	public boolean isEnabled() 
	{
		return this.serviceWorker != null && this.reportingInterval > 0;
	}
	
	/**
	 * Timer task, run every reportingInterval. Example: data from the attached trailer arrives
	 * after a silence longer than the limit, so a begin message and then the data message are
	 * sent. Later no data arrives and the last message gets older than the limit, so one end
	 * message is sent.
	 */
	private class SendTrailerBoxEventRunnable implements Runnable
	{ 
		@Override
		public void run()
		{ 

			if (receivedStbData)
			{
				if (!isDataFromCurrentTrailer())
				{
					LogEx.v("Data is not from current trailer => dismiss");
				}
				else
				{
					LogEx.v("sending trailer message");
					// A begin message goes before the data message whenever the last sent data is
					// too old or came from another MAC address.
					if (isCurrentlyLongDataReceivePause(data.getMac()))
					{
						LogEx.i("send Trailer Box Data begin message");
						Action action = TrailerMessageFactory.createTrailerBoxDataBeginMessage(context);
						serviceWorker.getMainProcessingLogic().send(action);
					}
					
					TrailerMessage msg = TrailerMessageFactory.createMessage(data, TrailerMessageFactory.loadTrailerMessageFormNumber(context));
					serviceWorker.getMainProcessingLogic().send(msg);
					// Keeps a reference to this object. The reset below swaps the field to a new
					// instance, so this object is not emptied.
					lastSentMessageData = data;
					isServerNotifiedOfLongPause = false;
					hasReceivedAnyDataSinceStart = true;
				}
			}
			else if (!isServerNotifiedOfLongPause && hasReceivedAnyDataSinceStart && isCurrentlyLongDataReceivePause(null))
			{
				LogEx.i("send Trailer Box Data end message");
				Action action = TrailerMessageFactory.createTrailerBoxDataEndMessage(context);
				serviceWorker.getMainProcessingLogic().send(action);
				isServerNotifiedOfLongPause = true;
			}
			else
			{
				LogEx.v("no trailer data received => no message sent");
			}
			
			// Rescheduling happens in every branch, so reports continue until stop is called. The
			// flag is cleared last.
			data = new TrailerBoxData();
			timeoutHelper.setTimeout(reportingInterval, this);
			
			receivedStbData = false;
		} 
	};	  
}
