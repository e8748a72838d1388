/*
 * Card and equipment types, where each constant's ordinal equals the numeric code noted beside it,
 * so declaration order must stay fixed.
 */
package de.obvitix.mobile.dtco.file.driver.parts.sub;

public enum EquipmentType {

    Reserved,            // 0 Reserved
    DriverCard,          // 1 Driver card
    WorkshopCard,        // 2 Workshop card
    ControlCard,         // 3 Control card
    CompanyCard,         // 4 Company card
    ManufacturingCard,   // 5 Manufacturing card
    VehicleUnit,         // 6 Vehicle Unit
    MotionSensor

}
