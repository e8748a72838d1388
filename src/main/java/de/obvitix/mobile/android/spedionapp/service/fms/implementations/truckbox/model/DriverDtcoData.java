/*
 * Plain holder of an activity type, a time status and a presence flag, with no Gson annotations.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import de.obvitix.mobile.base.utils.fms.ActivityType;

public class DriverDtcoData {

    public ActivityType workStatus;

    public int timeStatus;
    public boolean driverPresent;
}
