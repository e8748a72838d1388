/*
 * Serves as the common base type of DetailedSpeedData, DetailedSpeedDataGen2 and
 * DetailedSpeedDataGen2v2, and adds nothing to AbstractDtcoData.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.detailedSpeed;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;

public abstract class AbstractDetailedSpeedData extends AbstractDtcoData {

}
