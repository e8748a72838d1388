/*
 * Three severity levels, held inside TemperatureLiveDataStateWithInfo.
 */
package de.obvitix.mobile.android.spedionapp.model.trailermanagement.livedata;

public enum TemperatureLiveDataState {
    Ok,
    Warning,
    Critical
}
