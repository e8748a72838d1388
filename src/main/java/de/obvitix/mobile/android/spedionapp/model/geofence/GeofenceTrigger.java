/*
 * Lists four trigger conditions: being inside or outside a geofence, and moving outside or inside.
 */
package de.obvitix.mobile.android.spedionapp.model.geofence;

public enum GeofenceTrigger
{
    Inside,
    Outside,
    OnMovingOutside,
    OnMovingInside
}
