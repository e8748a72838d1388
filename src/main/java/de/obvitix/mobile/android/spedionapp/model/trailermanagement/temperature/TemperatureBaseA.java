/*
 * Abstract class with no members, so subclasses inherit nothing from it.
 */
package de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature;

public abstract class TemperatureBaseA {
}
