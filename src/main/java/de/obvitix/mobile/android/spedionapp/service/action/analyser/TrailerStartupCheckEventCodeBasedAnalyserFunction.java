/*
 * Sets the stored vehicle's whole trailer and body setup to match one action. Each of TRL, BD1 and
 * BD2 either sets a new Trailer or Body with the given name or, when the key is absent, clears
 * that slot. For example, an action with only TRL leaves the vehicle with a trailer and no bodies.
 * Present names are also copied into the action. The vehicle is saved once after all three slots
 * are set.
 */
package de.obvitix.mobile.android.spedionapp.service.action.analyser;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.data.Body;
import de.obvitix.mobile.android.spedionapp.model.data.Trailer;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;

public class TrailerStartupCheckEventCodeBasedAnalyserFunction implements IEventCodeBasedAnalyserFunction {

	private static final String TrailerKey = "TRL";
	private static final String BodyAttach1Key = "BD1";
	private static final String BodyAttach2Key = "BD2";

	private final ContextWrapper context;

	public TrailerStartupCheckEventCodeBasedAnalyserFunction(final ContextWrapper context) {
		this.context = context;
	}

	@Override
	public int getEventCode() {
		return 1679;
	}

	@Override
	public void analyse(final Action action) {

		Vehicle vehicle = Vehicle.loadFromPreference(context);

		/** Exit if the structure is not set. */
		if(vehicle == null) {
			return;
		}

		if(action.additionalValues.containsKey(TrailerKey)) {

			Trailer newtrailer= new Trailer();
			newtrailer.setName(action.additionalValues.get(TrailerKey));
			action.trailer = newtrailer.getName();
			vehicle.setTrailer(newtrailer);

		} else {
			// Unlike the attach handler, a missing key clears the slot rather than keeping the
			// previous value.
			vehicle.setTrailer(null);
		}

		if(action.additionalValues.containsKey(BodyAttach1Key)) {

			Body _body = new Body();
			_body.setName(action.additionalValues.get(BodyAttach1Key));
			action.body1 = _body.getName();
			vehicle.setBody1(_body);

		} else {
			vehicle.setBody1(null);
		}

		if(action.additionalValues.containsKey(BodyAttach2Key)) {

			Body _body = new Body();
			_body.setName(action.additionalValues.get(BodyAttach2Key));
			action.body2 = _body.getName();
			vehicle.setBody2(_body);

		} else {
			vehicle.setBody2(null);
		}

		// Reached only when a vehicle was loaded, so with no stored vehicle nothing is saved and
		// the action is not changed.
		vehicle.saveAsPreference(context);
	}
}
