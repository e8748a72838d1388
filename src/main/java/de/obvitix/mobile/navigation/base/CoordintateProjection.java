package de.obvitix.mobile.navigation.base;

public class CoordintateProjection {
/**
 * Rechnet von Grad auf Millionstel Grad um, ohne Nachkommastellen
 * @param degree
 * @return
 */
	public static int toMillionDegree(double degree) {
		// Rounds to the nearest unit, so 8.6821256 becomes 8682126. Plus or minus 180 degrees fits
		// in an int.
		return (int) Math.round(degree * 1e6);
	}
/**
 * Rechnet von Millionstel Grad auf Grad um
 * @param coordinate
 * @return
 */
	public static double fromMillionDegree(int coordinate) {
		return ((double) (coordinate)) / 1e6;
	}

}
