/*
 * Abstract class declaring no fields or methods for its subclasses.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.commands;

public abstract class StateBase {
}
