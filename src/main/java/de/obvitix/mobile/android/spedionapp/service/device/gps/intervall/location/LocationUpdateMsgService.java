/*
 * Sends a location update message each time the inherited timespan timer fires, as long as the
 * enabled preference is set. The interval is read from preferences once and cached until dispose.
 * The instance listens to the main processing logic and calls reset whenever a message is saved in
 * the outgoing queue.
 */
package de.obvitix.mobile.android.spedionapp.service.device.gps.intervall.location;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm.LocationUpdateMsgAlarmRecieverService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogicListener;
import de.obvitix.mobile.android.spedionapp.service.device.gps.intervall.AbstractIntervalGenerator;
import de.obvitix.mobile.android.spedionapp.service.device.gps.intervall.AbstractTimespanIntervalGenerator;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class LocationUpdateMsgService extends AbstractTimespanIntervalGenerator implements IMainProcessingLogicListener {
	
	private ContextWrapper context;
	private IMainProcessingLogic mainProcessingLogic;
	
	/**
	 * Cached interval; null means not yet loaded or cleared by dispose.
	 */
	private Integer interval;

	public LocationUpdateMsgService(IMainProcessingLogic mainProcessingLogic, ContextWrapper context) {
		this.mainProcessingLogic = mainProcessingLogic;
		this.context = context;
		// The listener is only added if the service is enabled at construction time; enabling it
		// later does not add it.
		if(this.isEnabled())
			this.mainProcessingLogic.addListener(this);
	}

	public void dispose() {
		// Clearing the cache makes the next getTimerIntervall call read the preference again.
		this.interval = null;
		this.mainProcessingLogic.removeListener(this);
		super.dispose();
	}
	
	@Override
	protected int getTimerIntervall() {
		if(this.interval == null)
			this.interval = PrefsHelper.loadIntPref(this.context, "LOCATION_UPDATE_SERVICE_INTERVAL");
		
		// Auto-unboxing to int.
		return this.interval;
	}

	@Override
	public boolean isEnabled() {
		return PrefsHelper.loadBooleanPref(this.context, "LOCATION_UPDATE_SERVICE_ENABLED");
	}

	public void onMessageSavedInOutgoingQueue() {
		LogEx.v("Saved Msg in Queue -> Reset");
		// Calls the inherited reset after each saved outgoing message.
		this.reset();
	}

	@Override
	protected void process() {
		LogEx.v("Alarm happend -> Send Postion update");
		Action msg = ActionDefinitionBuilder.getAction(StaticActionDefinitionTypes.LocationUpdateMessage, this.context);
		this.mainProcessingLogic.send(msg);
	}

	@Override
	protected int getAlarmID() {
		return AbstractIntervalGenerator.LocationUpdateMsgService;
	}

	@Override
	protected Class<?> getGenaratorClass() {
		return LocationUpdateMsgAlarmRecieverService.class;
	}
}
