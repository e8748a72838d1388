package de.obvitix.mobile.android.spedionapp.model.data;

/**
 * Empty marker class.
 */
public abstract class AbstractDataMarkerC {

}
