/*
 * Checks that the device is near a place before the place changes state, using the loader's
 * current location and limits from the configuration. check runs its tests in a fixed order:
 * position age, then position accuracy, then distance to the place. It returns success whenever a
 * test cannot be applied or the configuration says to skip it. Two static helpers also exist: one
 * measures distance using fixed limits instead of the configuration, and the other builds the tour
 * event for processing at a wrong location.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.place.transition;

import android.content.Context;
import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourEventMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourState;
import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

public class PlaceProcessingLocationValidator implements IPlaceStateTransitionCheck {

	/**
	 * These fixed limits apply only to getDistanceInMeterToProcessPlace; check uses the configured
	 * values instead.
	 */
	private static final int MAX_ALLOWED_ACCURACY_OF_POSITION = 50; //in meter
	private static final int MAX_ALLOWED_AGE_OF_POSITION = 1000 * 60 * 5; //5 minutes

	private final Context context;
	private PlaceProcessingLocationValidatorConfig config;

	public PlaceProcessingLocationValidator(Context context, PlaceProcessingLocationValidatorConfig config) {
		super();
		this.context = context;
		this.config = config;
	}

	/**
	 * Returns null instead of a distance in five cases. These are no location, a fix older than
	 * five minutes (300000 ms), accuracy above 50 m, no place or place location, and an exception
	 * while measuring.
	 */
	public static Double getDistanceInMeterToProcessPlace(Place place, SerializableLocation location) {
		if (location == null) {
			return null;
		}
		if (DateUtilities.getDurationFromNowAsLong(location.timeStamp) > MAX_ALLOWED_AGE_OF_POSITION) {
			return null;
		}
		if (location.accuracy > MAX_ALLOWED_ACCURACY_OF_POSITION) {
			return null;
		}
		if (place == null) {
			return null;
		}
		if (!place.hasLocation()) {
			return null;
		}
		try {
			Double distance = location.distanceBetweenInMeter(place.getLocation());
			return distance;
		} catch (Exception e) {
			LogEx.e("Exception:", e);
			return null;
		}
	}

	/**
	 * Creates the tour event for processing a place at a wrong location
	 *
	 * @param tourID        id of the tour of the place
	 * @param placeSequence sequence of the place
	 * @return the generated event message
	 */
	public static AbstractMessage getPlaceProcessingAtWrongLocationEvent(long tourID, long placeSequence, ContextWrapper context) {
		ActionDefinitionBuilder actionDefinitionBuilder = ActionDefinitionBuilder.getInstance(context);
		// The event comes from the static action definition and is then tied to the tour and
		// place. The cast to int keeps only the low 32 bits of the sequence.
		TourEventMessage eventMessage = actionDefinitionBuilder.getStaticActionDefinition(StaticActionDefinitionTypes.PlaceOrtWarnung).getTourAction(context);
		eventMessage.tourID = tourID;
		eventMessage.placeID = (int) placeSequence;
		return eventMessage;
	}

	@Override
	public PlaceStateTransitionCheckResult check(Place place, IPlaceStateTransitionDataLoader loader) {
		PlaceStateTransitionCheckResult res;
		SerializableLocation location = loader.getCurrentLocation();
		// A missing location or timestamp counts as too old, which guarantees location is non-null
		// once this test passes. Example with the default 300000 ms limit: a six-minute-old fix is
		// 360000 ms old, so it is too old.
		boolean isTooOldPosition = location == null || location.getTime() == null || DateUtilities.getDurationFromNowAsLong(location.getTime()) > config.maxAgeOfPosition;

		res = PlaceStateTransitionCheckResult.FromSuccess(PlaceStateTransitionCheckType.LOCATION);

		// isEnabled returns true in this class, so this early return is not taken.
		if (!isEnabled()) {
			return res;
		}

		if (isTooOldPosition) {
			if (config.skipValidationOnOldPosition) {
				return res;
			} else {
				String errorTitle = loader.getString(R.string.lbl_Place_Processing_At_Wrong_Location_Title);
				String errorMessage = loader.getString(R.string.lbl_Place_Processing_At_Wrong_Location_Old_Location);
				return PlaceStateTransitionCheckResult.FromError(PlaceStateTransitionCheckType.LOCATION, errorTitle, errorMessage, config.isStrict);
			}
		}

		// Example with the default 50 m limit: a fix accurate to 80 m is invalid. If skipping is
		// left at its default, the check then passes.
		boolean isInvalidPosition = location.accuracy > config.maxInaccuracyOfPositionInMeter;

		if (isInvalidPosition) {
			if (config.skipValidationOnInaccuratePosition) {
				return res;
			} else {
				String errorTitle = loader.getString(R.string.lbl_Place_Processing_At_Wrong_Location_Title);
				String errorMessage = loader.getString(R.string.lbl_Place_Processing_At_Wrong_Location_Inaccurate_Location);
				return PlaceStateTransitionCheckResult.FromError(PlaceStateTransitionCheckType.LOCATION, errorTitle, errorMessage, config.isStrict);
			}
		}

		// Without a place position there is nothing to compare against, so the check passes.
		if (place == null) {
			return res;
		}
		if (!place.hasLocation()) {
			return res;
		}

		try {
			// The distance is compared against the configured radius, 5000 m by default. A failure
			// while measuring is logged and treated as success.
			boolean isAtWrongLocation = location.distanceBetweenInMeter(place.getLocation()) > config.allowedRadiusInMeter;

			if (isAtWrongLocation) {
				String errorTitle = loader.getString(R.string.lbl_Place_Processing_At_Wrong_Location_Title);
				String errorMessage = loader.getString(R.string.lbl_Place_Processing_At_Wrong_Location_Msg);
				return PlaceStateTransitionCheckResult.FromError(getType(), errorTitle, errorMessage, config.isStrict);
			}

		} catch (Exception e) {
			LogEx.e("Exception:", e);
		}
		return res;
	}

	@Override
	public PlaceStateTransitionCheckType getType() {
		return PlaceStateTransitionCheckType.LOCATION;
	}

	@Override
	public boolean isActiveAtState(int state) {
		// if no states are set, it is active from state 70 to state 99
		if (config.startState == null && config.endState == null) {
			// Without configured bounds, the range includes ACTIVATED but excludes COMPLETED. With
			// either bound set, the config's inclusive range applies and the unset side stays
			// open.
			if (state >= TourState.ACTIVATED && state < TourState.COMPLETED) {
				return true;
			} else {
				return false;
			}
		} else {
			return config.isActiveAtState(state);
		}
	}

	public boolean isStrict() {
		return config.isStrict;
	}

	public boolean isEnabled() {
		return true;
	}
}
