/*
 * Empty abstract class in the firmware package, declaring no members.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.firmware;

public abstract class FirmwareStubH {
}
