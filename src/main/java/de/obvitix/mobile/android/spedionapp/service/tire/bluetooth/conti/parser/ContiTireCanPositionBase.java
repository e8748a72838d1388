package de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.conti.parser;

/**
 * Base class of a position.
 * 
 */
public abstract class ContiTireCanPositionBase {



}
