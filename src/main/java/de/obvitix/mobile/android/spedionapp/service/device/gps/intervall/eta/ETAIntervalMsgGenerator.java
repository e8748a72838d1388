/*
 * Periodically sends a navigation ETA update message through the main processing logic while ETA
 * is enabled on the navigation starter service and a positive timespan is stored in preferences.
 * The inherited timespan machinery calls getTimerIntervall, isEnabled and process, and uses
 * getAlarmID and getGenaratorClass to tie the alarm to its receiver. A listener registered in the
 * constructor calls start again whenever the timespan preference changes. If no current ETA info
 * exists when the timer fires, nothing is sent and a CPU lock is released instead.
 */
package de.obvitix.mobile.android.spedionapp.service.device.gps.intervall.eta;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm.ETAUpdateMsgIntervalAlarmRecieverService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.device.gps.intervall.AbstractIntervalGenerator;
import de.obvitix.mobile.android.spedionapp.service.device.gps.intervall.AbstractTimespanIntervalGenerator;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.navigation.NavigationStarterService;
import de.obvitix.mobile.android.spedionapp.util.power.PowerManagerHelper;
import de.obvitix.mobile.android.spedionapp.util.prefs.IPrefChangeListener;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsChangeManager;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class ETAIntervalMsgGenerator extends AbstractTimespanIntervalGenerator {

	private NavigationStarterService navigationStarterService = null;

	private IMainProcessingLogic mainProcessingLogic;

	private ContextWrapper context;

	/**
	 * Registers the preference listener at construction, so changes to the timespan are observed
	 * for as long as this generator is in use.
	 */
	public ETAIntervalMsgGenerator(IMainProcessingLogic mainProcessingLogic, NavigationStarterService navigationStarterService, ContextWrapper context) {
		this.mainProcessingLogic = mainProcessingLogic;
		this.navigationStarterService = navigationStarterService;
		this.context = context;
		PrefsChangeManager.getInstance().registerListener("NAVIGATION_ETA_INTERVALL_MSG_TIMESPAN", prefChangeListener);
	}

	@Override
	protected int getTimerIntervall() {
		// Parses the stored preference string on every call, so a non-numeric or missing value
		// throws NumberFormatException rather than yielding a default.
		return new Integer(PrefsHelper.loadPref(DataProcessingService.getDataprocessingContextWrapper(), "NAVIGATION_ETA_INTERVALL_MSG_TIMESPAN"));
	}

	private IPrefChangeListener prefChangeListener = new IPrefChangeListener() {

		@Override
		public void onPrefChange(String key, String value) {
			// Calls the inherited start again so the timer picks up the newly stored timespan
			// value.
			start();
		}
	};

	@Override
	public boolean isEnabled() {
		// Short-circuits, so the preference is only parsed when the service exists and ETA is
		// enabled; a timespan of "0" or below disables the generator.
		return navigationStarterService != null && navigationStarterService.isETAenabled() && getTimerIntervall() > 0;
	}

	@Override
	protected void process() {
		try {
			LogEx.w("Process ETA update");
			// fetch the latest ETA Data
			if (navigationStarterService != null && navigationStarterService.getCurrentETAInfo() != null) {
				mainProcessingLogic.send(ActionDefinitionBuilder.getInstance(context).getStaticActionDefinition(StaticActionDefinitionTypes.NavigationETAUpdate).getAction(this.context));
			} else {
				// Without current ETA info, no message is built and the CPU lock with id 111 is
				// released instead.
				PowerManagerHelper.releaseCPULock(DataProcessingService.getDataprocessingContextWrapper(), 111);
			}
		} catch (Exception e) {
			// Any failure while building or sending is only logged, so it never reaches the timer
			// that called process.
			LogEx.e("Exception", e);
		}
	}

	@Override
	protected int getAlarmID() {
		return AbstractIntervalGenerator.ETAIntervalMsgGenerator;
	}

	@Override
	protected Class<?> getGenaratorClass() {
		return ETAUpdateMsgIntervalAlarmRecieverService.class;
	}
}
