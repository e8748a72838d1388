/*
 * Handles the detach event against the stored vehicle. A BD value of "1" or "2" clears that body
 * slot only. Without BD, it clears the trailer and the second body but keeps the first body, and
 * copies the old trailer name into the action. The BD key is always removed from the action, and
 * the vehicle is saved once at the end.
 */
package de.obvitix.mobile.android.spedionapp.service.action.analyser;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class TrailerDettachEventCodeBasedAnalyserFunction implements IEventCodeBasedAnalyserFunction {

	private static final String BodyKey = "BD";

	private final ContextWrapper context;

	public TrailerDettachEventCodeBasedAnalyserFunction(final ContextWrapper context) {
		this.context = context;
	}

	@Override
	public int getEventCode() {
		return 1683;
	}

	@Override
	public void analyse(final Action action) {

		Vehicle vehicle = Vehicle.loadFromPreference(context);
		// With no stored vehicle, BD is still stripped from the action, but nothing is cleared and
		// action.trailer is left as it was.
		if(vehicle == null) {
			action.additionalValues.remove(BodyKey);
			return;
		}

		if(action.additionalValues.containsKey(BodyKey)) {
			LogEx.v("TrailerDetach: Body " +  action.additionalValues.get(BodyKey));
			// Any value other than "1" or "2" changes no body, but the key is still removed and
			// the vehicle is saved unchanged.
			if(action.additionalValues.get(BodyKey).equals("1")) {
				vehicle.setBody1(null);
			} else if(action.additionalValues.get(BodyKey).equals("2")) {
				vehicle.setBody2(null);
			}
			action.additionalValues.remove(BodyKey);
		} else {
			LogEx.v("TrailerDetach: Trailer ");
			// Read before the trailer is cleared, so the action reports which trailer was
			// detached.
			if(vehicle.getTrailer() != null) {
				action.trailer = vehicle.getTrailer().getName();
			}
			vehicle.setTrailer(null);
			vehicle.setBody2(null);
		}

		vehicle.saveAsPreference(context);
	}
}
