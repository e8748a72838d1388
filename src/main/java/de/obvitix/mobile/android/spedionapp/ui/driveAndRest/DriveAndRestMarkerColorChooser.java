/*
 * Maps a drive-and-rest state to a map marker colour through a fixed static table. CRITIAL and
 * DISASTER both give RED, and UNDEFINED gives GONE. A state missing from the table, or null,
 * returns null.
 */
package de.obvitix.mobile.android.spedionapp.ui.driveAndRest;

import de.obvitix.mobile.android.spedionapp.util.ui.marker.MarkerColor;
import de.obvitix.mobile.dtco.analysis.DriveAndRestState;

import java.util.HashMap;

public class DriveAndRestMarkerColorChooser {

	private static final HashMap<DriveAndRestState, MarkerColor> markerColorMap = new HashMap<DriveAndRestState, MarkerColor>() {

		private static final long serialVersionUID = -1512720863250585067L;

		{
			put(DriveAndRestState.OK, MarkerColor.GREEN);
			put(DriveAndRestState.WARNING, MarkerColor.ORANGE);
			put(DriveAndRestState.CRITIAL, MarkerColor.RED);
			put(DriveAndRestState.DISASTER, MarkerColor.RED);
			put(DriveAndRestState.UNDEFINED, MarkerColor.GONE);
		}

	};

	/**
	 * Liefert die zu verwendende Markerfarbe zu einem Status
	 */
	public static MarkerColor getMarkerColor(final DriveAndRestState driveAndRestState) {
		return markerColorMap.get(driveAndRestState);
	}
}
