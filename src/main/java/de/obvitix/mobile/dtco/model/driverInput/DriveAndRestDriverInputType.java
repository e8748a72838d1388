/*
 * Input kinds used as a filter by the driver input repository.
 */
package de.obvitix.mobile.dtco.model.driverInput;

public enum DriveAndRestDriverInputType {

    INCREASE_DRIVING_TIME_TO_REACH_WEEKLY_REST_DESTINATION
    ;
	
}
