/*
 * Where tire data came from; the two-argument valueOf returns the given default on any parse
 * failure.
 */
package de.obvitix.mobile.android.spedionapp.model.tire;

public enum TireInfoSource {
	FMS,
	BACKEND,
	BLUETOOTH;

	public static TireInfoSource valueOf(String valueOfString, TireInfoSource defaultValue) {
		try {
			return TireInfoSource.valueOf(valueOfString);
		} catch (Exception e) {
		}
		return defaultValue;
	}
}
