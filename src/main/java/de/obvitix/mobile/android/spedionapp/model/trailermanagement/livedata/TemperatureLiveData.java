/*
 * A mutable display row of key, value and icon resource, with an optional state and trailer id.
 * The four constructors fill different subsets and leave the rest at their defaults.
 */
package de.obvitix.mobile.android.spedionapp.model.trailermanagement.livedata;

import de.obvitix.mobile.android.spedionapp.R;

public class TemperatureLiveData {
    public String key;
    public String value;
    /**
     * Default icon, kept only by the two-argument constructor.
     */
    public int icon = R.drawable.ic_info;
    public TemperatureLiveDataStateWithInfo state;
    public int trailerId;

    public TemperatureLiveData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public TemperatureLiveData(String key, String value, int icon) {
        this.key = key;
        this.value = value;
        this.icon = icon;
    }

    public TemperatureLiveData(String key, String value, int icon, TemperatureLiveDataStateWithInfo state) {
        this.key = key;
        this.value = value;
        this.icon = icon;
        this.state = state;
    }

    /**
     * Only this constructor sets trailerId; the others leave it 0, and here state stays null.
     */
    public TemperatureLiveData(String key, String value, int icon, int trailerId) {
        this.key = key;
        this.value = value;
        this.icon = icon;
        this.trailerId = trailerId;
    }
}
