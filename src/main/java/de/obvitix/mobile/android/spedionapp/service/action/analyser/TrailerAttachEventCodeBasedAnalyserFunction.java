/*
 * Handles the attach event by reading trailer and body names from the action's additional values.
 * For each of the TRL, BD1 and BD2 keys present, it builds a new Trailer or Body with that name.
 * It copies the name into the action and sets it on the vehicle loaded from preferences. Absent
 * keys leave the vehicle and action unchanged for that slot. Each key loads and saves the vehicle
 * on its own, so an action with all three keys causes three separate save round trips.
 */
package de.obvitix.mobile.android.spedionapp.service.action.analyser;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.data.Body;
import de.obvitix.mobile.android.spedionapp.model.data.Trailer;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.AutomaticTrailerAttachmentSource;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class TrailerAttachEventCodeBasedAnalyserFunction implements IEventCodeBasedAnalyserFunction {

	private static final String TrailerKey = "TRL";
	private static final String BodyAttach1Key = "BD1";
	private static final String BodyAttach2Key = "BD2";

	/**
	 * Used only to load and save the vehicle preferences.
	 */
	private final ContextWrapper context;

	public TrailerAttachEventCodeBasedAnalyserFunction(final ContextWrapper context) {
		this.context = context;
	}

	@Override
	public int getEventCode() {
		return 1682;
	}

	@Override
	public void analyse(final Action action) {

		LogEx.v("Trailer: analyse action");

		if(action.additionalValues.containsKey(TrailerKey)) {
			Trailer newtrailer = new Trailer();
			newtrailer.setName(action.additionalValues.get(TrailerKey));
			LogEx.v("Trailer: analyse:" + newtrailer.getName());

			// The automatic flag is consumed here: it is reset to null on the action and recorded
			// on the trailer as an FmsTrailerTag attachment source instead.
			if(action.isAutomatic != null && action.isAutomatic) {
				action.isAutomatic = null;
				newtrailer.setAutomaticAttachsource(AutomaticTrailerAttachmentSource.FmsTrailerTag);
			}

			// Set before the vehicle check, so the action carries the trailer name even when no
			// vehicle is stored.
			action.trailer = newtrailer.getName();

			// Without a stored vehicle the attachment is not persisted anywhere.
			Vehicle vehicle = Vehicle.loadFromPreference(context);
			if(vehicle != null) {
				vehicle.setTrailer(newtrailer);
				vehicle.saveAsPreference(context);
			}
		}

		// Same pattern for the first body slot; it does not touch the trailer or the automatic
		// flag.
		if(action.additionalValues.containsKey(BodyAttach1Key)) {
			Body newBody1 = new Body();
			newBody1.setName(action.additionalValues.get(BodyAttach1Key));
			action.body1 = newBody1.getName();

			Vehicle vehicle = Vehicle.loadFromPreference(context);
			if(vehicle != null) {
				vehicle.setBody1(newBody1);
				vehicle.saveAsPreference(context);
			}
		}

		if(action.additionalValues.containsKey(BodyAttach2Key)) {
			Body newBody2 = new Body();
			newBody2.setName(action.additionalValues.get(BodyAttach2Key));
			action.body2 = newBody2.getName();

			Vehicle vehicle = Vehicle.loadFromPreference(context);
			if(vehicle != null) {
				vehicle.setBody2(newBody2);
				vehicle.saveAsPreference(context);
			}
		}
	}

}
