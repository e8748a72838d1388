/*
 * Turns tour notification configs and storno results into NotificationContent and delivers it to
 * the driver. Delivery publishes the content to the service's callbacks as a process bundle and
 * starts NotificationActivity, but only if the TOUR_MODUL_ENABLED pref is true at the moment of
 * sending. While the driver is driving, a notification not allowed to pop up is posted to a
 * Handler and sent 60 seconds later, without checking driving again. Storno texts are built from
 * the storno messages and the stored tour before the storno; config texts have their tour
 * variables filled in by the XML value formatter.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.UpdateNotificationActivityProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourState;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourXmlAttributeSelector;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.XmlValueBaseFormater;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.event.listener.notification.TextNotificationEventListenerConfig;
import de.obvitix.mobile.android.spedionapp.ui.notification.NotificationActivity;
import de.obvitix.mobile.android.spedionapp.ui.notification.NotificationContent;
import de.obvitix.mobile.android.spedionapp.ui.notification.NotificationIntent;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;

import java.util.List;

/**
 * translates notification configs into the right notification contents, which then gets send to the user
 */
public class TourNotificationSender {

	/**
	 * time to wait, before new (postponed) notifications will get send, if the driver is driving
	 */
	private static final long NOTIFICATION_DELAY_WHILE_DRIVING = 60 * 1000; //60 Seconds

	/**
	 * Postpones notifications while the driver is driving
	 */
	private final Handler delayNotificationHandler = new Handler();

	/**
	 * Package-level entry used by the delayed runnable; it only forwards to sendNotification.
	 */
	static void dispatchNotification(NotificationContent notificationContent, DataProcessingService dataProcessingService) {
		sendNotification(notificationContent, dataProcessingService);
	}

	private static void sendNotification(NotificationContent notificationContent, DataProcessingService dataProcessingService) {
		// The module pref is read here at delivery time, so content delayed while driving is
		// dropped if the module was disabled in the meantime.
		if (PrefsHelper.loadBooleanPref(dataProcessingService, "TOUR_MODUL_ENABLED")) {
			UpdateNotificationActivityProcessBundle processBundle = new UpdateNotificationActivityProcessBundle();
			processBundle.setNotifcationContent(notificationContent);
			// Callbacks receive the content first, and then the activity is started with it.
			dataProcessingService.sendProcessToCallbacks(processBundle.buildBundle(), DataType.NOTIFICATION);

			NotificationIntent intent = new NotificationIntent();
			intent.setNotificationContent(notificationContent);

			// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
			// FLAG_ACTIVITY_SINGLE_TOP hands the intent to an instance already on top instead of
			// creating another.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.setClass(dataProcessingService, NotificationActivity.class);

			dataProcessingService.startActivity(intent);
		}
	}

	private void sendOrDelayNotification(NotificationContent notificationContent, boolean showAtAnyTime, DataProcessingService dataProcessingService) {
		// Sent at once when the caller allows it while driving or when the driver is not driving.
		if (showAtAnyTime || !dataProcessingService.isDriving()) {
			sendNotification(notificationContent, dataProcessingService);
			return;
		}

		// Otherwise each call posts its own delayed runnable. The Handler, created with the
		// no-argument constructor, runs it on the looper of the thread that constructed this
		// sender.
		delayNotificationHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dispatchNotification(notificationContent, dataProcessingService);
			}
		}, NOTIFICATION_DELAY_WHILE_DRIVING);
	}

	/**
	 * Base content for a message: its ID comes from the message ID, and it is cancelable, with
	 * timeout 0 and text size 25.
	 */
	protected static NotificationContent toNotificationContent(AbstractMessage message) {
		NotificationContent notificationContent = new NotificationContent();
		notificationContent.setId("" + message.getID());

		notificationContent.setCancelable(true);
		notificationContent.setTimeout(0);
		notificationContent.setTextSize(25f);
		return notificationContent;
	}

	/**
	 * Builds one of two layouts. For a partial storno, the title is followed by each affected
	 * place of completeStornoMsg, described from the stored tour. For a finished storno, the
	 * complete-storno title is followed by every place of the stored tour.
	 */
	private static NotificationContent toStornoNotificationContent(TourMessage stornoMessage, TourMessage completeStornoMsg, TourMessage storedTourBeforeStorno,
			ContextWrapper context) {
		NotificationContent notificationContent = toNotificationContent(stornoMessage);
		StringBuilder builder = new StringBuilder();
		String format = null;
		if (!stornoMessage.isFinished()) {
			format = context.getString(R.string.tour_storno_notification_title);
			builder.append(MessageFormatWithQuoteEscaping.format(format, stornoMessage.number));

			List<Place> placeList = completeStornoMsg.placeList;
			if (placeList != null) {
				for (Place place : placeList) {
					// Index, name and location come from the stored tour, so each place in the
					// storno message must exist there under the same ID.
					Place localPlace = storedTourBeforeStorno.getPlaceByID(place.ID);
					format = context.getString(R.string.tour_storno_notification_place_info);

					String placeString = MessageFormatWithQuoteEscaping.format(format, localPlace.getIndex(), localPlace.NAME, localPlace.getNationZipAndCity());
					boolean placeNameAlreadyInStringbuilder = false;

					List<Order> orderList = place.orderList;
					// With orders, only orders in STORNO_OK are listed, each under a single place
					// line. For example, orders A (STORNO_OK), B (other state) and C (STORNO_OK)
					// give the place line, then A and C. A place with no orders is listed only if
					// the place itself is STORNO_OK.
					if (orderList != null && orderList.size() > 0) {

						for (Order order : place.orderList) {
							if (order.getState().intValue() == TourState.STORNO_OK) {
								format = context.getString(R.string.tour_storno_notification_order_info);
								// append the place only once, before its first cancelled order
								if (!placeNameAlreadyInStringbuilder) {
									builder.append(placeString);
									placeNameAlreadyInStringbuilder = true;
								}

								String orderString = MessageFormatWithQuoteEscaping.format(format, order.getID(), order.AMOUNT, order.PACKAGE, order.CONTENT);
								builder.append(orderString);
							}
						}
					} else {
						if (place.getState().intValue() == TourState.STORNO_OK) {
							// place is now fully stornoed
							builder.append(placeString);
						}
					}
				}
			}
		} else {

			// A finished storno lists all stored places, whatever their state.
			format = context.getString(R.string.tour_storno_notification_title_complete_storno);
			builder.append(MessageFormatWithQuoteEscaping.format(format, stornoMessage.number));

			List<Place> placeList = storedTourBeforeStorno.placeList;
			if (placeList != null) {
				for (Place place : placeList) {
					format = context.getString(R.string.tour_storno_notification_place_info);

					String placeString = MessageFormatWithQuoteEscaping.format(format, place.getIndex(), place.NAME, place.getNationZipAndCity());
					builder.append(placeString);
				}
			}
		}
		notificationContent.setText(builder.toString());

		notificationContent.setIcon("ic_tour");
		return notificationContent;
	}

	/**
	 * The selector is built from the updated tour alone, and its values fill the variables in the
	 * config text.
	 */
	private static String translateAndReplaceTourVariables(TourMessage tourAfterUpdate, String text, ContextWrapper context) {
		return XmlValueBaseFormater.format(new TourXmlAttributeSelector(null, null, tourAfterUpdate), text, context);
	}

	/**
	 * Does nothing when there is no config or the module is disabled. Any exception while building
	 * or sending is logged and swallowed.
	 */
	public void sendTourNotification(TourMessage tourAfterUpdate, DataProcessingService dataProcessingService, TextNotificationEventListenerConfig notificationConfig) {
		if (notificationConfig != null && PrefsHelper.loadBooleanPref(dataProcessingService, "TOUR_MODUL_ENABLED")) {
			try {
				NotificationContent notificationContent = new NotificationContent(notificationConfig, dataProcessingService);
				notificationContent.setText(translateAndReplaceTourVariables(tourAfterUpdate, notificationConfig.getText(), dataProcessingService));

				// Setting the ID to the tour ID means notifications for the same tour share one
				// ID.
				notificationContent.setId("" + tourAfterUpdate.getID());

				// isPopUpWhileDriving decides whether the driving delay is skipped.
				sendOrDelayNotification(notificationContent, notificationConfig.isPopUpWhileDriving(), dataProcessingService);

			} catch (Exception e) {
				LogEx.e(e);
			}
		}
	}

	/**
	 * sends a storno notification corresponding to the stornovalues of the different elements
	 * 
	 * @param stornoMessage
	 *            value where we see if only loading place(s) or the whole tour is stornoed
	 * @param completeStornoMessage
	 *            value where we see which order(s) or loading place(s) are stornoed
	 * @param storedTourBeforeStorno
	 *            stored tour before the storno, used for the place details
	 */
	public void sendTourStornoNotification(TourMessage stornoMessage, TourMessage completeStornoMessage, TourMessage storedTourBeforeStorno, DataProcessingService dataProcessingService) {
		// Unlike sendTourNotification, there is no config or pref check before building, so the
		// content is always built and the module pref is only checked at delivery.
		// TOUR_SHOW_STORNO_NOTIFICATION_WHILE_DRIVING decides whether the driving delay is
		// skipped.
		NotificationContent notificationContent = toStornoNotificationContent(stornoMessage, completeStornoMessage, storedTourBeforeStorno, dataProcessingService);

		sendOrDelayNotification(notificationContent, PrefsHelper.loadBooleanPref(dataProcessingService, "TOUR_SHOW_STORNO_NOTIFICATION_WHILE_DRIVING"), dataProcessingService);
	}
}
