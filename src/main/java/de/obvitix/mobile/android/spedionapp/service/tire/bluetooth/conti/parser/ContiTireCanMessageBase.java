package de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.conti.parser;

/**
 * Base class of a CAN message.
 * 
 */
public abstract class ContiTireCanMessageBase {

}
