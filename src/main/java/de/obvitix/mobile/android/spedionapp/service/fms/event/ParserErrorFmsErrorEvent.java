/*
 * Marker event with no fields; its meaning lies in its class alone.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.event;

public class ParserErrorFmsErrorEvent implements IFmsEvent { }
