package de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.conti.parser;

/**
 * Base class of a sensor signal.
 * 
 */
public abstract class ContiTireCanSignalBase {


}
