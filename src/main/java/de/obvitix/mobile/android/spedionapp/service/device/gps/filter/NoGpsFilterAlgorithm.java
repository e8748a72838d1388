/*
 * Pass-through algorithm: it ignores added points and accepts every position. The factory and the
 * config return it as their last fallback.
 */
package de.obvitix.mobile.android.spedionapp.service.device.gps.filter;

import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;

public class NoGpsFilterAlgorithm implements IGpsFilterAlgorithm {

	@Override
	public void addPositionDataPoint(SerializableLocation location) {
	}
	@Override
	public boolean canPositionBeUsed(SerializableLocation location) {
		return true;
	}

}
