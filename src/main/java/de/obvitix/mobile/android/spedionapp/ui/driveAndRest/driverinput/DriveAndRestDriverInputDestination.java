/*
 * The two weekly rest destinations the driver chooses between. The constant names are written into
 * parcels, so renaming one breaks reading older parcels.
 */
package de.obvitix.mobile.android.spedionapp.ui.driveAndRest.driverinput;

public enum DriveAndRestDriverInputDestination {

    EMPLOYERS_OPERATIONAL_CENTRE,
    DRIVERS_PLACE_OF_RESIDENCE;

}
