package de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.conti.parser;

/**
 * Base class of a tire condition.
 * 
 */
public abstract class ContiTireCanConditionBase {

}
