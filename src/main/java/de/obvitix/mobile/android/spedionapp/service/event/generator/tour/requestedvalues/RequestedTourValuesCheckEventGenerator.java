/*
 * Raises warnings when a tour lacks requested values. Re-evaluation happens on tour storage
 * updates, on trailer management changes, on trailer temperature updates and on notifyByTrigger.
 * Each time, the configured triggers are tried in order and the first active one decides what is
 * checked. Each checked tour or place is run through TourRequestedValuesChecker: a warning goes to
 * onEvent, and everything else goes to onEventFinished. start registers the listeners, and the
 * trailer and temperature ones only when a matching checker is configured. stop unregisters them,
 * so the two must be called as a pair.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.tour.requestedvalues;

import de.obvitix.mobile.android.spedionapp.model.bundle.process.TrailerManagementProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.check.AbstractRequestedTourValueCheckConfig;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.check.TourRequestedValuesCheckResult;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.check.TrailerCheckConfig;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.check.trailerTemperature.TrailerTemperatureCheckConfig;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureInfoResponse;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingServiceInterface;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataSource;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataStorageManager;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.listeners.IOnUpdateListener;
import de.obvitix.mobile.android.spedionapp.service.event.generator.tour.AbstractTourBasedEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.info.TourEventInfo;
import de.obvitix.mobile.android.spedionapp.service.tour.TourRequestedValuesChecker;
import de.obvitix.mobile.android.spedionapp.service.trailer.ITrailerManagementChangeListener;
import de.obvitix.mobile.android.spedionapp.service.trailer.temperature.TrailerTemperatureInfoListener;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.IOException;
import java.util.List;

public class RequestedTourValuesCheckEventGenerator extends
		AbstractTourBasedEventGenerator<RequestedTourValuesCheckEventGeneratorConfig>
		implements IOnUpdateListener, ITrailerManagementChangeListener,
		TrailerTemperatureInfoListener {

	private final IDataProcessingServiceInterface dataProcessingService;

	/**
	 * The context comes from the data processing service, which is also used later for the checks
	 * and for listener registration.
	 */
	public RequestedTourValuesCheckEventGenerator(
			RequestedTourValuesCheckEventGeneratorConfig config,
			IDataProcessingServiceInterface dataProcessingServiceInterface) {
		super(config, dataProcessingServiceInterface.getContext());
		this.dataProcessingService = dataProcessingServiceInterface;
	}

	@Override
	protected void checkPlace(Place place, TourMessage tour) {
		// Tour relevant code is in checkTriggersOnTour and doCheck
	}

	/**
	 * Only the first triggered entry runs, and later triggers are not evaluated. When none
	 * triggers, the tour itself and then each of its places are finished. With no trigger list
	 * configured, nothing happens at all.
	 */
	private void checkTriggersOnTour(TourMessage tour, TourMessage processedTour) {
		if (getConfig().triggerList != null) {
			for (AbstractRequestedTourValueTrigger trigger : getConfig().triggerList.Trigger) {
				AbstractRequestedTourValueTrigger.TriggerResult triggerResult = trigger
						.checkIfTriggerActive(tour, processedTour);
				if (triggerResult.triggered) {
					doCheck(tour, triggerResult);
					return;
				}
			}

			onEventFinished(createEventInfo(tour, null, null));
			for (Place place : tour.placeList) {
				onEventFinished(createEventInfo(tour, place, null));
			}
		}
	}

	/**
	 * A null place gives a tour-level event, and a null result gives an event without ErrorText.
	 */
	private TourEventInfo createEventInfo(TourMessage tour, Place place,
			TourRequestedValuesCheckResult result) {
		TourEventInfo eventInfo = getSimpleTourEventInfo(place, tour);
		addPlaceAndTourInfoToEvent(place, tour, eventInfo);
		
		if (result != null)
			eventInfo.addAdditionalValue("ErrorText", result.getErrorDialogText());
		
		return eventInfo;
	}

	/**
	 * With place results, every matched place is checked and every other place is finished. For
	 * example, a tour with places A, B and C and a match on B gives one check for B and finishes
	 * for A and C.
	 */
	private void doCheck(TourMessage tour, AbstractRequestedTourValueTrigger.TriggerResult triggerResult) {
		List<Place> placesToCheck = triggerResult.placesToCheck;
		if (placesToCheck != null) {
			for (Place place : placesToCheck)
				doSingleCheck(tour, place);
			for (Place place : triggerResult.placesWithOtherState) {
				onEventFinished(createEventInfo(tour, place, null));
			}
		} else {
			doSingleCheck(tour, null);
		}
	}

	/**
	 * A fresh checker per call, so no check state carries over between places or tours.
	 */
	private void doSingleCheck(TourMessage tour, Place place) {
		TourRequestedValuesChecker tourChecker = new TourRequestedValuesChecker();
		TourRequestedValuesCheckResult result = tourChecker.gatherInfoAndCheckTour(getConfig(),
				tour, place, dataProcessingService);
		TourEventInfo eventInfo = createEventInfo(tour, place, result);

		if (result.hasWarning())
			onEvent(eventInfo);
		else
			onEventFinished(eventInfo);
	}

	@Override
	protected String getLogFileName() {
		return null;
	}

	/**
	 * A re-check without a storage change, so processedTour is null. Nothing is done while signed
	 * out.
	 */
	@Override
	public void notifyByTrigger() {
		if (isSignedIn())
			for (TourMessage tour : getTours())
				checkTriggersOnTour(tour, null);
	}

	@Override
	public void onTrailerManagementProcessBundle(TrailerManagementProcessBundle trailerBundle) {
		notifyByTrigger();
	}

	/**
	 * Registered on the TOUR storage in start, so both messages are cast to TourMessage.
	 */
	@Override
	public void process(IMessage messageToSave, IMessage processedMessage,
			DataSource sentBySource, DataType dataType) {
		checkTriggersOnTour((TourMessage) messageToSave,
				(TourMessage) processedMessage);
	}

	/**
	 * The break stops after the first trailer checker, so the listener is added once even when
	 * several are configured.
	 */
	private void registerForTrailerChangesIfNeeded() {
		if (getConfig().checkerList.checkers != null) {
			for (AbstractRequestedTourValueCheckConfig checker : getConfig().checkerList.checkers) {
				if (checker instanceof TrailerCheckConfig) {
					LogEx.v("registeredForTrailerChanges");
					dataProcessingService.addOnTrailerChangesListener(this);
					break;
				}
			}
		}
	}

	@Override
	public void onTrailerTemperatureInfoUpdate(TrailerTemperatureInfoResponse response) {
		notifyByTrigger();
	}

	/**
	 * Same single-registration rule as for trailer changes, here for temperature checkers.
	 */
	private void registerForTemperatureChangesIfNeeded() {
		if (getConfig().checkerList.checkers != null) {
			for (AbstractRequestedTourValueCheckConfig checker : getConfig().checkerList.checkers) {
				if (checker instanceof TrailerTemperatureCheckConfig) {
					LogEx.v("registeredForTemperatureChanges");
					dataProcessingService.addTrailerTemperatureListener(this);
					break;
				}
			}
		}
	}

	/**
	 * The base class starts first, then the listeners are attached. An IOException from the
	 * storage lookup is logged, and the trailer and temperature registrations still run.
	 */
	@Override
	public void start() {
		LogEx.v("started");
		super.start();
		try {
			DataStorageManager.getInstance().getStorage(DataType.TOUR).setOnUpdateListener(this);
		} catch (IOException e) {
			LogEx.e(e);
		}

		registerForTrailerChangesIfNeeded();
		registerForTemperatureChangesIfNeeded();
	}

	/**
	 * Listeners are detached before the base class stops.
	 */
	@Override
	public void stop() {
		try {
			DataStorageManager.getInstance().getStorage(DataType.TOUR).removeOnUpdateListener(this);
			dataProcessingService.removeOnTrailerChangesListener(this);
			dataProcessingService.removeTrailerTemperatureListener(this);
		} catch (IOException e) {
			LogEx.e(e);
		}
		super.stop();
	}
}
