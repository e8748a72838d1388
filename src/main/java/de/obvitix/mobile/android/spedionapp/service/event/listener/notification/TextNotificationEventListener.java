/*
 * Turns engine events into on-screen text notifications. onEvent starts NotificationActivity with
 * content built from the configured text, but only when the user is signed in and the driving rule
 * allows it. onEventFinished, onEventTimeout and onEventUpdate do not touch the activity directly:
 * they send stop or update bundles through the data-processing service's callbacks. All paths
 * build their content with toNotificationContent. start() creates the translator that getText
 * relies on, so it has to run before any event callback.
 */
package de.obvitix.mobile.android.spedionapp.service.event.listener.notification;

import android.content.ContextWrapper;
import android.content.Intent;

import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.StopNotificationActivityProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.UpdateNotificationActivityProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.XmlValueBaseFormater;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingServiceInterface;
import de.obvitix.mobile.android.spedionapp.service.event.info.IEventInfo;
import de.obvitix.mobile.android.spedionapp.service.event.listener.AbstractEventListener;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.ui.notification.NotificationActivity;
import de.obvitix.mobile.android.spedionapp.ui.notification.NotificationContent;
import de.obvitix.mobile.android.spedionapp.ui.notification.NotificationIntent;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class TextNotificationEventListener extends AbstractEventListener<TextNotificationEventListenerConfig> {

	private final ContextWrapper context;
	private final IDataProcessingServiceInterface dataProcessingServiceInterface;
	/**
	 * Assigned only in start(); it stays null until then.
	 */
	private LanguageTranslator languageTranslator;

	public TextNotificationEventListener(TextNotificationEventListenerConfig config, ContextWrapper context, IDataProcessingServiceInterface dataProcessingServiceInterface) {
		super(config);
		this.context = context;
		this.dataProcessingServiceInterface = dataProcessingServiceInterface;
	}

	/**
	 * Translates the configured text first, then turns each literal two-character backslash-n into
	 * a real line break, then formats the result against the event. For example, a translated
	 * "Stop\nNow" written with a backslash becomes "Stop", a line break, then "Now". Doing the
	 * replacement after translation means escapes coming from the translated text are converted as
	 * well.
	 */
	private String getText(IEventInfo eventInfo) {
		String text = XmlValueBaseFormater.format(eventInfo, languageTranslator.translate(getConfig().getText()).replace("\\n", "\n"), context);

		return text;
	}

	@Override
	public void onEvent(IEventInfo eventInfo) {
		// parseBoolean yields false for a missing pref or any value other than "true"
		// (case-insensitive), so an unset flag suppresses the popup.
		if (Boolean.parseBoolean(PrefsHelper.loadPref(ExtendedObvitixApplication.getAppContext(), "SIGNEDIN"))) {
			// isDriving() is only queried when popUpWhileDriving is false, because of
			// short-circuit evaluation.
			if (getConfig().isPopUpWhileDriving() || !dataProcessingServiceInterface.isDriving()) {
				NotificationContent content = toNotificationContent(eventInfo);

				NotificationIntent notificationIntent = new NotificationIntent();
				notificationIntent.setNotificationContent(content);

				// NEW_TASK is required to start an activity from a non-activity context.
				// SINGLE_TOP hands the intent to an existing top instance instead of stacking a
				// new one.
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				notificationIntent.setClass(context, NotificationActivity.class);

				context.startActivity(notificationIntent);

				try {
					// Blocks the calling thread for 250 ms after each start; an interruption is
					// only logged.
					Thread.sleep(250);
				} catch (InterruptedException e) {
					LogEx.e(e);
				}

			} else {
				LogEx.d("Did not start textnotification, driving");
			}
		} else {
			LogEx.d("Did not start textnotification, signed off");
		}
	}

	@Override
	public void onEventFinished(IEventInfo eventInfo) {
		// Content is rebuilt from the event, so the stop bundle carries the event's id and freshly
		// formatted text.
		StopNotificationActivityProcessBundle bundle = new StopNotificationActivityProcessBundle();
		bundle.setNotifcationContent(toNotificationContent(eventInfo));
		dataProcessingServiceInterface.sendProcessToCallbacks(bundle.buildBundle(), de.obvitix.mobile.android.spedionapp.model.data.DataType.NOTIFICATION);
		LogEx.v("On Event finsihed send " + eventInfo);
	}

	@Override
	public void onEventTimeout(IEventInfo eventInfo) {
		// A timeout is handled exactly like a normal finish.
		onEventFinished(eventInfo);
	}

	@Override
	public void onEventUpdate(IEventInfo eventInfo) {
		// Same path as onEventFinished, but sends an update bundle, so text changes reach the
		// activity without restarting it.
		UpdateNotificationActivityProcessBundle bundle = new UpdateNotificationActivityProcessBundle();
		bundle.setNotifcationContent(toNotificationContent(eventInfo));
		dataProcessingServiceInterface.sendProcessToCallbacks(bundle.buildBundle(), de.obvitix.mobile.android.spedionapp.model.data.DataType.NOTIFICATION);
	}

	@Override
	public void start() {
		languageTranslator = new LanguageTranslator(context);

	}

	/**
	 * Each call builds a new object from the config's presentation settings plus the event's id,
	 * formatted text and timeout.
	 */
	protected NotificationContent toNotificationContent(IEventInfo eventInfo) {
		NotificationContent notificationContent = new NotificationContent(getConfig(), context);
		notificationContent.setId(eventInfo.getId());
		notificationContent.setText(getText(eventInfo));
		notificationContent.setTimeout(eventInfo.getTimeout());
		return notificationContent;
	}
}
