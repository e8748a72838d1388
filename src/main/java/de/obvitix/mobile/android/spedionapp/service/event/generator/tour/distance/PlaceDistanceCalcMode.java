/*
 * Chooses whether place distance comes from navigation ETA, air distance, or both.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.tour.distance;

public enum PlaceDistanceCalcMode
{
    All,
    ETAOnly,
    AirDistOnly
}
