/*
 * Scans stored tours for places that pass state, workflow, matching and time-window filters, and
 * hands each such place to a subclass's checkPlace, with helpers for event info, air distance, ETA
 * matching and geocoding. notifyByTrigger starts a pass only while the SIGNEDIN preference is
 * true. checkTours then reads every TourMessage from tour storage through getTours and catches any
 * exception, so a failure is logged and also ends the rest of that pass. Subclasses supply
 * checkPlace and getLogFileName. geocodePlaceOnDemand changes the place in memory and writes the
 * whole tour back to storage.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.tour;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.base.util.log.ILogger;
import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.XmlValueBaseFormater;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataSource;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataStorageManager;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.exceptions.MsgNotInDataStorageException;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.exceptions.TourVersionDowngradeException;
import de.obvitix.mobile.android.spedionapp.service.device.gps.GpsPositionCache;
import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractTimerBasedEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.info.DefaultEventInfo;
import de.obvitix.mobile.android.spedionapp.service.event.info.TourEventInfo;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.navigation.geocoding.TourGeocoder;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Stopwatch;
import de.obvitix.mobile.navigation.base.destination.ETAInfo;
import de.obvitix.mobile.navigation.base.destination.ParcelableNavigationDestination;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public abstract class AbstractTourBasedEventGenerator<T extends AbstractPlaceTimerBasedEventGeneratorConfig>
		extends AbstractTimerBasedEventGenerator<T> {

	protected final ContextWrapper context;
	private final TourGeocoder tourGeocoder;

	public AbstractTourBasedEventGenerator(T config,
			ContextWrapper contextWrapper) {
		super(config);
		context = contextWrapper;
		// Created once per generator and reused for every on-demand geocoding call.
		tourGeocoder = new TourGeocoder(contextWrapper);
	}

	/**
	 * All four checks must pass, and the && chain skips the later checks, including the
	 * place-matching call, once one fails. With verbose logging every check runs a second time, so
	 * the logged values come from a second evaluation, and the time window uses a fresh current
	 * time.
	 */
	private boolean isActiveForPlace(TourMessage tour, Place place) {

		boolean order = false;

		if (isStateOk(place) && isWorkflowOk(place) && isPlaceMatchingOk(place)
				&& isTimeWindowOk(place)) {
			order = true;
		}

		if (getConfig().isVerboseLoggingEnabled()) {

			boolean isStateOk = isStateOk(place);
			boolean isWFOk = isWorkflowOk(place);
			boolean isPlaceMatch = isPlaceMatchingOk(place);
			boolean isTimeWindowOk = isTimeWindowOk(place);

			writeLog(getClass().getSimpleName()
					+ " isActiveForPlace: Tour=" + tour.getID() + "|Place="
					+ place.getID() + " - " + place.NAME + "|isActive="
					+ order + "|isStateOk=" + isStateOk
					+ "|isWorkflowOk=" + isWFOk + "|isPlaceMatchingOk="
					+ isPlaceMatch + "|isTimeWindowOk="
					+ isTimeWindowOk);

		}

		return order;

	}

	/**
	 * Matches in one of two ways: the ETA destination description equals the string form of a
	 * ParcelableNavigationDestination built from the place, or the destination coordinates lie
	 * under 1000 m from the place's own or geocoded location. For example, 999.9 m counts as a
	 * match, but 1000.0 m does not.
	 */
	private boolean isETAForPlace(ETAInfo etaInfo, Place place) {

		if (etaInfo.getDestination() != null
				&& etaInfo.getDestination().getDestinationDescription() != null
				&& etaInfo
						.getDestination()
						.getDestinationDescription()
						.equals(new ParcelableNavigationDestination(place)
								.toString())) {
			LogEx.v("isETAForPlace desc equal - " + place);
			return true;
		}

		if (etaInfo.getDestination() != null
				&& place.hasNormalOrGeocodedLocation()) {

			double distInMeter = place.getNormalOrGeocodedLocation()
					.distanceBetweenInMeter(
							etaInfo.getDestination().getLatitude(),
							etaInfo.getDestination().getLongitude());

			if (distInMeter < 1000.0) {

				LogEx.v("isETAForPlace loc equal - " + place.hasLocation()
						+ " - " + place);

				return true;
			}

		}

		LogEx.v("isETAForPlace not equal - " + place.hasLocation() + " - "
				+ place);
		return false;

	}

	private boolean isPlaceMatchingOk(Place place) {

		if (getConfig().getPlaceMatching() == null) {
			return true;
		} else {

			return getConfig().getPlaceMatching().isMatch(place, null, context);
		}

	}

	/**
	 * Accepts STATUS in [startState, endState); if endState is not above startState, no place
	 * passes.
	 */
	private boolean isStateOk(Place place) {

		if (place.STATUS < getConfig().getStartState()
				|| place.STATUS >= getConfig().getEndState()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Example: a begin time of 10:00 with a limit of 1800 seconds rejects the place before 09:30,
	 * and an end time of 12:00 with 600 seconds accepts it up to and including 12:10. A missing
	 * time or limit disables that side. Multiplying by 1000L does the arithmetic in long, so large
	 * second values do not overflow int.
	 */
	private boolean isTimeWindowOk(Place place) {

		Long nowInMillis = DateUtilities.getActDateTime().getTime();

		Date timeAS = place.getBegin();

		if (timeAS != null
				&& getConfig().getMaxDurationUntilPlaceBeginInSeconds() != null) {
			Long timeASInMillis = timeAS.getTime();
			if (nowInMillis < timeASInMillis
					- getConfig().getMaxDurationUntilPlaceBeginInSeconds()
					* 1000L) {
				return false;
			}
		}

		Date timeEND = place.getEnd();

		if (timeEND == null
				|| getConfig().getMaxDurationAfterPlaceEndInSeconds() == null) {
			return true;
		} else {
			Long timeENDInMillis = timeEND.getTime();

			if (nowInMillis <= timeENDInMillis
					+ getConfig().getMaxDurationAfterPlaceEndInSeconds()
					* 1000L) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Applies the same rule as isTimeWindowOk, but with limits the caller passes already in
	 * milliseconds, so it needs no generator config.
	 */
	public static boolean isWithinTimeRestrictions(Place place,
			Long maxDurationUntilPlaceBeginInMillis,
			Long maxDurationAfterPlaceEndInMillis) {

		Long nowInMillis = DateUtilities.getActDateTime().getTime();

		Date timeAS = place.getBegin();

		if (timeAS != null && maxDurationUntilPlaceBeginInMillis != null) {
			Long timeASInMillis = timeAS.getTime();
			if (nowInMillis < timeASInMillis
					- maxDurationUntilPlaceBeginInMillis) {
				return false;
			}
		}

		Date timeEND = place.getEnd();

		if (timeEND == null || maxDurationAfterPlaceEndInMillis == null) {
			return true;
		} else {
			Long timeENDInMillis = timeEND.getTime();

			if (nowInMillis <= timeENDInMillis
					+ maxDurationAfterPlaceEndInMillis) {
				return true;
			}
		}

		return false;
	}

	/**
	 * A null config value disables its condition, so with both settings null every place passes.
	 */
	private boolean isWorkflowOk(Place place) {

		if ((getConfig().getOnWorkflow() == null || ((getConfig()
				.getOnWorkflow() != null && getConfig().getOnWorkflow().equals(
				place.workflowName))))
				&& (getConfig().getOnPlaceWorkflowNames() == null || (place
						.workflowName != null && getConfig()
						.getOnPlaceWorkflowNames().contains(
								place.workflowName)))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Compares the ETA with the place only when DateUtilities reports its timestamp as newer than
	 * 2 minutes (2*60*1000 = 120000 ms). A null ETA or a null timestamp yields false.
	 */
	protected boolean IsETAMatchingToPlace(Place place, ETAInfo etaInfo) {

		if (etaInfo != null
				&& etaInfo.getTimestamp() != null
				&& DateUtilities
						.isNewerThan(etaInfo.getTimestamp(), 2 * 60 * 1000)) {

			return isETAForPlace(etaInfo, place);

		}

		return false;
	}

	/**
	 * TourNR is always added. Configured tour and place attributes are added only when their
	 * looked-up value is non-null, and the value is stored through toString.
	 */
	protected void addPlaceAndTourInfoToEvent(Place place, TourMessage tour,
			DefaultEventInfo defaultEventInfo) {

		defaultEventInfo.addAdditionalValue("TourNR", tour.number);

		if (getConfig().getTourAdditionalToInclude() != null) {

			for (String attrName : getConfig().getTourAdditionalToInclude()) {

				Object attrValue = tour
						.getValueByXmlAttributeName(attrName, context);
				if (attrValue != null) {
					defaultEventInfo.addAdditionalValue(attrName, attrValue.toString());
				}
			}
		}

		if (place != null) {

			defaultEventInfo.addAdditionalValue("PlaceName", place.NAME);
			defaultEventInfo.addAdditionalValue("PlaceStreet", place.getStreet());
			defaultEventInfo.addAdditionalValue("PlaceCity", place.getCity());
			defaultEventInfo.addAdditionalValue("PlaceZIP", place.getZIP());
			defaultEventInfo.addAdditionalValue("PlaceNation", place.getNation());

			if (getConfig().getPlaceAdditionalToInclude() != null) {

				for (String attrName : getConfig()
						.getPlaceAdditionalToInclude()) {

					Object attrValue = place.getValueByXmlAttributeName(
							attrName, context);
					if (attrValue != null) {
						defaultEventInfo
								.addAdditionalValue(attrName, attrValue.toString());
					}
				}
			}

			if (place.hasLocation()) {
				defaultEventInfo.addAdditionalValue("PlaceLat", place.LAT);
				defaultEventInfo.addAdditionalValue("PlaceLng", place.LON);
				defaultEventInfo.addAdditionalValue("PlaceGeopositionType",
						"ViaTour");
			} else {
				// Without a tour location, the geocoded values are used even if geocoding has not
				// produced one; the "" + concatenation turns them into text.
				defaultEventInfo.addAdditionalValue("PlaceLat",
						"" + place.getLatitudeGeocoded());
				defaultEventInfo.addAdditionalValue("PlaceLng",
						"" + place.getLongitudeGeocoded());
				defaultEventInfo.addAdditionalValue("PlaceGeopositionType",
						"ViaGeocoder");
			}

			if (place.hasOrders()) {
				String formatString = getConfig().getOrderInfoFormat();
				if (formatString != null && !formatString.equals("")) {
					StringBuilder orderInfo = new StringBuilder();

					// Formatted order texts are appended in orderList order with no separator
					// between them.
					for (Order order : place.orderList) {
						orderInfo.append(XmlValueBaseFormater.format(order,
								formatString, context));
					}

					defaultEventInfo.addAdditionalValue("OrderInfo",
							orderInfo.toString());
				}
			}

		}

	}

	/**
	 * airDistance is in kilometres when hasGPSFix is true, and -1 when there is no fix. As a
	 * non-static inner class, each instance is bound to a generator.
	 */
	public class AirDistCalcResult {
		AirDistCalcResult(double airDistance, boolean hasGPSFix) {
			this.hasGPSFix = hasGPSFix;
			this.airDistance = airDistance;
		}

		public boolean hasGPSFix;
		public double airDistance;
	};

	/**
	 * Returns null when the place has neither an own nor a geocoded location, or when no position
	 * is cached. A cached position without a GPS fix gives (-1, false). Otherwise the distance in
	 * metres is divided by 1000, so 2500 m gives 2.5.
	 */
	protected AirDistCalcResult calcAirDistToPlace(Place place) {

		SerializableLocation lastPosition = GpsPositionCache.getInstance()
				.getLastPosition();

		if (place.hasNormalOrGeocodedLocation() && lastPosition != null) {

			if (lastPosition.isLocationWithGpsFix()) {

				double airDistance = lastPosition
						.distanceBetweenInMeter(place
								.getNormalOrGeocodedLocation()) / 1000.0;
				return new AirDistCalcResult(airDistance, true);

			} else {
				return new AirDistCalcResult(-1, false);
			}
		}

		return null;
	}

	protected void checkTours() {
		try {

			for (TourMessage tour : getTours()) {

				if (tour.placeList != null) {

					for (Place place : tour.placeList) {

						if (isActiveForPlace(tour, place)) {
							checkPlace(place, tour);
						}
					}
				}
			}

		} catch (Exception ex) {
			LogEx.e(ex);
		}
	}

	abstract protected void checkPlace(Place place, TourMessage tour);

	abstract protected String getLogFileName();

	/**
	 * Runs only when the place lacks both kinds of location and geocoding is enabled in the
	 * config; the geocoder's log lines go through writeLog. The tour is then updated in storage
	 * with source DATAPROCESSINGSERVICE whether or not a location was found, and storage errors
	 * are logged, not rethrown.
	 */
	protected void geocodePlaceOnDemand(Place place, TourMessage tour) {

		if (!place.hasNormalOrGeocodedLocation()
				&& getConfig().isPlaceGeocodingEnabled()) {

			writeLog(" # Geocoding required for tour " + tour.getID()
					+ " - place " + place.getID() + " - " + place.toString());

			Stopwatch sw = new Stopwatch();

			sw.Start();

			tourGeocoder.geocode(place, new ILogger() {
				
				@Override
				public void log(String logStr) {
					writeLog(logStr);

				};
			 
			});

			sw.Stop();

			writeLog(" # Geocoding finished --> CodingResult: "
					+ place.hasGeocodedLocation() + " - Geocoded="
					+ place.getLatitudeGeocoded() + "/"
					+ place.getLongitudeGeocoded() + " - Time="
					+ sw.getElapsedMilliseconds());

			try {
				DataStorageManager.getInstance().getStorage(DataType.TOUR)
						.update(tour, DataSource.DATAPROCESSINGSERVICE);
			} catch (IOException e) {
				LogEx.e(e);
			} catch (MsgNotInDataStorageException e) {
				LogEx.e(e);
			} catch (TourVersionDowngradeException e) {
				LogEx.e(e);
			}
		}

	}

	/**
	 * The id is the config id, "-" and the tour id, such as "A-17". With a place, " - " and the
	 * place id are appended, such as "A-17 - 3". The timeout comes from the config.
	 */
	protected TourEventInfo getSimpleTourEventInfo(Place place, TourMessage tour) {

		TourEventInfo tourEventInfo = new TourEventInfo(getConfig().getId()
				+ "-" + tour.getID(), getConfig().getTimeout());
		tourEventInfo.setTour(tour);

		if (place != null) {
			tourEventInfo.setId(tourEventInfo.getId() + " - " + place.getID());
			tourEventInfo.setPlace(place);
		}

		return tourEventInfo;

	}

	/**
	 * Builds a new list on each call and skips items in tour storage that are not TourMessage. On
	 * IOException it returns whatever was collected so far, which may be an empty list.
	 */
	public ArrayList<TourMessage> getTours() {

		ArrayList<TourMessage> tours = new ArrayList<TourMessage>();

		try {

			for (IMessage msg : DataStorageManager.getInstance()
					.getStorage(DataType.TOUR).getAll()) {

				if (msg instanceof TourMessage) {
					tours.add((TourMessage) msg);
				}
			}

		} catch (IOException e) {
			LogEx.e(e);
		}

		return tours;
	}

	/**
	 * Uses the same fix condition as calcAirDistToPlace, read from the shared GpsPositionCache
	 * instance.
	 */
	protected boolean hasGPSFix() {

		SerializableLocation lastPosition = GpsPositionCache.getInstance()
				.getLastPosition();

		return lastPosition != null && lastPosition.isLocationWithGpsFix();

	}

	protected boolean isSignedIn() {
		return PrefsHelper.loadBooleanPref(context, "SIGNEDIN");
	}

	@Override
	public void notifyByTrigger() {

		if (isSignedIn()) {
			checkTours();
		}
	}

	/**
	 * getLogFileName is called twice here: a null result skips the file write, and a non-null one
	 * names the file under /Logs/.
	 */
	protected void writeLog(String text) {

		LogEx.v("WriteLog " + text);

		if (getLogFileName() != null) {
			LogFileWriter.writeLargeLog(text, "/Logs/",
					getLogFileName());
		}
	}

}
