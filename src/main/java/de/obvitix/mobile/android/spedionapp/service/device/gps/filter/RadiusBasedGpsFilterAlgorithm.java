package de.obvitix.mobile.android.spedionapp.service.device.gps.filter;

import android.location.Location;

import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Erkennt Positionen als statisch, wenn die Entfernung zu einer Postion von n Datenpunkten alle innerhalb einer bestimmten Entfernung sind.
 * Die Geschwindigkeit wird dabei berücksichtig und kann nur in einem bestimmen Intervall liegen. Außerdem muss ein einer bestimmen Zeit ein Datenpunkt
 * hinzugefügt worden sein.
 * 
 * Das System wird über die Attribute gesteuert.
 * 
 */
@Root(name="RadiusBasedGpsFilterAlgorithm")
public class RadiusBasedGpsFilterAlgorithm implements IGpsFilterAlgorithm {

	@Attribute(required=false)
	private int minSpeed = 1;
	@Attribute(required=false)
	private int maxSpeed = 20;
	@Attribute(required=false)
	private long minDurationInRadius = 60 * 1000;
	@Attribute(required=false)
	private float radius = 40;
	@Attribute(required=false)
	private int minNrOfDatapoints = 10;
	@Attribute(required=false)
	private boolean lowerSpeedResetsTimer = false;

	private SerializableLocation positionToCheckDistancesTo = null;
	private int nrOfDatapoints = 0;
	private final float[] results = new float[1];

	private boolean isEnoughDataCollected(SerializableLocation location) {
		// Needs strictly more than minNrOfDatapoints in-radius points since the reference.
		// Defaults: 11 points, and at least 60000 ms since the reference fix, e.g. 61 s.
		if (nrOfDatapoints <= minNrOfDatapoints) {
			return false;
		}
		return location.timeStamp.getTime() - positionToCheckDistancesTo.timeStamp.getTime() >= minDurationInRadius;
	}

	/**
	 * überprüft ob Position im Radius ist
	 */
	private boolean isPositionInRadius(SerializableLocation location) {
		if (results.length < 1) {
			throw new IllegalStateException("results empty");
		}
		Location.distanceBetween(positionToCheckDistancesTo.getLatitude(), positionToCheckDistancesTo.getLongitude(), location.getLatitude(), location.getLongitude(), results);
		// distanceBetween reports metres, so radius is in metres.
		return results[0] <= radius;
	}

	@Override
	public void addPositionDataPoint(SerializableLocation location) {
		// Speed valid
		if (isSpeedInIntervall(location.getSpeed())) {
			// The first in-interval point becomes the reference with the count at zero. A point
			// outside the radius starts a new reference the same way.
			if (positionToCheckDistancesTo == null) {
				reset();
				positionToCheckDistancesTo = location;
			} else {
				if (isPositionInRadius(location)) {
					// position ist im radius -> datenpunkt zählen
					nrOfDatapoints++;
				} else {
					// position ist außerhalb radius, bewegung hat
					// also erneut begonnen.. refernzpunkt nun neu
					// eintragen
					reset();
					positionToCheckDistancesTo = location;
				}
			}
		} else if (doesSpeedResetTimer(location.getSpeed())) {
			// With lowerSpeedResetsTimer false, any speed outside the interval resets. With it
			// true, speeds below minSpeed keep the state and only speeds above maxSpeed reset.
			reset();
		}

	}

	@Override
	public boolean canPositionBeUsed(SerializableLocation location) {
		// A position is rejected only when all three hold: speed in the interval, within the
		// radius, and enough data collected.
		return !isSpeedInIntervall(location.getSpeed()) || !isPositionInRadius(location) || !isEnoughDataCollected(location);
	}

	private boolean doesSpeedResetTimer(double speed) {
		return !(lowerSpeedResetsTimer && speed < minSpeed);
	}

	private boolean isSpeedInIntervall(double speed) {
		// Both bounds are inclusive, so with the defaults speeds of exactly 1 and 20 count.
		return speed <= maxSpeed && speed >= minSpeed;
	}

	public void reset() {
		this.nrOfDatapoints = 0;
		this.positionToCheckDistancesTo = null;
	}

}
