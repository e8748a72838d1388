/*
 * Reports a tour place's navigation arrival estimate as an event. For each place the base class
 * hands to checkPlace, it reads the current arrival estimate and the drive-and-rest-time estimate
 * from the shared INavigationInfoPublisher. If the arrival estimate matches the place, it builds
 * an event carrying arrival time, timestamp and distance and passes it to onEvent. Otherwise it
 * passes a plain place event to onEventFinished. The drive-and-rest-time delay is attached only
 * when that estimate points at the same destination, is up to date and has not reached its
 * forecast limit.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.tour.eta;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.service.event.generator.tour.AbstractTourBasedEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.info.TourEventInfo;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.navigation.ETAWithDriveAndRestTimes.ETAWithDriveAndRestTimesInfo;
import de.obvitix.mobile.android.spedionapp.util.navigation.INavigationInfoPublisher;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.round.RoundHelper;
import de.obvitix.mobile.navigation.base.destination.ETAInfo;

public class PlaceEtaEventGenerator extends AbstractTourBasedEventGenerator<PlaceEtaEventGeneratorConfig> {
	/**
	 * Source of both estimates. It is queried afresh on every checkPlace call, so nothing about
	 * earlier estimates is kept here.
	 */
	private INavigationInfoPublisher navigationInfoPublisher;

	public PlaceEtaEventGenerator(PlaceEtaEventGeneratorConfig config, ContextWrapper context,
			INavigationInfoPublisher navigationInfoPublisher) {
		super(config, context);
		this.navigationInfoPublisher = navigationInfoPublisher;
		LogEx.v("init");
	}

	@Override
	protected void checkPlace(Place place, TourMessage tour) {
		// With no arrival estimate at all, nothing is reported for the place, neither an event nor
		// a finish.
		ETAInfo etaInfo = navigationInfoPublisher.getCurrentETAInfo();
		ETAWithDriveAndRestTimesInfo etaWithDriveAndRestTimesInfo = navigationInfoPublisher
				.getCurrentETAWithDriveAndRestTimesInfo();

		if (etaInfo != null) {
			// A drive-and-rest-time estimate for some other destination would give the wrong
			// delay, so it is discarded here rather than passed on.
			if (etaWithDriveAndRestTimesInfo != null
					&& !etaWithDriveAndRestTimesInfo.hasSameDestinationLikeETAInfo(etaInfo))
				etaWithDriveAndRestTimesInfo = null;

			if (IsETAMatchingToPlace(place, etaInfo)) {
				LogEx.v("ETA Available for place " + place + " ETA "
						+ DateUtilities.toString(etaInfo.getArrivalTime()) + "|"
						+ etaInfo.getDistance() + "km");
				TourEventInfo eventInfo = getTourEvenInfo(place, tour, etaInfo,
						etaWithDriveAndRestTimesInfo);
				onEvent(eventInfo);
			} else {
				LogEx.v("No ETA Available for place " + place);
				TourEventInfo eventInfo = getSimpleTourEventInfo(place, tour);
				onEventFinished(eventInfo);
			}
		}
	}

	/**
	 * Extends the plain place event with values as strings. Times go through
	 * DateUtilities.toUTCZString and distance through RoundHelper.round with 3.
	 */
	protected TourEventInfo getTourEvenInfo(Place place, TourMessage tour, ETAInfo etaInfo,
			ETAWithDriveAndRestTimesInfo etaWithDriveAndRestTimesInfo) {
		TourEventInfo eventInfo = getSimpleTourEventInfo(place, tour);
		eventInfo.addAdditionalValue("PlaceEtaUtc",
				DateUtilities.toUTCZString(etaInfo.getArrivalTime()));
		eventInfo.addAdditionalValue("PlaceEtaTimestampUtc",
				DateUtilities.toUTCZString(etaInfo.getTimestamp()));
		eventInfo.addAdditionalValue("PlaceEtaDist",
				"" + RoundHelper.round(etaInfo.getDistance(), 3));

		// If any one of the three conditions fails, both Dart values are left out together, so
		// receivers see either both or neither.
		if (etaWithDriveAndRestTimesInfo != null && etaWithDriveAndRestTimesInfo.isUpToDate()
				&& !etaWithDriveAndRestTimesInfo.isForecastLimitReached()) {
			eventInfo.addAdditionalValue("PlaceEtaDartDelayInMs", ""
					+ etaWithDriveAndRestTimesInfo.getTotalDelay().getDuration());
			eventInfo.addAdditionalValue("PlaceEtaDartTimestampUtc",
					DateUtilities.toUTCZString(etaWithDriveAndRestTimesInfo.getTimestamp()));
		}
		return eventInfo;
	}

	@Override
	protected String getLogFileName() {
		return null;
	}
}
