/*
 * Marker interface without members, used as the element type of event lists.
 */
package de.obvitix.mobile.dtco.analysis.data.event;

public interface IDtcoEvent {

}
