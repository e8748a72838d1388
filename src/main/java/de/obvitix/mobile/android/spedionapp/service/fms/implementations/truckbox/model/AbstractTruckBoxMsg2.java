/*
 * Empty abstract base type with no fields or methods of its own.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

public abstract class AbstractTruckBoxMsg2 {
}
