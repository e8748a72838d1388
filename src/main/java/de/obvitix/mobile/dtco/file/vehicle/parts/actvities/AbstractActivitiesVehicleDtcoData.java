/*
 * Shared base type for the activities-block decoders; it adds nothing to AbstractDtcoData.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.actvities;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;

public abstract class AbstractActivitiesVehicleDtcoData extends AbstractDtcoData {

}
