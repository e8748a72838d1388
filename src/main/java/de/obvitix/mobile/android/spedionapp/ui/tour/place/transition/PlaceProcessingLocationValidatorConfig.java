package de.obvitix.mobile.android.spedionapp.ui.tour.place.transition;

import android.content.Context;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Defaults: skip the check on an old or inaccurate position, maximum age 300000 ms, accuracy 50 m,
 * radius 5000 m.
 */
@Root(strict = false)
public class PlaceProcessingLocationValidatorConfig extends AbstractPlaceStateTransitionCheckConfig {

	/** should valdiation be skipped if there is no current position or is the current position older than {@link #maxAgeOfPosition}? */
	@Attribute(required = false)
	public boolean skipValidationOnOldPosition = true;

	/** should valdiation be skipped if the current position was not accurate enough in regards of {@link #maxInaccuracyOfPositionInMeter}?*/
	@Attribute(required = false)
	public boolean skipValidationOnInaccuratePosition = true;

	/**
	 * Compared with the position age in ms. 1000 * 60 * 5 = 300000.
	 */
	@Attribute(required = false)
	public long maxAgeOfPosition = 1000 * 60 * 5; //5 minutes

	@Attribute(required = false)
	public long maxInaccuracyOfPositionInMeter = 50L; // in meter

	/**
	 * Compared with a strict greater-than, so exactly this distance passes.
	 */
	@Attribute(required = false)
	public int allowedRadiusInMeter = 5000;//In meter

	@Override
	public IPlaceStateTransitionCheck buildCheck(Context context) {
		return new PlaceProcessingLocationValidator(context, this);
	}
}
