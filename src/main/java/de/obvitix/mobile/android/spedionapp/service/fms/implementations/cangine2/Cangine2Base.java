/*
 * Abstract base type with no members or behaviour of its own.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2;

public abstract class Cangine2Base {
}
